/*
 * A screen that lists resources for one book and period page by page, and lets the user add a
 * resource to the prepare area, like or unlike it, preview it, or send feedback. onCreate reads
 * its parameters from the Intent and wires a pull-to-refresh list. Both refresh and load-more go
 * through loadResources, with pageNum as the shared paging state. needRefresh is set by a
 * successful add or by a preview result that reports one, and finish hands it back to the caller
 * as a RESULT_OK extra. forResult starts the screen so that this flag comes back; open starts it
 * with no book period name and no file type map.
 */
package com.selvador.equilibrium.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.adapter.ResourcePoolAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.AddPrepareApi;
import com.selvador.equilibrium.base.http.api.prepare.AwesomeResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.main.R;

import java.io.Serializable;
import java.util.Map;

/**
 * desc   : 选用资源页面
 */
public class ResourcePoolActivity extends BaseActivity {

    public Toolbar mToolbar;

    public TextView mTitleTv;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public ResourcePoolAdapter adapter;

    /**
     * The page last requested: reset to 1 on refresh, advanced before a load-more, and stepped
     * back when a load-more fails.
     */
    public int pageNum = 1;

    /**
     * Used both as the request size and to decide when no more pages remain.
     */
    public int pageSize = 10;

    /**
     * Sent with adds and previews, and read by the feedback span when it is clicked.
     */
    public String bookPeriodId;

    public String bookPeriodName;

    public String periodId;

    public String bookId;

    public String packageId;

    /**
     * needRefresh表示页面需要刷新（eg：在资源详情页面添加了资源）
     */
    public boolean needRefresh;

    /**
     * fileType：从Intent传入的文件类型映射，交给适配器使用
     */
    public Map<String, String> fileType;

    public TextView feedbackTv;

    /**
     * Built while the activity is being constructed, before onCreate sets bookPeriodId, so the
     * span reads those fields only when clicked.
     */
    public ClickableSpan feedbackSpan = new FeedbackClickSpan(ResourcePoolActivity.this);

    /**
     * Registered in onCreate, as registerForActivityResult requires before the activity starts;
     * preview results come back through it.
     */
    public ActivityResultLauncher<Intent> refreshLauncher;

    /**
     * Does nothing when launcher or context is null. The map is cast to Serializable, so a
     * non-null map must be serializable or the cast throws.
     */
    public static void forResult(ActivityResultLauncher<Intent> launcher, Context context, String title, String bookPeriodId,
                                 String bookPeriodName, String bookId, String periodId, String packageId, Map<String, String> fileType) {
        if (launcher != null && context != null) {
            Intent intent = new Intent(context, ResourcePoolActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("bookId", bookId);
            intent.putExtra("periodId", periodId);
            intent.putExtra("bookPeriodId", bookPeriodId);
            intent.putExtra("bookPeriodName", bookPeriodName);
            intent.putExtra("packageId", packageId);
            intent.putExtra("fileType", (Serializable) fileType);
            launcher.launch(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // mTitleTv is looked up in initToolbar, so that call must come first.
        mTitleTv.setText(getIntent().getStringExtra("title"));

        bookId = getIntent().getStringExtra("bookId");

        periodId = getIntent().getStringExtra("periodId");

        bookPeriodId = getIntent().getStringExtra("bookPeriodId");

        bookPeriodName = getIntent().getStringExtra("bookPeriodName");

        packageId = getIntent().getStringExtra("packageId");

        // Null when the screen was started through open, which puts no fileType extra; the value
        // goes to the adapter as is.
        fileType= (Map<String, String>) getIntent().getSerializableExtra("fileType");
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.frag_refresh_rv);

        refreshLayout.autoRefresh();

        feedbackTv = findViewById(R.id.activity_resource_pool_bottom_feedback_tv);
        // Only the second appended text carries feedbackSpan, so only that part of the line is
        // clickable.
        SpanUtils.with(feedbackTv)
                .append("资源内容有问题？立即 ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_gray))
                .append(" 反馈建议")
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(feedbackSpan)
                .create();

        // Starts with no data; the first successful page-1 load fills it with setList.
        adapter = new ResourcePoolAdapter(R.layout.item_resource_pool, null);

        recyclerView.addItemDecoration(new ItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(adapter);

        adapter.setFileType(fileType);

        refreshLauncher = createRefreshLauncher();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; onFail steps it back, so a retry asks for the same
                // page.
                pageNum += 1;
                loadResources();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so onSucceed replaces the list instead of appending to it.
                pageNum = 1;
                loadResources();
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the add button is matched by id; any other child click the adapter reports
                // is treated as the like toggle.
                if (view.getId() == R.id.item_resource_pool_add_tv) {
                    addPrepare((ResourceListApi.Bean.ListBean) ResourcePoolActivity.this.adapter.getItem(position));
                } else {
                    toggleAwesome((ResourceListApi.Bean.ListBean) ResourcePoolActivity.this.adapter.getItem(position));
                }
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ResourceListApi.Bean.ListBean previewItem = (ResourceListApi.Bean.ListBean) ResourcePoolActivity.this.adapter.getItem(position);

                // The display name for this row's file type, taken from the adapter's map.
                String fileType = ResourcePoolActivity.this.adapter.getFileType(position);

                // The preview opens in read-only mode with an add button. Its result returns
                // through refreshLauncher, which may set needRefresh.
                PreviewResource previewResource = new PreviewResource();
                previewResource.setFileId(previewItem.get_id())
                        .setFileUrl(previewItem.getPath())
                        .setFileExt(previewItem.getFileExt())
                        .setTypeName(fileType)
                        .setFileName(previewItem.getFileName())
                        .setFileSize(previewItem.getFileSize())
                        .setFileType(previewItem.getFileType())
                        .setResourceType(previewItem.getResourceType())
                        .setKey(previewItem.getKey())
                        .setEditMode(false)
                        .setResourceType(previewItem.getResourceType())
                        .setShowAddButton(true)
                        .setWpsUrl(previewItem.getWpsUrl())
                        .setCreator(previewItem.getCreator())
                        .setBookPeriod(bookPeriodId)
                        .setBookPeriodName(bookPeriodName);

                ResourcePreview.previewForResult(refreshLauncher, ResourcePoolActivity.this, previewResource, bookId, periodId, packageId);
            }
        });

        loadResources();
    }

    /**
     * 重新定义finish方法，将一些参数通过setResult方法传回去
     */
    @Override
    public void finish() {
        // Every exit, including the toolbar back button, reports RESULT_OK with needRefresh, so
        // the caller receives false when nothing was added.
        Intent intent = new Intent();
        intent.putExtra("needRefresh", needRefresh);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public final void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.title_tv);
        mToolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the screen without expecting a result and without bookPeriodName or fileType, so
     * those fields stay null and the feedback screen receives a null name.
     */
    public static void open(Activity activity, String title, String bookPeriodId, String bookId, String periodId, String packageId) {
        Intent intent = new Intent(activity, ResourcePoolActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bookId", bookId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("bookPeriodId", bookPeriodId);
        intent.putExtra("packageId", packageId);
        activity.startActivity(intent);
    }

    /**
     * 添加资源到准备区
     */
    public final void addPrepare(ResourceListApi.Bean.ListBean item) {
        // The uid comes from shared preferences and defaults to empty; the source is always sent
        // as "0".
        EasyHttp.post(this)
                .api(new AddPrepareApi()
                        .setBookId(bookId)
                        .setPeriodId(periodId)
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                        .setBookPeriodId(bookPeriodId)
                        .setFileId(item.get_id())
                        .setFileName(item.getFileName())
                        .setResourceType(item.getResourceType())
                        .setFileType(item.getFileType())
                        .setFileExt(item.getFileExt())
                        .setFileUrl(item.getPath())
                        .setWpsKey(item.getKey())
                        .setFileSize(item.getFileSize())
                        .setSource("0"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only server result errors are shown as a toast; other failures get only
                        // the base callback's handling.
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // Marks the change so finish reports it, then asks FunctionManager to
                        // invoke whatever is registered under "PreparedBookFragment".
                        needRefresh = true;
                        ToastUtils.show("添加成功");
                        FunctionManager.getInstance().invokeFunction("PreparedBookFragment");
                    }
                });
    }

    /**
     * Sends the opposite of the current liked flag; the local item changes only on success, so a
     * failed request leaves the row as it was.
     */
    public final void toggleAwesome(ResourceListApi.Bean.ListBean listBean) {
        EasyHttp.get(this)
                .api(new AwesomeResourceApi()
                        .setFileId(listBean.get_id())
                        .setFlag(!listBean.isAwesome()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);

                        String msg = null;
                        // The flag still holds the old state here: for example, liked with 5 likes
                        // becomes 4 and shows the unlike message; the flag is flipped only after
                        // the count changes.
                        if (listBean.isAwesome()) {
                            listBean.setAwesomeTimes(listBean.getAwesomeTimes() - 1);
                            msg = "取消点赞成功";
                        } else {
                            listBean.setAwesomeTimes(listBean.getAwesomeTimes() + 1);
                            msg = "点赞成功";
                        }
                        ToastUtils.show(msg);
                        listBean.setAwesome(!listBean.isAwesome());
                        // Redraws only this row, found by locating the item in the adapter's list.
                        adapter.notifyItemChanged(adapter.getItemPosition(listBean));
                    }
                });
    }

    public final ActivityResultLauncher<Intent> createRefreshLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // With RESULT_OK the result data is expected to be present. needRefresh only goes
                // from false to true here, so a false result never clears an earlier change.
                if (result.getResultCode() == RESULT_OK && result.getData().getBooleanExtra("needRefresh", false)) {
                    needRefresh = true;
                }
            }
        });
    }

    public final void loadResources() {
        EasyHttp.get(this)
                .api(new ResourceListApi()
                        .setBookId(bookId)
                        .setPeriodId(periodId)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<ResourceListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Both are stopped because this request may have come from either a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ResourceListApi.Bean> data) {
                        super.onSucceed(data);
                        // Page 1 replaces the list and sets the empty layout shown when the list
                        // is empty; later pages append.
                        if (pageNum == 1) {
                            adapter.setList(data.getData().getList());
                            /**
                             * 设置空页面数据
                             */
                            adapter.setEmptyView(R.layout.layout_empty_page);
                        } else {
                            adapter.addData(data.getData().getList());
                        }
                        // The total arrives as a string. With total 23 and pageSize 10, page 2
                        // gives 20 < 23 and load-more stays on, while page 3 gives 30 >= 23 and
                        // ends it.
                        if (pageNum * pageSize >= Integer.parseInt(data.getData().getTotal())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Called in both branches, so a refresh spinner never stays on after a
                        // successful load.
                        refreshLayout.finishRefresh();
                    }
                });


    }

    /**
     * The layout resource this screen reports to BaseActivity; onCreate looks up its views by id.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_resource_pool;
    }
}
