package com.selvador.equilibrium.main.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelronor.imageloader.ImageLoader;
import com.selvador.equilibrium.base.http.api.home.HomeInfoApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * 首页资讯/科研的文章行：标题、发布日期、发布者、封面
 */
public class HomeInfoAdapter extends BaseQuickAdapter<HomeInfoApi.Bean.ArticleListBean, BaseViewHolder> {

    public HomeInfoAdapter(int layoutResId, List<HomeInfoApi.Bean.ArticleListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfoApi.Bean.ArticleListBean item) {
        helper.setText(R.id.item_info_list_title_tv, item.getTitle());
        // "2024-10-11 10:00:00" shows as its date
        String time = item.getPublishTime() == null ? "" : item.getPublishTime();
        helper.setText(R.id.item_info_list_time_tv, time.contains(" ") ? time.substring(0, time.indexOf(' ')) : time);
        helper.setText(R.id.item_info_list_author_tv, item.getPublisher());
        ImageLoader.getInstance().with(item.getPicUrl())
                .placeholder(R.mipmap.img_default_info_cover)
                .error(R.mipmap.img_default_info_cover)
                .into(helper.getView(R.id.item_info_list_iv));
    }
}
