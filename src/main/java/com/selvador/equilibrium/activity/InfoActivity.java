/*
 * Shows information articles grouped by category, with a horizontal tab list above a ViewPager
 * that holds one InfoTabFragment per category. The category list is fetched after the views are
 * set up. Its success callback fills the tabs, adds the pages in the same order and opens the page
 * whose id matches the categoryId passed to open. Tab clicks and page swipes each update the
 * other, so the tab index and the page index always refer to the same category.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selvador.equilibrium.adapter.FragmentPagerAdapter;
import com.selvador.equilibrium.adapter.TabAdapter;
import com.selvador.equilibrium.base.http.api.home.InfoCategoryApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.fragment.InfoTabFragment;
import com.selvador.equilibrium.main.R;

import java.util.List;

@Route(path = "/app/native/main/infoActivity")
public class InfoActivity extends BaseActivity {

    public RecyclerView tabRecyclerView;
    public ViewPager viewPager;
    public FragmentPagerAdapter<InfoTabFragment> pagerAdapter;
    public TabAdapter tabAdapter;
    /**
     * Null until the category request succeeds. Once loaded, index i here matches tab i and page
     * i.
     */
    public List<InfoCategoryApi.Bean> categories;
    public String categoryId;
    /**
     * Stays 0 when no category id matches, so the first page opens by default.
     */
    public int selectedIndex;

    public static void open(Context ctx, String categoryId){
        Intent intent = new Intent(ctx, InfoActivity.class);
        intent.putExtra("categoryId", categoryId);
        ctx.startActivity(intent);
    }

    /**
     * Maps the visible page back to its category by index, so it needs categories to be loaded
     * first; before the request succeeds the list is null.
     */
    public String getCategoryName(){
        return categories.get(viewPager.getCurrentItem()).getArticleTypeName();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categoryId = getIntent().getStringExtra("categoryId");

        // categories is still null at this point. The tab list is filled later by setList in the
        // request callback.
        tabAdapter = new TabAdapter(R.layout.item_tab, categories);
        tabRecyclerView = findViewById(R.id.tab_layout);
        tabRecyclerView.setAdapter(tabAdapter);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabAdapter == null) {
                    return;
                }
                // Scrolls the tab strip so the tab for a swiped-to page is visible, then marks it
                // selected.
                tabRecyclerView.scrollToPosition(position);
                tabAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Changing the page also fires onPageSelected, which selects the same tab again.
                viewPager.setCurrentItem(position);
                tabAdapter.setSelectedPosition(position);
            }
        });

        EasyHttp.get(this)
                .api(new InfoCategoryApi())
                .request(new HttpCallback<HttpData<List<InfoCategoryApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<InfoCategoryApi.Bean>> data) {
                        super.onSucceed(data);
                        categories = data.getData();
                        tabAdapter.setList(categories);
                        // Builds pages in list order, so page i is the fragment for
                        // categories.get(i). With ids [a, b, c] and categoryId b, selectedIndex
                        // becomes 1. If several ids match, the last one wins.
                        for (int i = 0; i < categories.size(); i++){
                            pagerAdapter.addFragment(InfoTabFragment.newInstance(categories.get(i).getId()), categories.get(i).getArticleTypeName());
                            if (categories.get(i).getId().equals(categoryId)){
                                selectedIndex = i;
                            }
                        }
                        // Runs after all pages are added, so the index is within range.
                        viewPager.setCurrentItem(selectedIndex);
                    }
                });
    }
}
