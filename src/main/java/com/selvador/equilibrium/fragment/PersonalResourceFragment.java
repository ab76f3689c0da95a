/*
 * Shows the user's personal prepared resources for the selected book in a swipe-and-drag list and
 * handles preview, upload, delete, rename and reorder. The constructor registers named
 * FunctionManager callbacks that supply the file-type map, the resource-type list, the selected
 * book and a refresh trigger. loadResources needs the book to be set, fills the PreparedAdapter
 * and stores packageId from the response. Delete, rename, sort and preview all send that
 * packageId. An upload goes from the file picker to a type dialog, then through MinioUpload and
 * AddPrepareApi, and ends with a reload.
 */
package com.selvador.equilibrium.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.activity.PrepareActivity;
import com.selvador.equilibrium.adapter.PreparedAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.minio.Minio;
import com.selvador.equilibrium.base.http.api.minio.MinioUpload;
import com.selvador.equilibrium.base.http.api.prepare.AddPrepareApi;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.DeletePackageResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.PreparedResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.RenameResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceSortApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.equilibrium.base.ui.dialog.CenterListDialog;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.base.universalinterface.FunctionHasParamNoResult;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.base.utils.FileUtils;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.RenameDialog;
import com.selvador.equilibrium.dialog.UploadTypeDialog;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.shadow.ShadowLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人备课-资源
 */
public class PersonalResourceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once in initFragmentChildView and handed back to the adapter whenever the list
     * becomes empty; its two buttons are routed through onClick.
     */
    private View emptyView;
    private SwipeRecyclerView recyclerView;
    private PreparedAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Visible only while the list has rows; hidden by the empty branches of loadResources and
     * deleteResourceRequest.
     */
    private ShadowLayout shadowLayout;
    private TextView lookTextView;
    private TextView uploadTextView;

    private TextView noBookSystemTextView;
    private TextView noBookUploadTextView;

    /**
     * One builder shared by every dialog here, so the back and outside-touch dismiss flags set by
     * one flow stay in force for later dialogs until reset.
     */
    private XPopup.Builder popupBuilder;
    private ConfirmDialog confirmDialog;
    private CenterListDialog centerListDialog;
    private UploadTypeDialog uploadTypeDialog;
    private LoadingDialog loadingDialog;
    private RenameDialog renameDialog;

    /**
     * 预览资源的回调（刷新资源列表）
     */
    private ActivityResultLauncher<Intent> previewLauncher;
    /**
     * 选择本地文件的回调
     */
    private ActivityResultLauncher<Intent> pickFileLauncher;

    /**
     * Null until the "-resourceType" callback runs; showTypeSelectList returns early while it is
     * null, and dialog positions index into this list.
     */
    private List<ResourceTypeApi.Bean> resourceTypes;

    /**
     * May arrive before the adapter exists, so both the callback and initFragmentChildView push it
     * into the adapter.
     */
    private Map<String, String> fileTypes;

    //课本
    private BookListApi.Bean book;
    /**
     * Copied from the book in the "-book" callback and passed to the preview screen.
     */
    private String bookPeriodName;
    //备课包ID
    private String packageId;

    public static PersonalResourceFragment newInstance() {
        return new PersonalResourceFragment();
    }

    /**
     * Registers four functions under keys made from this class name plus a suffix, so other
     * screens can call them by name. They can run before the views exist, so each one null-checks
     * the view it touches.
     */
    public PersonalResourceFragment() {
        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<Map<String, String>>(PersonalResourceFragment.class.getName() + "-fileType") {
            @Override
            public void function(Map<String, String> param) {
                // Kept in a field so that an adapter created later in initFragmentChildView still
                // receives it.
                fileTypes = param;
                if (adapter != null) {
                    adapter.setFileType(fileTypes);
                }
            }
        });
        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<List<ResourceTypeApi.Bean>>(PersonalResourceFragment.class.getName() + "-resourceType") {
            @Override
            public void function(List<ResourceTypeApi.Bean> param) {
                resourceTypes = param;
                if (uploadTypeDialog != null) {
                    uploadTypeDialog.setData(resourceTypes, "typeName");
                }
                // The rename dialog shows the list its choice is looked up in.
                if (centerListDialog != null) {
                    centerListDialog.setData(resourceTypes, "typeName");
                }
            }
        });
        // Storing the book and calling autoRefresh reaches loadResources through the onRefresh
        // listener, with the pull indicator shown.
        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<BookListApi.Bean>(PersonalResourceFragment.class.getName() + "-book") {
            @Override
            public void function(BookListApi.Bean param) {
                Log.e("FunctionManager", "PersonalResource function:-------book ");
                book = param;
                bookPeriodName = param.getBookPeriodName();
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        });
        // Unlike "-book", this calls loadResources directly without the refresh animation; the
        // refreshLayout check only makes sure the views have been built.
        FunctionManager.getInstance().addFunction(new FunctionNoParamNoResult(PersonalResourceFragment.class.getName() + "-refresh") {
            @Override
            public void function() {
                Log.e("FunctionManager", "PersonalResource function:-------refresh ");
                if (refreshLayout != null) {
                    Log.e("FunctionManager", "PersonalResource function:-------refresh start autoRefresh()");
                    loadResources();
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_resource_personal;
    }

    /**
     * 预览回调
     * @return
     */
    private ActivityResultLauncher<Intent> registerPreviewResult() {
        // Reloads only when the preview returns RESULT_OK with the extra "needRefresh" set to
        // true; the extra defaults to false, so other returns leave the list unchanged.
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        if (resultCode == Activity.RESULT_OK && result.getData().getBooleanExtra("needRefresh", false)) {
                            //重新获取列表数据，刷新
                            loadResources();
                        }

                    }
                });
    }

    /**
     * 选择本地文件回调
     * @return
     */
    private ActivityResultLauncher<Intent> registerPickFileResult() {
        // A cancelled pick (not RESULT_OK) or a result without a Uri does nothing; otherwise the
        // content Uri is turned into a File before the type dialog opens.
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        if (resultCode == Activity.RESULT_OK && result.getData().getData() != null) {
                            File file = FileUtils.uriToFileApiQ(getActivity(), result.getData().getData());
                            if (file != null) {
                                // The File is held by the upload dialog's listener until a type is
                                // confirmed, and is deleted only after AddPrepareApi succeeds.
                                showUploadTypeDialog(file);
                            } else {
                                ToastUtils.show("\u6587\u4ef6\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                            }
                        }

                    }
                });
    }

    /**
     * 删除资源
     * @param position
     */
    private void deleteResourceRequest(int position) {
        // The position is fixed when the confirm dialog is shown and is used both to build the
        // request and to remove the row. The confirm dialog is dismissed on success and on
        // failure.
        EasyHttp.post(this)
                .api(new DeletePackageResourceApi().setPackageId(packageId).setFileId(adapter.getItem(position).getFileId()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("\u5220\u9664\u5931\u8d25");
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // Tells the resource-pool screen to reload, since removing a file from the
                        // package changes what it shows.
                        FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-refresh");
                        ToastUtils.show("\u5220\u9664\u6210\u529f");
                        adapter.removeAt(position);
                        // When the last row goes, the empty view is reattached and the shadow bar
                        // hidden, matching the empty branch of loadResources.
                        if (adapter.getData().isEmpty()) {
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                            shadowLayout.setVisibility(View.GONE);
                        }
                        confirmDialog.dismiss();
                    }
                });
    }

    /**
     * 资源排序
     */
    private void sortResourceRequest(int draggedPosition) {
        // Runs after a drag ends, when the adapter data is already reordered, so draggedPosition
        // is the row's new index. The server places the file between its new neighbours' times,
        // and an empty string marks a missing side. With 3 rows: a drop at 0 sends pre "" and next
        // = row 1's time, a drop at 2 sends pre = row 1's time and next "", and a drop at 1 sends
        // both neighbours' times.
        PreparedResourceApi.Bean.FilesBean moved = adapter.getItem(draggedPosition);
        ResourceSortApi api = new ResourceSortApi().setPackageId(packageId).setFileId(moved.getFileId());
        if (draggedPosition == 0) {
            api.setPreTime("");
            if (draggedPosition + 1 < adapter.getItemCount()) {
                api.setNextTime(adapter.getItem(draggedPosition + 1).getTime());
            } else {
                // A single-item list has no neighbour on either side, so no request is sent.
                return;
            }
        } else {
            if (draggedPosition == adapter.getItemCount() - 1) {
                api.setPreTime(adapter.getItem(draggedPosition - 1).getTime());
                api.setNextTime("");
            } else {
                api.setPreTime(adapter.getItem(draggedPosition - 1).getTime());
                api.setNextTime(adapter.getItem(draggedPosition + 1).getTime());
            }
        }
        // On failure nothing is rolled back; the list keeps the dragged order locally.
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        // The answer is the moved file's new time; later drags send it as a neighbour's.
                        moved.setTime(data.getData());
                    }
                });
    }

    /**
     * Without a book it only stops the refresh indicators and shows a toast. Otherwise the uid
     * comes from SpUtil (default "") and the period id is the text after the last "." of
     * getPeriodIds(): "a.b.c" gives "c", and a value with no "." gives the whole string, because
     * lastIndexOf returns -1.
     */
    private void loadResources() {
        Log.e("FunctionManager", "PersonalResource function:-------refresh start getResource  11");
        if (book == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            adapter.notifyDataSetChanged();
            ToastUtils.show("\u8bf7\u9009\u62e9\u8bfe\u672c\u540e\u91cd\u8bd5");
            return;
        }
        String uid = SpUtil.getInstance().getString("uid", "");
        //学段id
        String periodId = book.getPeriodIds().substring(book.getPeriodIds().lastIndexOf(".") + 1);
        //获取资源列表
        Log.e("FunctionManager", "PersonalResource function:-------refresh start request");
        // Bound to ApplicationLifecycle rather than to the fragment, while the callback still
        // receives this fragment.
        EasyHttp.get(new ApplicationLifecycle())
                .api(new PreparedResourceApi()
                        .setUid(uid)
                        .setPeriodId(periodId))
                .request(new HttpCallback<HttpData<PreparedResourceApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load clears the list instead of keeping stale rows.
                        adapter.setList(null);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<PreparedResourceApi.Bean> data) {
                        super.onSucceed(data);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        Log.e("FunctionManager", "PersonalResource function:-------refresh  completed ");
                        // packageId is updated only when files are returned; an empty response
                        // keeps the previous value.
                        if (data.getData() != null && data.getData().getFiles() != null && !data.getData().getFiles().isEmpty()) {
                            shadowLayout.setVisibility(View.VISIBLE);
                            packageId = data.getData().getPackageId();
                            adapter.setList(data.getData().getFiles());
                        } else {
                            // Empty or missing data shows the empty view, with its upload and
                            // system buttons, and hides the shadow bar.
                            adapter.setEmptyView(emptyView);
                            adapter.setList(null);
                            adapter.notifyDataSetChanged();
                            shadowLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the views, registers both result launchers, and sets up the adapter with drag and
     * swipe menus before attaching it and wiring refresh and item clicks.
     */
    @Override
    public void initFragmentChildView(View parentView) {
        popupBuilder = new XPopup.Builder(getActivity());
        //空视图
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent so it can be handed to the adapter as its empty view.
        emptyView = inflater.inflate(R.layout.layout_no_prepared_resource, null);
        noBookSystemTextView = emptyView.findViewById(R.id.layout_no_book_system_tv);
        noBookUploadTextView = emptyView.findViewById(R.id.layout_no_book_upload_tv);
        noBookUploadTextView.setOnClickListener(this);
        noBookSystemTextView.setOnClickListener(this);

        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        recyclerView = parentView.findViewById(R.id.frag_refresh_rv);
        lookTextView = parentView.findViewById(R.id.frag_resource_look_tv);
        uploadTextView = parentView.findViewById(R.id.frag_resource_upload_tv);
        shadowLayout = parentView.findViewById(R.id.shadow);
        lookTextView.setVisibility(View.GONE);
        uploadTextView.setOnClickListener(this);

        previewLauncher = registerPreviewResult();
        pickFileLauncher = registerPickFileResult();

        // Starts with no data; rows arrive from loadResources through setList.
        adapter = new PreparedAdapter(R.layout.item_resource_bag, null);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // Dragging reorders rows inside the adapter; dragListener then reports the final index to
        // sortResourceRequest.
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(dragListener);

        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // fileTypes may still be null here; the "-fileType" callback sets it again when the map
        // arrives.
        adapter.setFileType(fileTypes);

        // Load-more is disabled and the whole list comes in one request, so both listeners just
        // reload it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadResources();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadResources();
            }
        });
        // Builds a PreviewResource from the tapped row plus the book's period data, with edit mode
        // on. It launches through previewLauncher, so a result carrying "needRefresh" reloads the
        // list. The type name comes from the adapter's fileType lookup for that row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //跳转至预览页面
                PreparedResourceApi.Bean.FilesBean resource = PersonalResourceFragment.this.adapter.getItem(position);
                String fileType = PersonalResourceFragment.this.adapter.getFileType(position);
                PreviewResource previewResource = new PreviewResource();
                previewResource.setFileId(resource.getFileId())
                        .setFileUrl(resource.getFileUrl())
                        .setFileExt(resource.getFileExt())
                        .setSource(resource.getSource())
                        .setTypeName(fileType)
                        .setFileName(resource.getFileName())
                        .setFileSize(resource.getFileSize())
                        .setFileType(resource.getFileType())
                        .setKey(resource.getWpsKey())
                        .setEditMode(true)
                        .setResourceType(resource.getResourceType()).setWpsUrl(resource.getWpsUrl())
                        .setBookPeriod(book.getPeriodIds())
                        .setBookPeriodName(bookPeriodName);
                // Passes the book id, the period id taken after the last "." (as in loadResources)
                // and the current packageId.
                ResourcePreview.previewForResult(previewLauncher, getActivity(), previewResource,
                        book.getId(), book.getPeriodIds().substring(book.getPeriodIds().lastIndexOf(".") + 1), packageId);

            }
        });
    }

    /**
     * First load; if no book has been delivered yet, loadResources only shows its toast and
     * returns.
     */
    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        loadResources();
    }

    /**
     * Both upload buttons open the system chooser for any openable file, and the result goes to
     * pickFileLauncher. The no-book system button calls the function registered under
     * PrepareActivity's class name.
     */
    @Override
    public void onClick(View v) {
        if (v == uploadTextView || v == noBookUploadTextView) {
            //上传资源到个人备课包
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            //启动
            pickFileLauncher.launch(intent);
        } else if (v == noBookSystemTextView) {
            FunctionManager.getInstance().invokeFunction(PrepareActivity.class.getName());
        }
    }

    /**
     * Every row gets two right-side items, delete at index 0 and rename at index 1;
     * menuClickListener depends on this order. No menu is built while the adapter has no data.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                return;
            }
            int width = (int) getResources().getDimension(R.dimen.big_avatar_size);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.fail_color)
                    .setWidth(width).setText(getString(R.string.delete)).setTextColor(Color.WHITE).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem renameItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.warn_color)
                    .setWidth(width).setText(getString(R.string.rename)).setTextColor(Color.WHITE).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The SpUtil flag "aging" selects text size 39 for both items; otherwise 28 is used.
            if (SpUtil.getInstance().getBoolean("aging", false)) {
                deleteItem.setTextSize(39);
                renameItem.setTextSize(39);
            } else {
                deleteItem.setTextSize(28);
                renameItem.setTextSize(28);
            }
            rightMenu.addMenuItem(deleteItem);
            rightMenu.addMenuItem(renameItem);
        }
    };

    /**
     * 删除确认对话框
     */
    private void showDeleteConfirm(int position) {
        // The dialog is created once, but its listener is replaced on each call so that confirming
        // deletes the most recently chosen position.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity())
                    .setTitle("\u5220\u9664\u63d0\u793a")
                    .setContent("\u786e\u5b9a\u8981\u5c06\u6b64\u8d44\u6e90\u4ece\u4e2a\u4eba\u5907\u8bfe\u4e2d\u5220\u9664\uff1f");
        }
        confirmDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                deleteResourceRequest(position);
            }
        });
        popupBuilder.asCustom(confirmDialog).show();
    }

    /**
     * Closes the swiped menu first, then acts only on right-side menus. Menu index 0 asks to
     * confirm a delete; any other index opens the type list, which leads on to renaming.
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge /* 菜单对象 */, int adapterPosition /* 监听的Item position */) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的position。

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    //删除
                    showDeleteConfirm(adapterPosition);
                } else {
                    PreparedResourceApi.Bean.FilesBean item = adapter.getItem(adapterPosition);
                    //重命名,选择资源类型
                    showTypeSelectList(item);
                }
            }
        }
    };

    /**
     * 重命名资源
     * @param type
     */
    private void renameResourceRequest(String type, PreparedResourceApi.Bean.FilesBean bean) {
        // Reached after a resource type is picked. On confirm it posts the file id, packageId, new
        // name and chosen type. On success it updates the bean in place and refreshes the row
        // found by getItemPosition(bean), which still finds it if rows moved meanwhile. On failure
        // the dialog stays open.
        if (renameDialog == null) {
            renameDialog = new RenameDialog(getActivity());
        }
        renameDialog.setOldName(bean.getFileName());
        renameDialog.setOnPositiveClickListener(new RenameDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(String oldName, String newName) {
                EasyHttp.post(PersonalResourceFragment.this)
                        .api(new RenameResourceApi().setFileId(bean.getFileId())
                                .setPackageId(packageId).setFileName(newName).setResourceType(type))
                        .request(new HttpCallback<HttpData>(PersonalResourceFragment.this) {
                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);

                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                super.onSucceed(data);
                                renameDialog.dismiss();
                                bean.setResourceType(type);
                                bean.setFileName(newName);
                                adapter.notifyItemChanged(adapter.getItemPosition(bean));
                            }
                        });
            }
        });
        popupBuilder.asCustom(renameDialog).show();
    }

    /**
     * 显示资源类型对话框
     */
    private void showTypeSelectList(PreparedResourceApi.Bean.FilesBean bean) {
        // Nothing to choose from until the resource types have come.
        if (resourceTypes == null) {
            return;
        }
        if (centerListDialog == null) {
            // The dialog is built once; later type lists reach it through the "-resourceType"
            // callback.
            centerListDialog = new CenterListDialog(getActivity(), resourceTypes, "typeName");
        }
        centerListDialog.setTitle("\u8bf7\u9009\u62e9\u8d44\u6e90\u7c7b\u578b");
        // Preselects the type whose id matches the row's current type, ignoring case; if none
        // matches, the dialog keeps its earlier selection.
        for (int i = 0; i < resourceTypes.size(); i++) {
            if (resourceTypes.get(i).getId().equalsIgnoreCase(bean.getResourceType())) {
                centerListDialog.setSelectedPosition(i);
                break;
            }
        }
        popupBuilder.asCustom(centerListDialog).show();
        popupBuilder.dismissOnBackPressed(Boolean.TRUE);
        popupBuilder.dismissOnTouchOutside(Boolean.TRUE);
        // Set on every call so the listener captures the current bean; the selected index is
        // mapped to an id in resourceTypes before renaming.
        centerListDialog.setOnItemSelectedListener(new CenterListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                renameResourceRequest(resourceTypes.get(position).getId(), bean);
                popupBuilder.dismissOnBackPressed(Boolean.TRUE);
                popupBuilder.dismissOnTouchOutside(Boolean.TRUE);
            }
        });
    }

    /**
     * 资源类型对话框
     * @param file
     */
    private void showUploadTypeDialog(File file) {
        // Built once with the resourceTypes value of that moment; later lists reach it through the
        // "-resourceType" callback. Back and outside-touch dismissal stay off until a type is
        // confirmed, and then they are turned back on.
        if (uploadTypeDialog == null) {
            uploadTypeDialog = new UploadTypeDialog(getActivity(), resourceTypes, "typeName");
        }
        uploadTypeDialog.setTitle("\u8bf7\u9009\u62e9\u8d44\u6e90\u7c7b\u578b");
        popupBuilder.asCustom(uploadTypeDialog).show();
        popupBuilder.dismissOnBackPressed(Boolean.FALSE);
        popupBuilder.dismissOnTouchOutside(Boolean.FALSE);
        uploadTypeDialog.setOnConfirmClickListener(new UploadTypeDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(int position) {
                uploadFileRequest(file, resourceTypes.get(position).getId());
                popupBuilder.dismissOnBackPressed(Boolean.TRUE);
                popupBuilder.dismissOnTouchOutside(Boolean.TRUE);
            }
        });
    }

    /**
     * 上传个人备课
     * @param file
     * @param resourceType
     */
    private void uploadFileRequest(File file, String resourceType) {
        // Runs in two stages: MinioUpload stores the file and returns its name, extension, size,
        // url and transcode path, then AddPrepareApi records it in the personal package for the
        // current book. The loading dialog stays up until either stage fails or the second one
        // succeeds.
        showLoading();
        MinioUpload.with(this).upload(file).setOnUploadListener(new Minio.UploadListener() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(Minio.UploadResult result) {
                AddPrepareApi api = new AddPrepareApi();
                // The period id is cut from getPeriodIds() as in loadResources, while the full
                // string is sent as bookPeriodId; source "2" is sent as given.
                api.setBookId(book.getId())
                        .setPeriodId(book.getPeriodIds().substring(book.getPeriodIds().lastIndexOf(".") + 1))
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                        .setBookPeriodId(book.getPeriodIds())
                        .setSource("2")
                        .setResourceType(resourceType)
                        .setFileName(result.getFileName())
                        .setFileExt(result.getFileExt())
                        .setFileSize(String.valueOf(result.getFileSize()))
                        .setFileUrl(result.getUrl());
                // The transcode path from the upload result is sent as the WPS key, which preview
                // later reads back as getWpsKey().
                api.setWpsKey(result.getTranscodePath());
                //调用上传
                EasyHttp.post(new ApplicationLifecycle()).api(api).request(new HttpCallback<HttpData<String>>(PersonalResourceFragment.this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        loadingDialog.dismiss();
                        popupBuilder.dismissOnBackPressed(Boolean.TRUE).dismissOnTouchOutside(Boolean.TRUE);
                        // Only server-side ResultException messages are shown; other failures
                        // close the loading dialog without a message.
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        //刷新
                        loadResources();
                        loadingDialog.dismiss();
                        popupBuilder.dismissOnBackPressed(Boolean.TRUE).dismissOnTouchOutside(Boolean.TRUE);
                        ToastUtils.show("\u4e0a\u4f20\u6210\u529f");
                        file.delete();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            // A failure in the storage stage stops the flow before AddPrepareApi and restores the
            // dismiss flags.
            @Override
            public void onFail(Exception e) {
                loadingDialog.dismiss();
                popupBuilder.dismissOnBackPressed(Boolean.TRUE).dismissOnTouchOutside(Boolean.TRUE);
                ToastUtils.show("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        });
    }

    /**
     * A drag start fades the row's background from white to light grey over 300 ms. A drag end
     * sends the sort request first, then fades the row back to white.
     */
    private OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            Log.d("BaseFragment", "onItemDragStart-------------------");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int beginColor = Color.WHITE;
            int endColor = Color.rgb(200, 200, 200);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 及以上使用 ArgbEvaluator 进行颜色过渡
                ValueAnimator colorAnimator = ValueAnimator.ofArgb(beginColor, endColor);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int animatedValue = (int) animator.getAnimatedValue();
                        Log.d("BaseFragment", "onAnimationUpdate: \u989c\u8272\u503c-----" + animator.getAnimatedValue());
                        holder.itemView.setBackgroundColor(animatedValue);
                    }
                });
                colorAnimator.setDuration(300); // 持续时间以毫秒为单位
                colorAnimator.start();
            }
            holder.itemView.setBackgroundColor(Color.RED);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Log.d("BaseFragment", "onItemDragMoving-------------------");
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
            Log.d("BaseFragment", "onItemDragEnd-------------------");
            // The position given at drag end is the row's final index, which sortResourceRequest
            // uses to find its neighbours.
            sortResourceRequest(position);
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int beginColor = Color.rgb(200, 200, 200);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 及以上使用 ArgbEvaluator 进行颜色过渡
                ValueAnimator colorAnimator = ValueAnimator.ofArgb(beginColor, Color.WHITE);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int animatedValue = (int) animator.getAnimatedValue();
                        holder.itemView.setBackgroundColor(animatedValue);
                    }
                });
                colorAnimator.setDuration(300); // 持续时间以毫秒为单位
                colorAnimator.start();
            }
        }
    };


    /**
     * Created once and reused. Back and outside-touch dismissal are turned off so the upload
     * cannot be interrupted; both upload callbacks turn them back on when they finish.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity()).setTitle("\u6587\u4ef6\u4e0a\u4f20\u4e2d");
        }
        popupBuilder.dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE);
        popupBuilder.asCustom(loadingDialog);
        loadingDialog.show();
    }
}
