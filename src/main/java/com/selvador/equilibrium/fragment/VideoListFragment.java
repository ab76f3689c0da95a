/*
 * Shows the user's videos for one audit status as a paged list with swipe-to-delete. The status
 * code comes from the arguments set by newInstance. loadVideoList posts the filter, keyword and
 * page to the server, then rebuilds or appends to the shared items list, which the adapter and
 * VideoItemClickListener both read by position. Refresh, load-more and search only adjust pageNum
 * or keyword before calling loadVideoList. Its callbacks close the refresh layout and step pageNum
 * back when a load fails. Swiping a row reveals a delete button that calls deleteVideo after
 * confirmation.
 */
package com.selvador.equilibrium.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.adapter.MyVideoAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.discover.DeleteVideoApi;
import com.selvador.equilibrium.base.http.api.discover.MyVideoListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment {

    public SwipeRecyclerView recyclerView;
    /**
     * These audit codes are both the filter passed to newInstance and sent as audit, and the
     * values matched against each returned entry in loadVideoList.
     */
    public static final String TYPE_ALL = "";
    public static final String TYPE_SUCCESS = "2";
    public static final String TYPE_PENDING = "0";
    public static final String TYPE_FAIL = "1";
    /**
     * Filled from the "type" argument when the view is set up, so the fragment must be created
     * through newInstance.
     */
    public String audit;
    /**
     * Null until search is called; sent as the title filter on every later load, including refresh
     * and load-more.
     */
    public String keyword;
    /**
     * One-based page counter. It is bumped before a load-more request and put back if the request
     * fails.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Recomputed from the server's total on each successful load and compared with pageNum to
     * decide whether more pages exist.
     */
    public int totalPages = 0;
    public MyVideoAdapter adapter;
    /**
     * The same list is given to the adapter, so changes here followed by notifyDataSetChanged
     * update the rows.
     */
    public List<MyVideoAdapter.VideoTypeItem> items = new ArrayList<>();
    public ConfirmDialog deleteDialog;
    public ConfirmDialog uploadDialog;
    public XPopup.Builder popupBuilder;

    /**
     * Stores the type under the "type" key, the key read back in initFragmentChildView.
     */
    public static VideoListFragment newInstance(String type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both dialogs are handed to this builder before showing, so callers run this first; it is
     * built only once, from the activity current at that time.
     */
    public final void ensurePopupBuilder() {
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(getActivity());
        }
    }

    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initFragmentChildView(View rootView) {
        audit = getArguments().getString("type");
        recyclerView = rootView.findViewById(R.id.fragment_video_rv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The adapter gets the items list itself, not a copy made here.
        adapter = new MyVideoAdapter(getActivity(), items);
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new VideoItemClickListener(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ++pageNum;
                loadVideoList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes a successful load clear items instead of appending to
                // them.
                pageNum = 1;
                loadVideoList();

            }
        });
        // Requests the first page directly with pageNum still at 1.
        loadVideoList();
    }

    /**
     * 搜索
     */
    public void search(String keyword) {
        // Resets to the first page, so results for the new keyword replace the old list rather
        // than being appended.
        pageNum = 1;
        this.keyword = keyword;
        loadVideoList();
    }

    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // With no data loaded yet, no delete button is added for the view type being built.
            if (adapter.getData() == null || adapter.getData().size() <= 0) return;
            int w = (int) getResources().getDimension(R.dimen.big_avatar_size);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.fail_color).setWidth(w)
                    .setText(getString(R.string.delete)).setTextColor(Color.WHITE).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The "aging" preference switches the button to larger text, 39 instead of 28.
            if (SpUtil.getInstance().getBoolean("aging", false)) {
                deleteItem.setTextSize(39);
            } else {
                deleteItem.setTextSize(28);
            }
            rightMenu.addMenuItem(deleteItem);
        }
    };

    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swiped row first, so it does not stay open behind the dialog.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // Only the right menu holds a button, so swipes in other directions do nothing.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                ensurePopupBuilder();
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(getActivity()).setTitle("提示");
                }
                deleteDialog.setContent(String.format("确定要删除视频 《%s》 吗？", adapter.getItem(position).getItem().getTitle()));
                // The listener is replaced on each swipe, so a confirm deletes the row from this
                // swipe. Its item is looked up by position only when the user confirms.
                deleteDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        Log.e("BaseFragment", "onConfirmClick: position===="+position );
                        deleteVideo(adapter.getItem(position));
                        deleteDialog.dismiss();
                    }
                });
                popupBuilder.asCustom(deleteDialog);
                deleteDialog.show();
            }
        }
    };

    /**
     * 删除视频
     */
    public final void deleteVideo(final MyVideoAdapter.VideoTypeItem videoTypeItem) {
        // Sends a GET with the video id. On success the item is removed from the adapter by object
        // rather than by position. totalPages and pageNum are left as they were.
        EasyHttp.get(this)
                .api(new DeleteVideoApi().setId(videoTypeItem.getItem().getId()))
                .request(new HttpCallback<HttpData<DeleteVideoApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("删除失败");
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteVideoApi.Bean> data) {
                        super.onSucceed(data);
                        ToastUtils.show("删除成功");
                        adapter.remove(videoTypeItem);
                    }
                });
    }

    /**
     * 获取视频列表
     */
    public final void loadVideoList() {
        EasyHttp.post(this).api(new MyVideoListApi().setTitle(keyword).setAudit(audit).setPageNum(pageNum).setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MyVideoListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Both are finished because the failed request may have come from either a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<MyVideoListApi.Bean> data) {
                        super.onSucceed(data);
                        refreshLayout.finishRefresh();
                        // Example: a total of "23" with pageSize 10 gives 2.3, rounded up to 3
                        // pages. A total that is not an integer string makes parseInt throw.
                        totalPages = (int) Math.ceil(Integer.parseInt(data.getData().getTotal()) * 1.00f / pageSize);
                        // Only a first-page result replaces the list; later pages are appended.
                        if (pageNum == 1) {
                            items.clear();
                        }
                        // With 3 pages, page 2 keeps load-more enabled and page 3 disables it. A
                        // total of "0" gives 0 pages, so page 1 also shows no more data.
                        if (pageNum < totalPages) {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        List<MyVideoListApi.Bean.ListBean> listBeans = data.getData().getList();
                        // Each audit value maps to the item type of the same name. Entries with any
                        // other audit value are dropped.
                        for (int i = 0; i < listBeans.size(); i++) {
                            if (listBeans.get(i).getAudit().equals(TYPE_SUCCESS)) {
                                items.add(new MyVideoAdapter.VideoTypeItem(MyVideoAdapter.VideoTypeItem.TYPE_SUCCESS, listBeans.get(i)));
                            } else if (listBeans.get(i).getAudit().equals(TYPE_PENDING)) {
                                items.add(new MyVideoAdapter.VideoTypeItem(MyVideoAdapter.VideoTypeItem.TYPE_PENDING, listBeans.get(i)));
                            } else if (listBeans.get(i).getAudit().equals(TYPE_FAIL)) {
                                items.add(new MyVideoAdapter.VideoTypeItem(MyVideoAdapter.VideoTypeItem.TYPE_FAIL, listBeans.get(i)));
                            }
                        }
                        // Redraws the whole list, since this load may have both cleared and
                        // appended rows.
                        adapter.notifyDataSetChanged();
                        // The empty view is set only when the first page leaves nothing, which
                        // also covers the case where every entry had an unmatched audit value.
                        if (pageNum == 1 && items.size() == 0) {
                            adapter.setEmptyView(R.layout.layout_empty_page);
                        }
                    }
                });
    }

    /**
     * Nothing is done here; all loading starts from initFragmentChildView.
     */
    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }


}
