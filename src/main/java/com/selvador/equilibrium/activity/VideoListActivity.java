/*
 * Sets up the upload list screen: four VideoListFragment pages, one per review status, behind a
 * TabLayout. A search field pushes the typed title into every page whose view exists. The button,
 * the field's clear action and the keyboard's search key all trigger search through search().
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvador.equilibrium.adapter.FragmentPagerAdapter;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.fragment.VideoListFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.button.RoundButton;
import com.selvador.library.customview.edittext.ClearEditText;

/**
 * 我的上传：全部、已通过、审核中、未通过四个标签页，按标题搜索
 */
public class VideoListActivity extends BaseActivity {

    public ClearEditText searchEdit;
    public RoundButton searchButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPagerAdapter<VideoListFragment> pagerAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, VideoListActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        searchEdit = findViewById(R.id.layout_search_edt);
        searchButton = findViewById(R.id.layout_search_btn);
        tabLayout = findViewById(R.id.activity_video_list_tab_layout);
        viewPager = findViewById(R.id.activity_video_list_view_pager);

        // Page order here is the tab order, and the titles passed in become the tab labels through
        // getPageTitle.
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(VideoListFragment.newInstance(VideoListFragment.TYPE_ALL), "全部");
        pagerAdapter.addFragment(VideoListFragment.newInstance(VideoListFragment.TYPE_SUCCESS), "已通过");
        pagerAdapter.addFragment(VideoListFragment.newInstance(VideoListFragment.TYPE_PENDING), "审核中");
        pagerAdapter.addFragment(VideoListFragment.newInstance(VideoListFragment.TYPE_FAIL), "未通过");
        viewPager.setAdapter(pagerAdapter);
        // 四个标签页都留着，搜索对每一页都生效，切换时也不重建
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // Linking after setAdapter builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        searchButton.setOnClickListener(v -> search());
        // Clearing the field also runs search, so the pages reload with the field's text after
        // clearing.
        searchEdit.setOnClearClickListener(this::search);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search action; any other action keeps its default
                // handling.
                return true;
            }
            return false;
        });
    }

    /** 各个已显示过的标签页都按输入的标题重新加载 */
    public final void search() {
        searchEdit.clearFocus();
        hideKeyboard(searchEdit);
        for (VideoListFragment fragment : pagerAdapter.fragments) {
            // Pages whose view has not been created yet are skipped. A page created later does not
            // receive this search text from here.
            if (fragment.getView() != null) {
                // The text is read again for each page but does not change during the loop, so
                // every page gets the same title.
                fragment.search(searchEdit.getText().toString());
            }
        }
    }
}
