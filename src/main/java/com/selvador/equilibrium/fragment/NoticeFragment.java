package com.selvador.equilibrium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.activity.NoticeActivity;
import com.selvador.equilibrium.adapter.NoticeAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.NoticeListApi;
import com.selvador.equilibrium.base.http.api.NoticeReadApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

/**
 * Shows the notices of one read state, ten per page, with pull-to-refresh and load-more.
 */
public class NoticeFragment extends BaseFragment {

    public static final String TYPE_READ = "read";
    public static final String TYPE_UNREAD = "unread";

    /**
     * Pass TYPE_READ or TYPE_UNREAD. initFragmentChildView reads it back under "type", and any
     * value other than "unread" is treated as read.
     */
    public static NoticeFragment newInstance(String type) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public NoticeAdapter adapter;
    public String readType;
    public NoticeActivity noticeActivity;
    /**
     * pageNum is 1-based. A response for page 1 replaces the list; later pages are appended.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean needRefresh;

    /**
     * These static accessors let NoticeItemClickListener reach the adapter and readNotice from
     * outside the fragment.
     */
    public static NoticeAdapter getAdapter(NoticeFragment fragment) {
        return fragment.adapter;
    }

    public static void callReadNotice(NoticeFragment fragment, int position, String id) {
        fragment.readNotice(position, id);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_notice;
    }

    @Override
    public void initFragmentChildView(View view) {
        readType = getArguments().getString("type");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.fragment_notice_rv);
        refreshLayout.autoRefresh();
        // Load-more stays off until a response reports more records than have been fetched.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadNotices();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadNotices();
            }
        });

        // Unread rows use their own layout; every other type falls back to the read layout.
        if (readType.equals(TYPE_UNREAD)) {
            adapter = new NoticeAdapter(R.layout.item_notice_unread, null,readType);
        } else {
            adapter = new NoticeAdapter(R.layout.item_notice_read, null,readType);
        }

        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), OrientationHelper.VERTICAL));
        recyclerView.setAdapter(adapter);

        loadNotices();

        adapter.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    public final void loadNotices() {
        EasyHttp.get(this)
                .api(new NoticeListApi()
                        .setRead(TYPE_UNREAD.equals(readType) ? 0 : 1)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<NoticeListApi.Bean>>(this) {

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
                    public void onSucceed(HttpData<NoticeListApi.Bean> listData) {
                        super.onSucceed(listData);
                        refreshLayout.finishRefresh();
                        // The empty view is set only after a successful response, so it is not
                        // shown while the first request is pending.
                        adapter.setEmptyView(R.layout.layout_empty_page);
                        if (pageNum == 1) {
                            adapter.setList(listData.getData().getRecords());
                        } else {
                            adapter.addData(listData.getData().getRecords());
                        }

                        // 判断是否有更多的数据可以继续加载
                        if (pageNum * pageSize < Integer.parseInt(listData.getData().getTotal())) {
                            // Example: page 2 of size 10 with total "25" gives 20 < 25, so a third
                            // page can be loaded. total is parsed with Integer.parseInt, so a
                            // non-numeric value throws NumberFormatException.
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            // Example: page 3 with total 25 gives 30 >= 25, so the footer switches
                            // to no-more-data.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    /**
     * Marks one notice read for the user id stored under "useId". On success the row at position
     * is removed, so position must still match the adapter when the response arrives.
     */
    public final void readNotice(int position, String id) {
        EasyHttp.get(this)
                .api(new NoticeReadApi().setId(id).setUserId(SpUtil.getInstance().getString("useId", "")))
                .request(new HttpCallback<HttpData<NoticeReadApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<NoticeReadApi.Bean> result) {
                        super.onSucceed(result);
                        adapter.removeAt(position);
                        noticeActivity.refreshReadData();
                    }
                });
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must be a NoticeActivity; any other host throws ClassCastException
        // here.
        noticeActivity = (NoticeActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While refreshData has set needRefresh, every resume reloads page 1.
        if (needRefresh) {
            pageNum = 1;
            loadNotices();
        }
    }

    /**
     * The flag is only set once the view exists (adapter non-null). The reload itself happens on
     * the next onResume.
     */
    public void refreshData() {
        if (adapter != null) {
            needRefresh = true;
        }
    }
}
