/*
 * Shows the app catalogue as a sectioned grid with search, pull-to-refresh and paging. requestApps
 * fetches a page for the current pageNum and search text, and its callback either replaces or
 * extends the shared sections list through addAppSections, which then toggles between the list and
 * the empty view. Refresh and search reset pageNum to 1, load-more increments it, and a failed
 * request steps it back. Item taps go to AppItemClickListener, which reads this fragment's
 * adapter.
 */
package com.selvador.equilibrium.main.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.base.http.api.AppListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.adapter.AppAdapter;
import com.selvador.equilibrium.main.fragment.decoration.GridSectionAverageGapItemDecoration;
import com.selvador.equilibrium.main.fragment.entity.MySection;
import com.selvador.library.customview.button.RoundButton;
import com.selvador.library.customview.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用商店
 */
public class AppStoreFragment extends BaseFragment {
    public ClearEditText searchEdit;
    public RoundButton searchBtn;
    public RecyclerView recyclerView;
    public AppAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public View noDataLayout;

    /**
     * Compared with the number of groups in a response to decide whether more pages exist.
     */
    public int pageSize = 10;
    public int pageNum = 1;

    /**
     * Passed to AppAdapter and mutated by requestApps and addAppSections before
     * notifyDataSetChanged; holds a header entry per group followed by one entry per app.
     */
    public List<MySection> sections = new ArrayList<>();

    public static AppStoreFragment newInstance() {
        return new AppStoreFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_appstore;
    }

    @Override
    public void initFragmentChildView(View view) {
        recyclerView = view.findViewById(R.id.fragment_app_rv);
        searchEdit = view.findViewById(R.id.layout_search_edt);
        searchBtn = view.findViewById(R.id.layout_search_btn);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noDataLayout = view.findViewById(R.id.fragment_app_no_data_layout);

        searchBtn.setChangeAlphaWhenPress(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; on failure the request callback steps it back.
                pageNum++;
                requestApps();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestApps();
            }
        });

        // Must exist before requestApps below, because its callback calls
        // adapter.notifyDataSetChanged.
        adapter = new AppAdapter(R.layout.item_app, R.layout.header_item_app_group, sections);

        // 是否为老年模式
        GridLayoutManager layoutManager;
        // The "aging" flag from SpUtil picks 3 columns instead of 4; it is read only when the view
        // is built.
        boolean aging = SpUtil.getInstance().getBoolean("aging", false);
        if (aging) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 4);
        }

        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(10f, 10f, 10f, 15f));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppItemClickListener(this));

        // The first load uses pageNum 1 and whatever text the search field holds.
        requestApps();

        searchEdit.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * Skips groups whose application list is null or empty, so no header appears without apps. The
     * empty view shows only when the adapter has no items, counting headers; a group with 2 apps
     * adds 3 items.
     */
    public final void addAppSections(HttpData<List<AppListApi.Bean>> data) {
        if (data.getData() != null) {
            for (AppListApi.Bean group : data.getData()) {
                if (group.getApplications() == null || group.getApplications().size() <= 0)
                    continue;
                sections.add(new MySection(true, group));
                for (AppListApi.Bean.ApplicationsBean app : group.getApplications()) {
                    sections.add(new MySection(false, app));
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the search text on every call, so load-more keeps the same filter as the search that
     * began it.
     */
    public final void requestApps() {
        EasyHttp.get(this)
                .api(new AppListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setApplicationName(searchEdit.getText().toString()))
                .request(new HttpCallback<HttpData<List<AppListApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<AppListApi.Bean>> data) {
                        super.onSucceed(data);
                        refreshLayout.finishRefresh();

                        // Page 1 replaces the list; later pages append to it.
                        if (pageNum == 1) sections.clear();

                        // An empty or null page still goes through addAppSections so the list or
                        // empty view is updated after a clear.
                        if (data.getData() == null || data.getData().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            addAppSections(data);
                            return;
                        } else if (data.getData().size() < pageSize) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        addAppSections(data);
                    }
                });
    }

    /**
     * Clears focus and hides the keyboard, then reloads from page 1 with the current text; the
     * clear button triggers this too, so clearing the field reloads everything.
     */
    public final void search() {
        searchEdit.clearFocus();
        hideKeyboard(searchEdit);
        pageNum = 1;
        requestApps();
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }
}
