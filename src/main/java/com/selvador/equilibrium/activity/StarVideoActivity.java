/*
 * Shows a paged, searchable list of collection items fetched with EasyHttp, with a
 * SmartRefreshLayout for pull-to-refresh and load-more. pageNum is the shared cursor: refresh,
 * search, the clear button, the keyboard search action and a FunctionManager callback reset it to
 * 1, and load-more increments it. loadData reads pageNum and the search text to build each
 * request. Its callback replaces the list on page 1 and appends on later pages, and it enables or
 * disables load-more by comparing pageNum with totalPages. Static helpers expose the adapter and
 * the search step to the separate click listener classes.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.adapter.StarVideoAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.discover.CollectionListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.fragment.VideoDetailFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.button.RoundButton;
import com.selvador.library.customview.edittext.ClearEditText;

public class StarVideoActivity extends BaseActivity {

    public StarVideoAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    //搜索框
    public ClearEditText searchEdit;
    //搜索按钮
    public RoundButton searchButton;
    /**
     * One-based page index sent with each request; a failed load-more steps it back in onFail.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Recomputed from the reported total on every successful response.
     */
    public int totalPages = 0;

    /**
     * Used by StarVideoItemClickListener to resolve the clicked item by position.
     */
    public static StarVideoAdapter getAdapter(StarVideoActivity activity) {
        return activity.adapter;
    }

    /**
     * Static entry point to performSearch for code outside the activity.
     */
    public static void triggerSearch(StarVideoActivity activity) {
        activity.performSearch();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, StarVideoActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_star_video;
    }

    /**
     * 初始化数据接口请求
     */
    public final void loadData() {
        // The title filter is whatever the search box holds at call time, so refresh and load-more
        // keep the current search.
        EasyHttp.post(this).api(new CollectionListApi()
                .setTitle(searchEdit.getText().toString())
                .setPageNum(pageNum)
                .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<CollectionListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both are finished on failure so neither spinner keeps running. A failed
                        // load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<CollectionListApi.Bean> data) {
                        super.onSucceed(data);
                        //刷新结束
                        refreshLayout.finishRefresh();
                        // Rounds the total up to whole pages, for example a total of "23" with
                        // pageSize 10 gives 2.3, which becomes 3 pages. Integer.parseInt throws if
                        // the total is not numeric.
                        totalPages = (int) Math.ceil(Integer.parseInt(data.getData().getTotal()) * 1.0f / pageSize);
                        // With 3 pages, pages 1 and 2 leave load-more on. Page 3 turns it off and
                        // shows the no-more-data footer.
                        if (pageNum < totalPages) {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Page 1 replaces the rows, so a new search or refresh drops the old
                        // results. Later pages are appended.
                        if (pageNum == 1) {
                            adapter.setList(data.getData().getList());
                            // A null or empty first page shows the empty-page layout.
                            if (data.getData().getList() == null || data.getData().getList().isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_empty_page);
                            }
                        } else {
                            adapter.addData(data.getData().getList());
                        }
                    }
                });
    }

    /**
     * 执行搜索操作
     */
    public final void performSearch() {
        // Focus and keyboard are dropped first. pageNum is reset before loadData, so every search
        // starts from the first page.
        searchEdit.clearFocus();
        hideKeyboard(searchEdit);
        pageNum = 1;
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.activity_star_video_rv);
        searchEdit = findViewById(R.id.layout_search_edt);
        searchButton = findViewById(R.id.layout_search_btn);
        // The adapter starts with no data, so the empty view set below shows until the first
        // response arrives.
        adapter = new StarVideoAdapter(R.layout.item_info_list, null);
        //设置分隔线
        recyclerView.addItemDecoration(new ItemDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_page);
        // Only starts the refresh state here. loadData below requests the first page directly.
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new StarVideoItemClickListener(this));
        loadData();
        //刷新加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before loading. onFail undoes this if the request fails.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });

        // 设置清除按钮点击监听
        searchEdit.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                performSearch();
            }
        });

        // 设置软键盘搜索按钮监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Registered under VideoDetailFragment's class name. When invoked, it reloads from page 1
        // so the list reflects changes made elsewhere.
        FunctionManager.getInstance().addFunction(new FunctionNoParamNoResult(VideoDetailFragment.class.getName()) {
            @Override
            public void function() {
                Log.e("TAG", "function: 万能接口回调======");
                pageNum = 1;
                loadData();
            }
        });

        // The button goes through SearchClickListener rather than calling performSearch directly.
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

}
