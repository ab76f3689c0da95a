/*
 * Shows a paged, pull-to-refresh list of resources for the current book and period, filterable by
 * resource type, where each row can be added to the prepared set, liked or opened in a preview.
 * The constructor registers named FunctionManager callbacks that other screens use to push file
 * types, resource types, the chosen book or a refresh request. These callbacks write shared fields
 * such as bookId, periodId, resourceType and pageNum, which loadResourceList reads.
 * initFragmentChildView builds the views and wires the type dialog, the refresh layout and the
 * click listeners. Refresh resets pageNum to 1, and load-more increments it before
 * loadResourceList runs.
 */
package com.selvador.equilibrium.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.adapter.ResourcePoolAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.AddPrepareApi;
import com.selvador.equilibrium.base.http.api.prepare.AwesomeResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceListApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.equilibrium.base.universalinterface.FunctionHasParamNoResult;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.ResourceTypeDialog;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源池
 */
public class ResourcePoolFragment extends BaseFragment {

    /**
     * The same map object is handed to the adapter, so merges done by the '-fileType' callback
     * reach it even before setFileType is called again.
     */
    public Map<String, String> fileTypes = new HashMap<>();
    public TextView typeTextView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ResourcePoolAdapter adapter;
    /**
     * One-based. It is reset to 1 by onRefresh and the '-book' and '-refresh' callbacks,
     * incremented by onLoadMore, and stepped back after a failed load-more.
     */
    public int pageNum = 1;//页码数 默认为1
    public int pageSize = 10;//每页显示条数 默认10条
    /**
     * Its id is sent as the type filter of every list request. The empty id belongs to the 'all'
     * entry.
     */
    public ResourceTypeApi.Bean resourceType = new ResourceTypeApi.Bean();
    /**
     * showTypeDialog finds the current selection here with indexOf, so resourceType should be an
     * element of this list, or equal to one.
     */
    public List<ResourceTypeApi.Bean> resourceTypes = new ArrayList<>();
    public ResourceTypeDialog typeDialog;
    /**
     * These four fields are written only by the '-book' callback and stay null until it runs.
     */
    public String bookId;
    public String bookPeriodId;
    public String periodId;
    public String bookPeriodName;
    public ActivityResultLauncher<Intent> previewLauncher;
    /**
     * Set to true after a successful add, or when the preview returns needRefresh, and never reset
     * in this class.
     */
    public boolean needRefresh;

    public static ResourcePoolFragment newInstance() {
        return new ResourcePoolFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_resource_pool;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
    }

    @Override
    public void initFragmentChildView(View view) {
        // The 'all' entry is appended to whatever list resourceTypes holds at this moment. If the
        // '-resourceType' callback has already replaced that list, the entry lands after the
        // pushed types, inside the caller's list.
        resourceType.setTypeName("全部");
        resourceType.setId("");
        resourceTypes.add(resourceType);

        typeTextView = view.findViewById(R.id.frag_resource_pool_type_tv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.frag_refresh_rv);
        // The list starts empty, and rows appear only after the first successful loadResourceList.
        adapter = new ResourcePoolAdapter(R.layout.item_resource_pool, null);
        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setFileType(fileTypes);
        // The dialog is built over the current list. The '-resourceType' callback later pushes a
        // replacement in through setData.
        typeDialog = new ResourceTypeDialog(getActivity(), resourceTypes, "typeName");
        typeDialog.setOnItemSelectedListener(new ResourceTypeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The picked bean itself is stored, so showTypeDialog can find it again by
                // indexOf. autoRefresh then reaches onRefresh, which reloads page 1 with the new
                // filter.
                resourceType = resourceTypes.get(position);
                typeTextView.setText(resourceType.getTypeName());
                refreshLayout.autoRefresh();
            }
        });

        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the popup, which works because showTypeDialog keeps taps on
                // the label from dismissing it.
                if (typeDialog.isShow()) {
                    typeDialog.dismiss();
                } else {
                    showTypeDialog();
                }
            }
        });

        // The launcher is stored so that item clicks can start the preview and receive its result
        // in the callback built by registerPreviewLauncher.
        previewLauncher = registerPreviewLauncher();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the request, so loadResourceList asks for the next
                // page. loadResourceList's onFail undoes it.
                pageNum++;
                loadResourceList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadResourceList();
            }
        });
        // Child clicks go through ItemChildClickListener so that SingleClickAspect can filter them
        // before addPrepare or toggleAwesome runs.
        adapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ResourceListApi.Bean.ListBean item = (ResourceListApi.Bean.ListBean) ResourcePoolFragment.this.adapter.getItem(
                        position);
                // The adapter maps the row to a type label through the shared fileTypes map, and
                // that label travels as the preview's type name.
                String fileType = ResourcePoolFragment.this.adapter.getFileType(position);
                PreviewResource resource = new PreviewResource();
                //传入item对象

                resource.setFileId(item.get_id())
                        .setFileUrl(item.getPath())
                        .setFileExt(item.getFileExt())
                        .setTypeName(fileType)
                        .setFileName(item.getFileName())
                        .setFileSize(item.getFileSize())
                        .setFileType(item.getFileType())
                        .setResourceType(item.getResourceType())
                        .setKey(item.getKey())
                        .setEditMode(false)
                        .setResourceType(item.getResourceType())
                        .setShowAddButton(true)
                        .setWpsUrl(item.getWpsUrl())
                        .setCreator(item.getCreator())
                        .setBookPeriod(bookPeriodId)
                        .setBookPeriodName(bookPeriodName)
                        .setHavePrepare(item.isHavePrepare())
                ;
                // Because the preview starts through previewLauncher, its result comes back to the
                // callback in registerPreviewLauncher.
                ResourcePreview.previewForResult(previewLauncher, getActivity(), resource,bookId,periodId,"");
            }
        });
    }

    /**
     * Posts the item with the current book, period and stored uid (empty when none is saved) as
     * source "0". Only the success callback changes the item locally.
     */
    public final void addPrepare(ResourceListApi.Bean.ListBean item) {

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
                        .setSource("0")
                )
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only server-side result errors are shown to the user. Other failures are
                        // left to the base callback.
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        needRefresh = true;
                        item.setHavePrepare(true);
                        // The row is located again by item rather than by the clicked position,
                        // because the list may have been refreshed or extended while the request
                        // was pending.
                        adapter.notifyItemChanged(adapter.getItemPosition(item));
                        ToastUtils.show("添加成功");
                        // These screens are reached only by exact registered name, so the
                        // "-refresh" suffix and the bare "PreparedBookFragment" key must match
                        // what they registered.
                        FunctionManager.getInstance().invokeFunction(PersonalResourceFragment.class.getName() + "-refresh");
                        FunctionManager.getInstance().invokeFunction("PreparedBookFragment");
                    }
                });
    }

    /**
     * 点赞
     */
    public final void toggleAwesome(ResourceListApi.Bean.ListBean item) {

        // Sends the flipped like flag. The local count and flag change only once the server
        // succeeds, so a failed request leaves the row as it was.
        EasyHttp.get(this)
                .api(new AwesomeResourceApi()
                        .setFileId(item.get_id())
                        .setFlag(!item.isAwesome())
                )
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        String msg = "";
                        // isAwesome still holds the old state here, so the count is adjusted
                        // before the flag flips. A liked item with 5 likes becomes unliked with 4,
                        // and an unliked item with 5 becomes liked with 6.
                        if (item.isAwesome()) {
                            item.setAwesomeTimes(item.getAwesomeTimes() - 1);
                            msg = "取消点赞成功";
                        } else {
                            item.setAwesomeTimes(item.getAwesomeTimes() + 1);
                            msg = "点赞成功";
                        }
                        ToastUtils.show(msg);
                        item.setAwesome(!item.isAwesome());
                        adapter.notifyItemChanged(adapter.getItemPosition(item));
                    }
                });

    }

    /**
     * Builds the launcher that opens the preview; the preview's result only ever sets needRefresh.
     */
    public final ActivityResultLauncher<Intent> registerPreviewLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // Only an OK result whose extra is true sets the flag. A false extra or a
                    // cancelled preview leaves any earlier true in place.
                    if (intent.getBooleanExtra("needRefresh", false)) {
                        needRefresh = true;
                    }
                }
            }
        });
    }

    /**
     * Registers callbacks with FunctionManager under this class name plus a suffix, and other
     * screens invoke them by those names. They can run before the view exists, which is why
     * adapter, refreshLayout, typeTextView and typeDialog are checked for null.
     */
    public ResourcePoolFragment() {
        FunctionManager.getInstance().addFunction((new FunctionHasParamNoResult<Map<String, String>>(
                ResourcePoolFragment.class.getName() + "-fileType") {
            @Override
            public void function(Map<String, String> types) {
                // putAll merges, so pushed keys overwrite matching entries and the others are
                // kept. Without an adapter, initFragmentChildView hands the map over later.
                fileTypes.putAll(types);
                if (adapter != null) {
                    adapter.setFileType(fileTypes);
                }
            }

        }));
        FunctionManager.getInstance().addFunction((new FunctionHasParamNoResult<List<ResourceTypeApi.Bean>>(
                ResourcePoolFragment.class.getName() + "-resourceType") {
            @Override
            public void function(List<ResourceTypeApi.Bean> types) {
                // The caller's list is stored by reference. A null or empty list is still stored
                // and passed to the dialog, but the current selection is kept.
                resourceTypes = types;
                if (resourceTypes != null && !resourceTypes.isEmpty()) {
                    // The first pushed type becomes the selection, but nothing reloads here, so
                    // rows keep the old filter until the next refresh.
                    resourceType = resourceTypes.get(0);
                    // The label exists only once the view is built.
                    if (typeTextView != null) {
                        typeTextView.setText(resourceType.getTypeName());
                    }
                }
                if (typeDialog != null) {
                    typeDialog.setData(resourceTypes, "typeName");
                }
            }

        }));

        FunctionManager.getInstance().addFunction((new FunctionHasParamNoResult<BookListApi.Bean>(
                ResourcePoolFragment.class.getName() + "-book") {
            @Override
            public void function(BookListApi.Bean book) {
                Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" function:-------book ");
                bookId = book.getId();
                bookPeriodId = book.getPeriodIds();
                // periodId is the text after the last dot: "a.b.c" gives "c". A value without a
                // dot is kept whole, because lastIndexOf returns -1 and substring starts at 0.
                periodId = book.getPeriodIds().substring(book.getPeriodIds().lastIndexOf(".") + 1);
                bookPeriodName = book.getBookPeriodName();
                Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" function:-------book,mRefreshLayout==null--- " + (refreshLayout == null));
                if (refreshLayout != null) {
                    // Changing books resets the filter to a new 'all' bean. It is not an element
                    // of resourceTypes, so showTypeDialog's indexOf matches it only through
                    // equals.
                    resourceType = new ResourceTypeApi.Bean();
                    resourceType.setTypeName("全部");
                    resourceType.setId("");
                    pageNum = 1;
                    // autoRefresh reaches onRefresh, which sets pageNum to 1 again and loads the
                    // new book's first page.
                    refreshLayout.autoRefresh();
                }
            }

        }));
        FunctionManager.getInstance().addFunction((new FunctionNoParamNoResult(
                ResourcePoolFragment.class.getName() + "-refresh") {
            @Override
            public void function() {
                Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" function:-------refresh ");
                // Calls loadResourceList directly instead of autoRefresh, so the refresh header is
                // not driven. The null check skips the reload before the view exists.
                if (refreshLayout!=null){
                    Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" function:-------refresh  start autoRefresh" );
                    pageNum = 1;
                    loadResourceList();
                }
            }

        }));
        Log.e(BaseFragment.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+": ---"+ResourcePoolFragment.class.getName());
    }

    /**
     * Requests page pageNum for the current book, period and type filter. The same method serves
     * refresh and load-more, and pageNum tells them apart.
     */
    public final void loadResourceList() {
        Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" function:-------refresh  start request");
        EasyHttp.get(new ApplicationLifecycle())
                .api(new ResourceListApi()
                        .setBookId(bookId)
                        .setPeriodId(periodId)
                        .setResourceType(resourceType.getId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<ResourceListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Both finish calls run because this callback cannot tell whether a
                        // refresh or a load-more started it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ResourceListApi.Bean> data) {
                        super.onSucceed(data);
                        // Returns early before the adapter exists, skipping every list and
                        // refresh-layout update.
                        if (adapter == null) {
                            return;
                        }
                        Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" getData:------- ");
                        if (pageNum == 1) {
                            // Clearing first means a null payload on page 1 leaves an empty list,
                            // which is why the empty-page layout is set each time.
                            adapter.setList(null);
                            if (data.getData() != null) {
                                adapter.setList(data.getData().getList());
                            }
                            adapter.setEmptyView(R.layout.layout_empty_page);
                            Log.e(FunctionManager.class.getSimpleName(),ResourcePoolFragment.class.getSimpleName()+" getData:pageNum == 1------- "+ Arrays.toString(adapter.getData().toArray()));
                        } else {
                            if (data.getData() != null) {
                                adapter.addData(data.getData().getList());
                            }
                        }

                        // A missing payload ends paging. Otherwise paging ends once pageSize *
                        // pageNum reaches the parsed total: with pageSize 10, pageNum 3 and total
                        // "25", 30 >= 25 stops load-more, while a total of "31" keeps it on.
                        if (data.getData() == null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if ((pageSize * pageNum) >= Integer.parseInt(data.getData().getTotal())) {
                            //所有数据全部加载完毕
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // Runs after the load-more state is settled, so a refresh ends with the
                        // footer already marked as more or no more data.
                        refreshLayout.finishRefresh();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the items' current fields, for example after returning from the
        // preview, without reloading from the server.
        adapter.notifyDataSetChanged();
    }

    public final void showTypeDialog() {
        // indexOf gives -1 when the current selection is not in the list, as after the '-book'
        // reset.
        typeDialog.setSelectedPosition(resourceTypes.indexOf(resourceType));
        // Taps outside the popup pass through, and taps on the label do not dismiss it, leaving
        // the label's click listener to toggle it.
        new XPopup.Builder(getActivity())
                .atView(typeTextView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .isClickThrough(true)
                .notDismissWhenTouchInView(typeTextView)
                .asCustom(typeDialog)
                .show();

    }
}
