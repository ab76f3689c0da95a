/*
 * Shows news items with title, publisher, a publish time trimmed before its last space, and a
 * rounded cover image loaded by URL with a local placeholder.
 */
package com.selvador.equilibrium.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.home.InfoListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InfoListAdapter extends BaseQuickAdapter<InfoListApi.Bean.ListBean, BaseViewHolder> {
    public InfoListAdapter(int layoutResId, List<InfoListApi.Bean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, InfoListApi.Bean.ListBean item) {
        helper.setText(R.id.item_info_list_title_tv, item.getTitle());
        String publishTime = item.getPublishTime();
        helper.setText(R.id.item_info_list_time_tv,
                publishTime.substring(0, publishTime.lastIndexOf(" ")));
        helper.setText(R.id.item_info_list_author_tv, item.getPublisher());
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the fixed cover URL;
        // the local image still covers loading and failure.
        String url = TextUtils.isEmpty(item.getPicUrl()) ? "https://www.static-news.example/static/img/news-cover.7c07e24.png"
                : item.getPicUrl();
        ImageLoader.getInstance().with(url)
                .placeholder(R.mipmap.img_default_info_cover)
                .error(R.mipmap.img_default_info_cover)
                .radius(20.0f)
                .into(helper.getView(R.id.item_info_list_iv));
    }
}
