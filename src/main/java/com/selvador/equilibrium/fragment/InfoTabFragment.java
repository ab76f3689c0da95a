/*
 * Shows one article category as a paged list that loads from the server on pull-to-refresh and on
 * pull-up load-more. The category id travels in the fragment arguments: newInstance sets it, and
 * it is read back when the views are built. pageNum is the shared cursor: onRefresh resets it to
 * 1, onLoadMore raises it by one, and a failed request lowers it again. requestInfoList sends the
 * category, page and page size, and its success callback either replaces the adapter's rows (page
 * 1) or appends to them, then turns load-more on or off from the server's hasNextPage flag.
 */
package com.selvador.equilibrium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.activity.InfoActivity;
import com.selvador.equilibrium.adapter.InfoListAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.home.InfoListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.main.R;

public class InfoTabFragment extends BaseFragment {


    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public InfoListAdapter adapter;

    public InfoActivity infoActivity;

    /**
     * The category sent with every list request, taken from the "id" argument.
     */
    public String articleTypeId;

    /**
     * A 1-based page cursor shared by refresh, load-more and the failure rollback, so all three
     * must keep it consistent.
     */
    public int pageNum = 1;

    /**
     * Rows asked for per request; the server's hasNextPage flag, not this count, decides when the
     * list ends.
     */
    public int pageSize = 10;

    /**
     * Stores the id in the arguments Bundle rather than in a field, so the value survives when the
     * system recreates the fragment; initFragmentChildView reads it back under the same "id" key.
     */
    public static InfoTabFragment newInstance(String typeId) {
        InfoTabFragment fragment = new InfoTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",typeId);
        fragment.setArguments(bundle);
        return  fragment;
    }

    public InfoActivity getInfoActivity() {
        return infoActivity;
    }

    public InfoListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_info;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }

    /**
     * Reads pageNum at call time, so callers set it first; e.g. onLoadMore while on page 2 sets it
     * to 3 and then calls this.
     */
    public final void requestInfoList() {
        EasyHttp.get(this).api(new InfoListApi()
        .setArticleTypeId(articleTypeId)
        .setPageNum(pageNum)
        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<InfoListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<InfoListApi.Bean> result,boolean cache) {
                        super.onSucceed(result, cache);
                        Log.d("BaseFragment", "onSucceed: cache===true");
                        Log.d("BaseFragment", "onSucceed: result===" + result);
                    }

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
                    public void onSucceed(HttpData<InfoListApi.Bean> result) {
                        super.onSucceed(result);
                        Log.d("BaseFragment", "onSucceed: result==" + result.getData());

                        refreshLayout.finishRefresh();

                        // Set on every success, so an empty result shows the empty-page layout
                        // instead of a blank list.
                        adapter.setEmptyView(R.layout.layout_empty_page);

                        // Page 1 means a refresh, so the old rows are replaced; any later page is
                        // appended after them.
                        if (pageNum == 1) {
                            adapter.setList(result.getData().getList());
                        } else {
                            adapter.addData(result.getData().getList());
                        }

                        // When hasNextPage is false, load-more ends with the no-more-data footer,
                        // so pulling up no longer asks for further pages.
                        if (result.getData().isHasNextPage()) {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    @Override
    public void initFragmentChildView(View view) {

        articleTypeId = getArguments().getString("id");

        requestInfoList();

        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = view.findViewById(R.id.fragment_info_rv);

        refreshLayout.autoRefresh();

        // Load-more starts disabled and is turned on only after a successful response reports
        // another page.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                requestInfoList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestInfoList();
            }
        });

        // The adapter starts with no data; rows arrive through setList or addData in the request
        // callback.
        adapter = new InfoListAdapter(R.layout.item_info_list,null);

        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new InfoTabItemClickListener(InfoTabFragment.this));

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Casts the host activity, so attaching this fragment to any activity other than
        // InfoActivity throws ClassCastException here.
        infoActivity = (InfoActivity) getActivity();

    }

}
