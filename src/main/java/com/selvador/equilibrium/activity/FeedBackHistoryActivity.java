/*
 * Lists the user's past feedback entries. A tap opens an entry's details, and a right swipe offers
 * deletion. onCreate creates the adapter with no data and an empty-page view, registers the swipe
 * menu creator and the menu click listener, turns off refresh and load-more, then loads the list
 * once. Deleting goes through a confirmation dialog that is created on first use and then reused;
 * on success the entry is removed from the adapter without reloading. Item taps are handled by
 * ItemClickListener, which reads this activity's adapter to open FeedbackDetailActivity.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selvador.equilibrium.adapter.FeedBackHistoryAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.DeleteFeedbackApi;
import com.selvador.equilibrium.base.http.api.FeedBackHistoryApi;
import com.selvador.equilibrium.base.http.api.discover.DeleteVideoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class FeedBackHistoryActivity extends BaseActivity {

    public static void open(Context context) {
        Intent i = new Intent(context, FeedBackHistoryActivity.class);
        context.startActivity(i);
    }

    /**
     * ItemClickListener reads this field to find the tapped item, so it must be assigned before
     * any tap.
     */
    public FeedBackHistoryAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Created on the first delete by createPopupBuilder and reused after that.
     */
    public XPopup.Builder popupBuilder;
    /**
     * Created on the first delete; later deletes reuse it and only replace its content and confirm
     * listener.
     */
    public ConfirmDialog confirmDialog;
    public SwipeRecyclerView recyclerView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_feed_back_history;
    }

    /**
     * On success, replaces the adapter's whole list with the returned data. On failure, the list
     * stays empty and the empty-page view stays visible.
     */
    public final void loadFeedbackHistory() {
        EasyHttp.get(this)
                .api(new FeedBackHistoryApi())
                .request(new HttpCallback<HttpData<List<FeedBackHistoryApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FeedBackHistoryApi.Bean>> data) {
                        super.onSucceed(data);
                        adapter.setList(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.activity_feedback_history_rv);
        // menuCreator and menuClickListener are field initializers, so they already hold their
        // objects when onCreate registers them here.
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackHistoryActivity.this.finish();
            }
        });

        // Starting with null data makes the empty-page view show until the history arrives.
        adapter = new FeedBackHistoryAdapter(R.layout.item_feed_back_list, null);
        recyclerView.addItemDecoration(new ItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_page);

        adapter.setOnItemClickListener(new ItemClickListener(this));

        // With refresh and load-more both off, the list is fetched only once, at creation, and
        // changes afterwards only through local removals.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        loadFeedbackHistory();

    }

    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Adds no menu items while the adapter has no data at the moment a row's menu is
            // built.
            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                return;
            }
            // The delete item's width comes from a dimension resource. Its text size is 39 when
            // the "aging" preference is true and 28 otherwise.
            int width = (int) getResources().getDimension(R.dimen.big_avatar_size);
            SwipeMenuItem deleteItem = new SwipeMenuItem(FeedBackHistoryActivity.this)
                    .setBackground(R.color.fail_color)
                    .setWidth(width)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            if (SpUtil.getInstance().getBoolean("aging", false)) {
                deleteItem.setTextSize(39);
            } else {
                deleteItem.setTextSize(28);
            }
            // The delete item goes only on the right-side menu.
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swiped row before the dialog appears.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // Only the right-side menu acts, because the delete item is added only there.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                createPopupBuilder();
                if (confirmDialog == null) {
                    // The title is set once, when the dialog is created. Content and the confirm
                    // listener are set again on every swipe so the listener uses the current
                    // position.
                    confirmDialog = new ConfirmDialog(FeedBackHistoryActivity.this)
                            .setTitle("提示");
                }
                confirmDialog.setContent(String.format("确定要删除该意见反馈吗？"));
                confirmDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The item is looked up by the position captured at swipe time, when
                        // confirm is pressed.
                        deleteFeedback(adapter.getItem(position));
                        confirmDialog.dismiss();
                    }
                });
                // Attaches the reused dialog to the popup builder before showing it.
                popupBuilder.asCustom(confirmDialog);
                confirmDialog.show();

            }
        }
    };

    public final void createPopupBuilder() {
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(this);
        }
    }

    /**
     * Sends the entry's id as a string. On success, removes that same bean object from the
     * adapter, so the other rows stay as they are. On failure, only a toast is shown.
     */
    public final void deleteFeedback(FeedBackHistoryApi.Bean bean) {
        EasyHttp.get(this)
                .api(new DeleteFeedbackApi()
                        .setId(String.valueOf(bean.getId())))
                .request(new HttpCallback<HttpData<DeleteVideoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DeleteVideoApi.Bean> data) {
                        super.onSucceed(data);
                        ToastUtils.show("删除成功");
                        adapter.remove(bean);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("删除失败");
                    }
                });
    }


}
