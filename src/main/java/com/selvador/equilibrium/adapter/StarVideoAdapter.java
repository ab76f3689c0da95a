/*
 * Binds starred video entries into rows with title, time and creator name, and loads each cover
 * from its URL with cropping and rounded corners.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.discover.CollectionListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class StarVideoAdapter extends BaseQuickAdapter<CollectionListApi.Bean.ListBean, BaseViewHolder> {

    public StarVideoAdapter(int layoutResId, List<CollectionListApi.Bean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CollectionListApi.Bean.ListBean item) {
        helper.setText(R.id.item_info_list_title_tv, item.getTitle());
        helper.setText(R.id.item_info_list_time_tv, item.getCreateTime());
        helper.setText(R.id.item_info_list_author_tv, item.getCreatorName());
        // Same cover loading as the recommend list, but with a corner radius of 20, in the
        // loader's own units.
        ImageLoader.getInstance()
                .with(item.getCoverUrl())
                .centerCrop(true)
                .radius(20.0F)
                .into(helper.getView(R.id.item_info_list_iv));
    }
}
