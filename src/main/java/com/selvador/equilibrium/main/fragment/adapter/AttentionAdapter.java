/*
 * Binds each followed creator's video to a list row: text fields, a like icon chosen by the item's
 * like flag, and an avatar and a cover loaded by URL. The constructor registers the like and
 * comment text views as child-click targets, so taps on them reach the adapter's child-click
 * listener.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.discover.AttentionVideoApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * 关注的人发布的视频：作者、封面、标题、观看数，点赞与评论按钮
 */
public class AttentionAdapter extends BaseQuickAdapter<AttentionVideoApi.Bean.ListBean, BaseViewHolder> {

    public AttentionAdapter(int layoutResId, List<AttentionVideoApi.Bean.ListBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.item_discover_attention_awesome_tv, R.id.item_discover_attention_discuss_tv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AttentionVideoApi.Bean.ListBean item) {
        helper.setText(R.id.item_discover_attention_name_tv, item.getCreatorName());
        helper.setText(R.id.item_discover_attention_time_tv, item.getCreateTime());
        helper.setText(R.id.item_discover_attention_title_tv, item.getTitle());
        // Only the view count gets a text suffix; the like and comment counts are shown as bare
        // numbers.
        helper.setText(R.id.item_discover_attention_see_times_tv, item.getSeeTimes() + "次观看");
        helper.setText(R.id.item_discover_attention_awesome_tv, String.valueOf(item.getAwesomeTimes()));
        helper.setText(R.id.item_discover_attention_discuss_tv, String.valueOf(item.getCommendTimes()));
        TextView awesome = helper.getView(R.id.item_discover_attention_awesome_tv);
        // An isAwesome of exactly 1 picks the filled icon; any other value shows the empty one.
        Drawable icon = ContextCompat.getDrawable(getContext(),
                item.getIsAwesome() == 1 ? R.mipmap.ic_awesomed : R.mipmap.ic_awesome);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        awesome.setCompoundDrawables(icon, null, null, null);
        ImageLoader.getInstance().with(item.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(helper.getView(R.id.item_discover_attention_avatar_iv));
        // The cover gets rounded corners but no placeholder or error image, unlike the avatar
        // above.
        ImageLoader.getInstance().with(item.getCoverUrl())
                .centerCrop(true)
                .radius(20)
                .into(helper.getView(R.id.item_discover_attention_cover_iv));
    }
}
