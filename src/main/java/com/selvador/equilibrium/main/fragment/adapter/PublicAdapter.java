/*
 * Multi-type adapter for public videos: each MultipleItem's type selects either the recommend
 * layout or the normal layout. convert binds the same four views in both, so both layouts must
 * contain those view ids.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.discover.PublicVideoApi;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.entity.MultipleItem;

import java.util.List;

/**
 * 公开视频：推荐的视频占满一行（大图），其余两列
 */
public class PublicAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public PublicAdapter(Context context, List<MultipleItem> data) {
        super(data);
        addItemType(MultipleItem.RECOMMEND, R.layout.item_discover_public_recommend);
        addItemType(MultipleItem.NORMAL, R.layout.item_discover_public);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItem multipleItem) {
        PublicVideoApi.Bean.ListBean item = multipleItem.getItem();
        helper.setText(R.id.item_discover_public_title_tv, item.getTitle());
        helper.setText(R.id.item_discover_public_name_tv, item.getCreatorName());
        // Only the view count gets a suffix; the title and creator name are shown as given.
        helper.setText(R.id.item_discover_public_see_times_tv,
                item.getSeeTimes() + "次观看");
        // The cover gets rounded corners of 20 and has no placeholder or error image.
        ImageLoader.getInstance().with(item.getCoverUrl())
                .centerCrop(true)
                .radius(20)
                .into(helper.getView(R.id.item_discover_public_cover_iv));
    }
}
