/*
 * Fills each recommended-app grid cell with the app's display name and an icon loaded from its
 * picture URL. The launcher logo shows while the image loads and also when loading fails, so a
 * cell is never left without an icon.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.RecommendAppApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * 首页推荐应用的格子：图标与名称
 */
public class HomeAppAdapter extends BaseQuickAdapter<RecommendAppApi.Bean, BaseViewHolder> {

    public HomeAppAdapter(int layoutResId, List<RecommendAppApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAppApi.Bean item) {
        helper.setText(R.id.item_app_name_tv, item.getShowName());
        ImageLoader.getInstance().with(item.getPicUrl())
                .placeholder(R.mipmap.ic_launcher_logo)
                .error(R.mipmap.ic_launcher_logo)
                .into(helper.getView(R.id.item_app_iv));
    }
}
