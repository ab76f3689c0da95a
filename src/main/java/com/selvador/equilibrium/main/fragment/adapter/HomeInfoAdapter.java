/*
 * Reuses InfoListAdapter's article row for home-page articles; the constructor copies the typed
 * list into a new ArrayList that the superclass accepts.
 */
package com.selvador.equilibrium.main.fragment.adapter;

import com.selvador.equilibrium.adapter.InfoListAdapter;
import com.selvador.equilibrium.base.http.api.home.HomeInfoApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯/科研的文章行：与资讯列表同样的行（标题、发布日期、发布者、封面）
 */
public class HomeInfoAdapter extends InfoListAdapter {

    public HomeInfoAdapter(int layoutResId, List<HomeInfoApi.Bean.ArticleListBean> data) {
        // Because of the copy, later changes to the caller's list are not seen here, and a null
        // list throws NullPointerException.
        super(layoutResId, new ArrayList<>(data));
    }
}
