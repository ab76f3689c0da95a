/*
 * Shows a paged list of followed videos in a pull-to-refresh list and lets the user like or unlike
 * each one. Every load goes through loadPage, which requests page pageNum of size pageSize. A
 * refresh, or the function registered with FunctionManager, resets pageNum to 1 first; a load-more
 * increments it first. The response callback either replaces the list for page 1 or appends to it
 * for later pages, then uses the reported total to decide whether more pages remain. Row and child
 * taps are handled by ItemClickListener and ItemChildClickListener, which reach back into this
 * fragment through the static getAdapter and toggleAwesomeFor helpers.
 */
package com.selvador.equilibrium.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.discover.AttentionVideoApi;
import com.selvador.equilibrium.base.http.api.discover.OperationApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.fragment.VideoDetailFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.adapter.AttentionAdapter;

public class DiscoverAttentionFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public AttentionAdapter adapter;
    public int pageSize = 10;
    /**
     * One-based page index for the next request: set to 1 for a first load or refresh, incremented
     * for load-more, and stepped back by a failed load-more.
     */
    public int pageNum = 1;
    public int pageCount;
    public SmartRefreshLayout refreshLayout;

    /**
     * Lets the click listeners in this package read the adapter and look up the tapped row's item.
     */
    public static AttentionAdapter getAdapter(DiscoverAttentionFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Lets ItemChildClickListener start a like or unlike for the tapped row.
     */
    public static void toggleAwesomeFor(DiscoverAttentionFragment fragment, AttentionVideoApi.Bean.ListBean item) {
        fragment.toggleAwesome(item);
    }

    public static DiscoverAttentionFragment newInstance() {
        return new DiscoverAttentionFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_discover_attention;
    }

    @Override
    public void initFragmentData(Bundle data) {
        loadPage();
    }

    @Override
    public void initFragmentChildView(View v) {
        recyclerView = v.findViewById(R.id.frag_dis_attention_rv);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        // Lets load-more trigger even when the first page does not fill the screen, so a short
        // list can still page on.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Starts with no data, so the list shows the loading layout set below until the first
        // response arrives.
        adapter = new AttentionAdapter(R.layout.item_discover_attention, null);
        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_list_loading_page);
        // Both listeners keep this fragment and reach back through getAdapter and
        // toggleAwesomeFor.
        adapter.setOnItemClickListener(new ItemClickListener(this));
        adapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadPage();
            }
        });

        // Registers a callback under VideoDetailFragment's class name; whenever FunctionManager
        // runs it, the list reloads from page 1, just like a pull-to-refresh.
        FunctionManager.getInstance().addFunction(new FunctionNoParamNoResult(VideoDetailFragment.class.getName()) {
            @Override
            public void function() {
                pageNum = 1;
                loadPage();
            }
        });
    }

    /**
     * 点赞
     */
    public final void toggleAwesome(AttentionVideoApi.Bean.ListBean item) {
        Log.d("BaseFragment", "awesome: =====================================");
        // The flag is true when the item is not yet liked (getIsAwesome() != 1), so the server is
        // asked to like it, and false to unlike it. The item is changed only in onSucceed, so a
        // failed request leaves the row as it was.
        EasyHttp.get(this)
                .api(new OperationApi()
                .setId(item.getId())
                .setType("awesome")
                .setFlag(item.getIsAwesome() != 1))
                .request(new HttpCallback<HttpData<OperationApi.Bean>>(DiscoverAttentionFragment.this){
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The item still holds its old state here, so the message names the action
                        // that was tried.
                        ToastUtils.show(item.getIsAwesome() == 1 ? "取消点赞失败" : "点赞失败");
                    }

                    @Override
                    public void onSucceed(HttpData<OperationApi.Bean> data) {
                        super.onSucceed(data);
                        Log.e("BaseFragment", "onSucceed:  mDetailInfo.getIsAwesome() == 1    " + (item.getIsAwesome() == 1));
                        Log.e("BaseFragment", "onSucceed:  mDetailInfo.getIsAwesome() ==     " + item.getIsAwesome());
                        // The message and the count change are both chosen from the state before
                        // the flip below; flipping first would invert both. Example: isAwesome 0
                        // with 5 likes shows the like message and ends with 6 likes and isAwesome
                        // 1.
                        String msg = item.getIsAwesome() == 1 ? "取消点赞成功" : "点赞成功";
                        if (item.getIsAwesome() == 1) {
                            item.setAwesomeTimes(item.getAwesomeTimes() - 1);
                        } else {
                            item.setAwesomeTimes(item.getAwesomeTimes() + 1);
                        }
                        ToastUtils.show(msg);
                        // 1 becomes 0, and any other value becomes 1.
                        item.setIsAwesome(item.getIsAwesome() == 1 ? 0 : 1);
                        // indexOf finds the row that holds this very item, so only that row is
                        // redrawn.
                        adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    }
                });
    }

    public final void loadPage() {
        EasyHttp.get(DiscoverAttentionFragment.this)
                .api(new AttentionVideoApi()
                .setPageNum(pageNum)
                .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<AttentionVideoApi.Bean>>(DiscoverAttentionFragment.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load-more steps back, so the next one asks for the same page.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both finishes are called because the callback cannot tell whether a refresh or a
                // load-more started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData<AttentionVideoApi.Bean> result) {
                super.onSucceed(result);
                refreshLayout.finishRefresh();
                // The total arrives as a string; parseInt needs a plain decimal integer.
                int total = Integer.parseInt(result.getData().getTotal());
                // Example: a total of 23 with pageSize 10 gives ceil(2.3) = 3.
                pageCount = (int) Math.ceil((total * 1.0f) / pageSize);
                // Page 1 replaces the whole list, so a refresh drops the old rows; later pages are
                // appended.
                if (pageNum == 1) {
                    adapter.setList(result.getData().getList());
                    // Only an empty first page swaps the loading layout for the empty-page layout.
                    if (result.getData().getList() == null || result.getData().getList().size() == 0)
                        adapter.setEmptyView(R.layout.layout_empty_page);
                } else {
                    adapter.addData(result.getData().getList());
                }
                // More pages remain while the rows requested so far are fewer than the total. With
                // a total of 23, page 2 gives 20 < 23 and keeps load-more on; page 3 gives 30 and
                // ends with no more data.
                if (pageNum * pageSize < Integer.parseInt(result.getData().getTotal())) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                } else {
                    // Marks the list as finished, so the footer stops offering load-more.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }
}
