/*
 * Binds recommended-video items into list rows, filling in the title, creator name and creation
 * time as text and loading the cover image from its URL into the row's image view.
 */
package com.selvador.equilibrium.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.discover.RecommendVideoApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendVideoApi.Bean.ListBean, BaseViewHolder> {

    public RecommendAdapter(int layoutResId, List<RecommendVideoApi.Bean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendVideoApi.Bean.ListBean item) {
        helper.setText(R.id.item_recommend_video_title_tv, item.getTitle());
        helper.setText(R.id.item_recommend_video_author_tv, item.getCreatorName());
        helper.setText(R.id.item_recommend_video_time_tv, item.getCreateTime());
        // Loads the cover through the shared ImageLoader singleton, cropping it to fill the view.
        // The request is tied to this row's view, so a recycled row gets the new cover.
        ImageLoader.getInstance()
                .with(item.getCoverUrl())
                .centerCrop(true)
                .into(helper.findView(R.id.item_recommend_video_list_iv));
    }
}
