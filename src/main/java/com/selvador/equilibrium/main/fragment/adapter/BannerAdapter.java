/*
 * Banner page adapter: every page, whatever its view type, uses the same single-image layout and
 * loads the bean's picture URL into it, with a default cover shown while loading and on failure.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.BannerApi;
import com.selvador.equilibrium.main.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * 首页轮播图：每页一张图片
 */
public class BannerAdapter extends BaseBannerAdapter<BannerApi.Bean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }

    @Override
    protected void bindData(BaseViewHolder<BannerApi.Bean> holder, BannerApi.Bean data, int position, int pageSize) {
        ImageLoader.getInstance().with(data.getPicUrl())
                .placeholder(R.mipmap.img_default_info_cover)
                .error(R.mipmap.img_default_info_cover)
                .into(holder.findView(R.id.item_banner_iv));
    }
}
