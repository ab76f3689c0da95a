/*
 * Binds an app-store list of MySection rows. Header rows show a theme name taken from an
 * AppListApi.Bean, and other rows show an app's name and an icon loaded by URL. Each row's
 * getObject() must hold the bean type its row kind expects, or the cast throws.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.AppListApi;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.entity.MySection;

import java.util.List;

/**
 * 应用商店：分组标题（主题名）下是该组应用的格子
 */
public class AppAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * The item layout comes first here, but the superclass takes the header layout first, so the
     * two are swapped on the way up.
     */
    public AppAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(sectionHeadResId, layoutResId, data);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.header_item_app_group_tv, ((AppListApi.Bean) item.getObject()).getThemeName());
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        AppListApi.Bean.ApplicationsBean app = (AppListApi.Bean.ApplicationsBean) item.getObject();
        helper.setText(R.id.item_app_name_tv, app.getShowName());
        // The launcher logo shows both while the icon loads and when loading fails.
        ImageLoader.getInstance().with(app.getPicUrl())
                .placeholder(R.mipmap.ic_launcher_logo)
                .error(R.mipmap.ic_launcher_logo)
                .into(helper.getView(R.id.item_app_iv));
    }
}
