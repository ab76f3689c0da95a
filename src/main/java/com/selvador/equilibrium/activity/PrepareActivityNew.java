/*
 * Shows the user's prepared resources for one chapter of a chosen book, and lets the user reorder,
 * delete, rename, preview, pick from a resource pool and upload files. On start it loads the file
 * types, the resource types and the last used book. currentBook.getPeriodIds() holds a dotted path
 * such as bookId.id.id. Every request reads this path, and most use only its last segment as the
 * period id. Choosing a book or a chapter rewrites the path, rebuilds the chapter label and calls
 * autoRefresh, whose listener runs loadPreparedResources; that load sets packageId, which delete,
 * rename, sort, preview and the pool need. An upload goes file chooser, type dialog, MinioUpload,
 * add request, then reload.
 */
package com.selvador.equilibrium.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvador.equilibrium.adapter.PreparedAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.minio.Minio;
import com.selvador.equilibrium.base.http.api.minio.MinioUpload;
import com.selvador.equilibrium.base.http.api.prepare.AddPrepareApi;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.DeletePackageResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.FileTypeApi;
import com.selvador.equilibrium.base.http.api.prepare.LatestBookApi;
import com.selvador.equilibrium.base.http.api.prepare.PreparedResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.RecordBookApi;
import com.selvador.equilibrium.base.http.api.prepare.RecordChapter;
import com.selvador.equilibrium.base.http.api.prepare.RenameResourceApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceSortApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourceTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.equilibrium.base.ui.dialog.CenterListDialog;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.utils.FileUtils;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;
import com.selvador.equilibrium.dialog.BookDrawerPopup;
import com.selvador.equilibrium.dialog.ChapterPop;
import com.selvador.equilibrium.dialog.RenameDialog;
import com.selvador.equilibrium.fragment.ResourcePoolFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.shadow.ShadowLayout;
import com.selvador.library.customview.textview.MarqueeTextView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人备课
 */
public class PrepareActivityNew extends BaseActivity implements View.OnClickListener {


    /**
     * Pull-to-refresh container; onCreate turns load-more off, so only a refresh, started by
     * autoRefresh or by a pull, reloads the list.
     */
    public SmartRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public PreparedAdapter adapter;
    public TextView chapterTv;
    public TextView lookTv;
    public TextView uploadTv;
    public TextView noSystemTv;
    public TextView uploadEmptyTv;
    public View emptyView;
    /**
     * Set only when loadPreparedResources gets a non-empty file list, and sent with every delete,
     * rename, sort, preview and pool request, so it stays null until the first load returns files.
     */
    public String packageId;
    public MarqueeTextView mTitleTv;
    public Toolbar mToolbar;
    /**
     * Built during field initialisation with this activity, so it exists before onCreate and can
     * be used from the click handler.
     */
    public RxPermissions rxPermissions = new RxPermissions(this);
    public CenterListDialog resourceTypeDialog;
    public RenameDialog renameDialog;
    public CenterListDialog fileTypeDialog;
    public XPopup.Builder popupBuilder;
    /**
     * Filled by loadResourceTypes; it stays null until that request succeeds, and
     * chooseResourceType returns early while it is null.
     */
    public List<ResourceTypeApi.Bean> resourceTypes;
    public BookDrawerPopup bookDrawerPopup;
    /**
     * Book in use; its periodIds string is the dotted path bookId.chapterId.subId that each
     * request and the chapter label are built from.
     */
    public BookListApi.Bean currentBook;
    public LoadingDialog loadingDialog;
    /**
     * Map from file-type id to type name, filled by loadFileTypes; onCreate hands this same map to
     * the adapter, and the pool screen receives it on launch.
     */
    public Map<String, String> fileTypes = new HashMap<>();
    public ChapterPop chapterPop;
    /**
     * Chapter label built from period names, each name followed by two spaces; updateBookTitle
     * trims it before display.
     */
    public String periodNames = "";
    /**
     * Path-style name such as BookName/Chapter/Section, passed to the preview and pool screens.
     */
    public String bookPeriodName = "";
    public ShadowLayout bottomShadow;
    public ConfirmDialog permissionDialog;
    public ConfirmDialog deleteDialog;
    /**
     * Registered in onCreate through registerRefreshLauncher and used for both the preview and the
     * pool screens, so either of them can ask for a reload.
     */
    public ActivityResultLauncher<Intent> resourcePoolLauncher; // 选择资源文件

    /**
     * Registered in onCreate and launched with a GET_CONTENT intent once the storage permission is
     * granted.
     */
    public ActivityResultLauncher<Intent> fileChooserLauncher;

    /**
     * Must be called before the activity is started, as registerForActivityResult requires, which
     * is why onCreate calls it. The list reloads only when the result is OK and the returned
     * intent carries needRefresh set to true.
     */
    public final ActivityResultLauncher<Intent> registerRefreshLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    boolean needRefresh = result.getData().getBooleanExtra("needRefresh", false);
                    if (needRefresh) {
                        loadPreparedResources();
                    }
                }
            }
        });
    }

    /**
     * Adds swipe items only while the adapter has data. Delete is added first and rename second,
     * and menuClickListener depends on this order: menu position 0 means delete, any other
     * position means rename.
     */
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                int width = (int) getResources().getDimension(R.dimen.big_avatar_size);
                SwipeMenuItem deleteItem = new SwipeMenuItem(PrepareActivityNew.this).setBackground(R.color.fail_color).setWidth(width).setText(getString(R.string.delete)).setTextColor(Color.WHITE).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                SwipeMenuItem renameItem = new SwipeMenuItem(PrepareActivityNew.this).setBackground(R.color.warn_color).setWidth(width).setText(getString(R.string.rename)).setTextColor(Color.WHITE).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The text size switches between two fixed values on the saved aging preference,
                // with the larger size used when the preference is true.
                boolean aging = SpUtil.getInstance().getBoolean("aging", false);
                if (aging) {
                    deleteItem.setTextSize(39);
                    renameItem.setTextSize(39);
                } else {
                    deleteItem.setTextSize(28);
                    renameItem.setTextSize(28);
                }
                rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
                rightMenu.addMenuItem(renameItem); // 在Item右侧添加一个菜单。
            }
        }
    };
    /**
     * Closes the open menu first, then acts only on right-side menus; position 0 asks for delete
     * confirmation, and any other position opens the resource type dialog, which leads to the
     * rename dialog.
     */
    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。

            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    showDeleteConfirm(adapterPosition);
                } else {
                    PreparedResourceApi.Bean.FilesBean bean = adapter.getItem(adapterPosition);
                    chooseResourceType(bean);
                }
            }
        }
    };

    /**
     * One confirm dialog is kept and reused, but its listener is replaced on every call so that
     * the confirm button deletes the row that was swiped this time, not an earlier one.
     */
    public final void showDeleteConfirm(int position) {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(PrepareActivityNew.this).setTitle("删除提示").setContent("确定要将此资源从个人备课中删除？");
        }
        deleteDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                deleteResource(position);
            }
        });
        popupBuilder.asCustom(deleteDialog).show();
    }

    // 删除资源
    public final void deleteResource(int position) {
        // Sends the package id and the row's file id. On success the row is removed at the same
        // adapter position captured when the menu was swiped, and the confirm dialog is dismissed
        // whether the request succeeds or fails.
        EasyHttp.post(PrepareActivityNew.this).api(new DeletePackageResourceApi().setPackageId(packageId).setFileId(adapter.getItem(position).getFileId())).request(new HttpCallback<HttpData>(PrepareActivityNew.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("删除失败");
                deleteDialog.dismiss();
            }

            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
                ToastUtils.show("删除成功");
                adapter.removeAt(position);
                deleteDialog.dismiss();
            }
        });
    }

    // 拖动排序
    public OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("PrepareActivity", "onItemDragStart-------------------");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            // 开始时，item背景色变化
            int defaultColor = Color.rgb(200, 200, 200);
            // ValueAnimator.ofArgb needs API 21, so older devices skip the fade; on those devices
            // the row keeps the red set just below until the drop ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.WHITE, defaultColor);
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        Log.d("PrepareActivity", "onAnimationUpdate: 颜色值-----" + animation.getAnimatedValue());
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });

                colorAnim.setDuration(300);
                colorAnim.start();
            }
            holder.itemView.setBackgroundColor(Color.RED);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Log.d("PrepareActivity", "onItemDragMoving-------------------");
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("PrepareActivity", "onItemDragEnd-------------------");
            // pos is the row's position after the drop, and the adapter already holds the new
            // order, so the neighbours read in sortResource are the new ones.
            sortResource(pos);
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);

            int defaultColor = Color.rgb(200, 200, 200);
            // 完成颜色变化
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator colorAnim = ValueAnimator.ofArgb(defaultColor, Color.WHITE);
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });

                colorAnim.setDuration(300);
                colorAnim.start();
            }
        }
    };

    /**
     * Tells the server where a moved file now sits by sending the time values of the rows just
     * before and after it, with an empty string standing in where no neighbour exists. Example: in
     * a list of four rows, a drop at index 0 sends preTime "" and row 1's time, a drop at index 3
     * sends row 2's time and nextTime "", and a drop at index 1 sends the times of rows 0 and 2.
     */
    public final void sortResource(int index) {
        ResourceSortApi api = new ResourceSortApi().setPackageId(packageId);
        api.setFileId(adapter.getItem(index).getFileId());
        String preTime;
        String nextTime;
        if (index == 0) {
            preTime = "";
            // A single-row list has no neighbour on either side, so nothing is sent.
            if (index + 1 >= adapter.getItemCount()) {
                return;
            }
            nextTime = adapter.getItem(index + 1).getTime();
        } else if (index == adapter.getItemCount() - 1) {
            preTime = adapter.getItem(index - 1).getTime();
            nextTime = "";
        } else {
            preTime = adapter.getItem(index - 1).getTime();
            nextTime = adapter.getItem(index + 1).getTime();
        }
        api.setPreTime(preTime);
        api.setNextTime(nextTime);

        EasyHttp.post(PrepareActivityNew.this).api(api).request(new HttpCallback<HttpData<String>>(PrepareActivityNew.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
            }
        });

    }

    /**
     * Turns a picked document Uri into a File through FileUtils.uriToFileApiQ and passes it to the
     * type dialog. A cancelled pick or a missing Uri does nothing, and a null file shows a toast
     * asking for a new choice.
     */
    public final ActivityResultLauncher<Intent> registerFileChooser() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // 这个回调函数一定是在主线程执行的，所以不能进行耗时操作，否则会卡顿
                if (result.getResultCode() == RESULT_OK && result.getData().getData() != null) {
                    Uri uri = result.getData().getData();
                    File file = FileUtils.uriToFileApiQ(PrepareActivityNew.this, uri);
                    if (file != null) {
                        chooseTypeAndUpload(file);
                    } else {
                        ToastUtils.show("文件无效，请重新选择");
                    }
                }
            }
        });
    }

    /**
     * Used when the book has no saved chapter path. It follows the first child at each level down
     * to a leaf, appending each id to periodIds and each name to both labels. Example: a book with
     * id B whose first child c1 has a first child c11 with no children ends with periodIds
     * B.c1.c11 and bookPeriodName BookName/c1name/c11name.
     */
    public final void appendFirstChapterPath(List<BookListApi.ChildrenBean> list) {
        if (list != null && list.size() > 0) {
            BookListApi.ChildrenBean bean = list.get(0);
            periodNames += (bean.getPeriodName() + "  ");
            bookPeriodName += ("/" + bean.getPeriodName());
            currentBook.setPeriodIds(currentBook.getPeriodIds() + "." + bean.getId());
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                appendFirstChapterPath(bean.getChildren());
            }
        }
    }

    /**
     * Walks the tree along a saved path that no longer has the book id in front. At each level it
     * matches the id before the first dot, adds that node's name, then passes the rest of the path
     * down. Example: with ids c1.c11, c1 is matched at the top level and c11 is passed down. When
     * no dot remains, indexOf gives -1, so the whole string is used as the key.
     */
    public final void appendPeriodNames(List<BookListApi.ChildrenBean> list, String ids) {
        for (BookListApi.ChildrenBean bean : list) {
            // 这样的结构 1.1.1
            if (bean.getId().equals(ids.substring(0, ids.indexOf(".") > 0 ? ids.indexOf(".") : ids.length()))) {
                periodNames += (bean.getPeriodName() + "  ");
                bookPeriodName += ("/" + bean.getPeriodName());
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    appendPeriodNames(bean.getChildren(), ids.substring(ids.indexOf(".") + 1));
                }
            }
        }
    }

    /**
     * The failure branch only calls the base callback, so fileTypes stays empty. On success each
     * id and name pair is put into the shared map. The map is then passed to the function
     * registered under the ResourcePoolFragment class name plus -fileType, so any live pool
     * fragment gets the same types.
     */
    public final void loadFileTypes() {
        EasyHttp.get(this).api(new FileTypeApi()).request(new HttpCallback<HttpData<List<FileTypeApi.Bean>>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<List<FileTypeApi.Bean>> result) {
                super.onSucceed(result);
                List<FileTypeApi.Bean> list = result.getData();
                for (FileTypeApi.Bean bean : list) {
                    fileTypes.put(bean.getId(), bean.getTypeName());
                }
                FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-fileType", fileTypes);
            }
        });
    }

    /**
     * Asks the server for the last book used by the stored uid. With a book, it shows the bottom
     * bar and runs updateBookTitle, which starts the first list load. With no book, it shows a
     * no-book empty view, hides the bottom bar and opens the book drawer from the right so the
     * user can pick a book.
     */
    public final void loadLatestBook() {
        EasyHttp.get(this).api(new LatestBookApi().setUid(SpUtil.getInstance().getString("uid", ""))).request(new HttpCallback<HttpData<BookListApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<BookListApi.Bean> result) {
                super.onSucceed(result);
                if (result.getData() != null) {
                    currentBook = result.getData();
                    bottomShadow.setVisibility(View.VISIBLE);
                    updateBookTitle();
                } else {
                    // 没有课本数据，弹出抽屉
                    mTitleTv.setText("请选择");
                    adapter.setEmptyView(R.layout.layout_no_prepared_book);
                    bottomShadow.setVisibility(View.GONE);
                    popupBuilder.isViewMode(true).hasStatusBar(true).popupPosition(PopupPosition.Right).asCustom(bookDrawerPopup).show();
                    hideKeyboard(getContentView());
                }
            }
        });
    }

    /**
     * Saves the newly chosen book for this uid so a later loadLatestBook returns it; the response
     * is ignored either way.
     */
    public final void recordBook() {
        EasyHttp.get(this).api(new RecordBookApi().setUid(SpUtil.getInstance().getString("uid", "")).setBookId(currentBook.getId())).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
            }
        });
    }

    /**
     * Saves the full dotted chapter path for this uid; the response is ignored either way.
     */
    public final void recordChapter() {
        EasyHttp.get(this).api(new RecordChapter().setUid(SpUtil.getInstance().getString("uid", "")).setBookPeriods(currentBook.getPeriodIds())).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
            }
        });
    }

    /**
     * Without a book, it stops both refresh spinners and shows a toast, so a pull never leaves the
     * spinner running.
     */
    public final void loadPreparedResources() {
        if (currentBook == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            adapter.notifyDataSetChanged();
            ToastUtils.show("请选择课本后重试");
            return;
        }
        String uid = SpUtil.getInstance().getString("uid", "");
        // The period id is the last dotted segment: B.c1.c11 gives c11. A path with no dot gives
        // lastIndexOf -1, so the start is 0 and the whole string, the book id, is sent.
        String period = currentBook.getPeriodIds().substring(currentBook.getPeriodIds().lastIndexOf(".") + 1);
        EasyHttp.get(this).api(new PreparedResourceApi().setUid(uid).setPeriodId(period)).request(new HttpCallback<HttpData<PreparedResourceApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load clears the list rather than keeping stale rows from an earlier
                // chapter.
                adapter.setList(null);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSucceed(HttpData<PreparedResourceApi.Bean> result) {
                super.onSucceed(result);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // packageId is updated only when files are returned. An empty result keeps the
                // previous packageId and shows the inflated empty view, whose buttons lead to the
                // pool or to an upload.
                if (result.getData() != null && result.getData().getFiles() != null && !result.getData().getFiles().isEmpty()) {
                    packageId = result.getData().getPackageId();
                    adapter.setList(result.getData().getFiles());
                } else {
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_prepare_new;
    }

    /**
     * Rebuilds both labels from the current book, clears the rows and starts a refresh. A book
     * without a saved path gets one built from the first chapter at each level. A saved path has
     * its first segment, the book id, stripped before being matched against the tree. For example,
     * B.c1.c11 becomes c1.c11.
     */
    public final void updateBookTitle() {
        mTitleTv.setText(currentBook.getBookName());
        periodNames = "";
        bookPeriodName = currentBook.getBookName();
        if (TextUtils.isEmpty(currentBook.getPeriodIds())) {
            currentBook.setPeriodIds(currentBook.getId());
            appendFirstChapterPath(currentBook.getChildren());
        } else {
            String ids = currentBook.getPeriodIds().substring(currentBook.getPeriodIds().indexOf(".") + 1);
            appendPeriodNames(currentBook.getChildren(), ids);
        }

        // The trim removes the two trailing spaces that the path walkers add after the last name.
        chapterTv.setText(periodNames.trim());
        chapterTv.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        chapterPop.setBook(currentBook);
        if (adapter.getData() != null) {
            // The backing list is cleared without a notify; the refresh started next redraws the
            // list with either the new rows or the empty view.
            adapter.getData().clear();
        }
        refreshLayout.autoRefresh();
    }

    /**
     * The back icon finishes the activity, and the menu icon opens the book drawer from the right
     * with the shared popup builder.
     */
    public final void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setMarqueeEnable(true);
        mToolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击打开抽屉
        mToolbar.findViewById(R.id.menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBuilder.isViewMode(true).hasStatusBar(true).popupPosition(PopupPosition.Right).asCustom(bookDrawerPopup).show();
            }
        });
    }

    /**
     * The views and the adapter are set up before any request is made, because loadLatestBook's
     * callback touches the bottom bar, the popups and the adapter. The three loads run last.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        chapterTv = findViewById(R.id.activity_prepare_chapter_tv);
        lookTv = findViewById(R.id.frag_resource_look_tv);
        uploadTv = findViewById(R.id.frag_resource_upload_tv);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.frag_refresh_rv);
        bottomShadow = findViewById(R.id.bottom_shadow);

        // 设置数据
        adapter = new PreparedAdapter(R.layout.item_resource_bag, null);
        // The swipe menu creator reads adapter, so adapter must be assigned before this line;
        // swiping on an empty list gives no menu items.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator); //侧滑删除和重命名
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        //拖拽排序
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(dragListener);

        recyclerView.addItemDecoration(new ItemDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setFileType(fileTypes);
        // The empty view is inflated once and reused for every empty result, and both of its
        // buttons share onClick with the bottom bar buttons.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_prepared_resource, null);
        noSystemTv = emptyView.findViewById(R.id.layout_no_book_system_tv);
        uploadEmptyTv = emptyView.findViewById(R.id.layout_no_book_upload_tv);
        uploadEmptyTv.setOnClickListener(this);
        noSystemTv.setOnClickListener(this);
        lookTv.setOnClickListener(this);
        uploadTv.setOnClickListener(this);
        // Load-more is turned off, so in practice only onRefresh runs; both callbacks reload the
        // whole list, which is never paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPreparedResources();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPreparedResources();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter hides the field, so the outer instance is
                // used explicitly to read the row and its type name.
                PreparedResourceApi.Bean.FilesBean bean = PrepareActivityNew.this.adapter.getItem(position);
                String typeName = PrepareActivityNew.this.adapter.getFileType(position);
                PreviewResource previewResource = new PreviewResource();
                previewResource.setFileId(bean.getFileId()).setFileUrl(bean.getFileUrl()).setFileExt(bean.getFileExt()).setSource(bean.getSource()).setTypeName(typeName).setFileName(bean.getFileName()).setFileSize(bean.getFileSize()).setFileType(bean.getFileType()).setKey(bean.getWpsKey())
                        .setEditMode(true)
                        .setResourceType(bean.getResourceType())
                        .setWpsUrl(bean.getWpsUrl())
                        .setBookPeriod(currentBook.getPeriodIds())
                        .setBookPeriodName(bookPeriodName);
                // The preview opens in edit mode with the book id, the last path segment and
                // packageId, and reports back through resourcePoolLauncher so a change can trigger
                // a reload.
                ResourcePreview.previewForResult(resourcePoolLauncher, PrepareActivityNew.this, previewResource, currentBook.getId(), currentBook.getPeriodIds().substring(currentBook.getPeriodIds().lastIndexOf(".") + 1), packageId);
            }
        });

        // Both launchers are registered here, during onCreate, as the Activity Result API requires
        // them to be registered before the activity starts.
        resourcePoolLauncher = registerRefreshLauncher();
        fileChooserLauncher = registerFileChooser();
        popupBuilder = new XPopup.Builder(this);
        bookDrawerPopup = new BookDrawerPopup(this);
        chapterPop = new ChapterPop(this);
        // Tapping the chapter label does nothing until a book is loaded; otherwise it hands the
        // current book to the chapter popup and opens it with drag disabled.
        chapterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBook == null) {
                    return;
                }
                chapterPop.setBook(currentBook);
                popupBuilder.enableDrag(false).asCustom(chapterPop).show();
            }
        });

        // Choosing a book in the drawer replaces currentBook, rebuilds the labels, triggers the
        // reload and saves the choice on the server.
        bookDrawerPopup.setOnSelectChangeListener(new BookDrawerPopup.OnSelectChangeListener() {
            @Override
            public void onBookSelected(BookListApi.Bean bean) {
                currentBook = bean;
                updateBookTitle();
                recordBook();
            }
        });

        // The popup returns up to three levels, where the second and third may be null. The label
        // joins their names with two spaces, and the path is rebuilt as bookId.first.second.third.
        // Example: book B with chapters 3 and 7 gives B.3.7.
        chapterPop.setOnChapterSelectedListener(new ChapterPop.OnChapterSelectedListener() {
            @Override
            public void onChapterSelected(BookListApi.ChildrenBean firstBean, BookListApi.ChildrenBean secondBean, BookListApi.ChildrenBean thirdBean) {
                periodNames = firstBean.getPeriodName();
                if (secondBean != null) {
                    periodNames += ("  " + secondBean.getPeriodName());
                }

                if (thirdBean != null) {
                    periodNames += ("  " + thirdBean.getPeriodName());
                }
                chapterTv.setText(periodNames);
                chapterTv.setTextColor(ContextCompat.getColor(PrepareActivityNew.this, R.color.text_color_black));
                String periodIds;
                if (firstBean != null) {
                    periodIds = currentBook.getId() + "." + firstBean.getId();
                } else {
                    periodIds = null;
                }
                if (secondBean != null) {
                    periodIds += ("." + secondBean.getId());
                }

                if (thirdBean != null) {
                    periodIds += ("." + thirdBean.getId());
                }
                currentBook.setPeriodIds(periodIds);
                if (adapter.getData() != null) {
                    adapter.getData().clear();
                }
                // The data is cleared before autoRefresh so the old chapter's rows are gone while
                // the new ones load.
                refreshLayout.autoRefresh();
                recordChapter();
            }
        });
        loadFileTypes();
        loadResourceTypes();
        loadLatestBook();
    }

    /**
     * Both pool buttons open the pool screen with the current label, the path, the last path
     * segment, packageId and the file type map. Both upload buttons go through the storage
     * permission check first.
     */
    @Override
    public void onClick(View v) {
        if (v == lookTv || v == noSystemTv) {
            String chapterId = currentBook.getPeriodIds().substring(currentBook.getPeriodIds().lastIndexOf(".") + 1);
            ResourcePoolActivity.forResult(resourcePoolLauncher, this, chapterTv.getText().toString(), currentBook.getPeriodIds(), bookPeriodName, currentBook.getId(), chapterId, packageId, fileTypes);
        } else if (v == uploadTv || v == uploadEmptyTv) {
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // requestEach emits one Permission per requested name, so the name check keeps
                    // this branch to the storage permission only.
                    if (permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (permission.granted) {
                            //唤起文件选择器
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            fileChooserLauncher.launch(intent);
                        } else if (!permission.shouldShowRequestPermissionRationale) { // 点击了拒绝并且不再提示
                            // The settings dialog is built once and reused; its confirm button
                            // opens the permission settings page for storage and then closes
                            // itself.
                            if (permissionDialog == null) {
                                permissionDialog = new ConfirmDialog(PrepareActivityNew.this).setTitle("提示").setShowCancelBtn(false).setContent("获取权限失败，请手动授予存储权限").setPositive("前往授权").setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        List<String> permissions = new ArrayList<>();
                                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        startActivity(PermissionSettingPage.getSmartPermissionIntent(PrepareActivityNew.this, permissions));
                                        permissionDialog.dismiss();
                                    }
                                });
                            }
                            // asCustom attaches the shared builder's settings to the dialog, and
                            // the dialog is then shown through its own show call.
                            popupBuilder.asCustom(permissionDialog);
                            permissionDialog.show();
                        }
                    }
                }
            });
        }
    }


    /**
     * Stores the resource type list on success. A failure leaves it null, which disables the
     * rename path in chooseResourceType.
     */
    public final void loadResourceTypes() {
        EasyHttp.get(this).api(new ResourceTypeApi()).request(new HttpCallback<HttpData<List<ResourceTypeApi.Bean>>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<List<ResourceTypeApi.Bean>> result) {
                super.onSucceed(result);
                resourceTypes = result.getData();
            }
        });
    }


    /**
     * One rename dialog is reused; each call sets the old name and replaces the listener so it
     * captures this bean and the chosen type. On success the bean is changed in place, and only
     * its row is refreshed, found with getItemPosition.
     */
    public final void showRenameDialog(String type, PreparedResourceApi.Bean.FilesBean bean) {
        if (renameDialog == null) {
            renameDialog = new RenameDialog(this);
        }
        renameDialog.setOldName(bean.getFileName());
        renameDialog.setOnPositiveClickListener(new RenameDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(String oldName, String newName) {
                EasyHttp.post(PrepareActivityNew.this).api(new RenameResourceApi().setFileId(bean.getFileId()).setPackageId(packageId).setFileName(newName).setResourceType(type)).request(new HttpCallback<HttpData>(PrepareActivityNew.this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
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
     * Opens the type list with the bean's current type pre-selected, compared by id ignoring case;
     * if no id matches, no position is set. Choosing a type opens the rename dialog with that
     * type.
     */
    public final void chooseResourceType(PreparedResourceApi.Bean.FilesBean bean) {
        // Nothing to choose from until the resource types have come.
        if (resourceTypes == null) {
            return;
        }
        if (resourceTypeDialog == null) {
            resourceTypeDialog = new CenterListDialog(this, resourceTypes, "typeName");
        }
        resourceTypeDialog.setTitle("请选择资源类型");
        for (int i = 0; i < resourceTypes.size(); i++) {
            if (resourceTypes.get(i).getId().equalsIgnoreCase(bean.getResourceType())) {
                resourceTypeDialog.setSelectedPosition(i);
                break;
            }
        }
        popupBuilder.asCustom(resourceTypeDialog).show();
        // The builder is shared, so these flags stay off for later popups until a type is chosen
        // and the listener turns them back on.
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.dismissOnTouchOutside(false);
        resourceTypeDialog.setOnItemSelectedListener(new CenterListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                showRenameDialog(resourceTypes.get(position).getId(), bean);
                popupBuilder.dismissOnTouchOutside(true);
                popupBuilder.dismissOnBackPressed(true);
            }
        });
    }

    /**
     * Works like chooseResourceType without a pre-selection: picking a type starts the upload with
     * that type's id and turns the shared dismiss flags back on.
     */
    public final void chooseTypeAndUpload(File file) {
        if (fileTypeDialog == null) {
            fileTypeDialog = new CenterListDialog(this, resourceTypes, "typeName");
        }
        fileTypeDialog.setTitle("请选择资源类型");
        popupBuilder.asCustom(fileTypeDialog).show();
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.dismissOnTouchOutside(false);
        fileTypeDialog.setOnItemSelectedListener(new CenterListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                uploadResource(file, resourceTypes.get(position).getId());
                popupBuilder.dismissOnTouchOutside(true);
                popupBuilder.dismissOnBackPressed(true);
            }
        });
    }


    /**
     * The loading dialog stays up from the start of the file upload until the add request ends.
     * Only onSucceed and onFail of the upload listener act, and the start, progress and end
     * callbacks are left empty.
     */
    public final void uploadResource(File file, String type) {
        showLoading();
        MinioUpload.with(PrepareActivityNew.this).upload(file).setOnUploadListener(new Minio.UploadListener() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(Minio.UploadResult result) {
                AddPrepareApi api = new AddPrepareApi();
                // The upload result supplies the file name, extension, size and URL. The book
                // supplies its id, the last path segment as period id and the full path, with the
                // fixed source value "2" and the chosen type.
                api.setBookId(currentBook.getId()).setPeriodId(currentBook.getPeriodIds().substring(currentBook.getPeriodIds().lastIndexOf(".") + 1)).setUid(SpUtil.getInstance().getString("uid", "")).setBookPeriodId(currentBook.getPeriodIds()).setSource("2").setResourceType(type).setFileName(result.getFileName()).setFileExt(result.getFileExt()).setFileSize(String.valueOf(result.getFileSize())).setFileUrl(result.getUrl());
                api.setWpsKey(result.getTranscodePath());
                // Unlike the other requests here, this one is tied to an ApplicationLifecycle
                // rather than to the activity.
                EasyHttp.post(new ApplicationLifecycle()).api(api).request(new HttpCallback<HttpData<String>>(PrepareActivityNew.this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        loadingDialog.dismiss();
                        popupBuilder.dismissOnBackPressed(true).dismissOnTouchOutside(true);
                        // Only a ResultException carries a server message worth showing; other
                        // failures close the loading dialog without a toast.
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        loadPreparedResources();
                        loadingDialog.dismiss();
                        popupBuilder.dismissOnBackPressed(true).dismissOnTouchOutside(true);
                        ToastUtils.show("上传成功");
                        // After the record is added and a reload is started, the local file from
                        // the chooser is deleted.
                        file.delete();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                loadingDialog.dismiss();
                popupBuilder.dismissOnBackPressed(true).dismissOnTouchOutside(true);
                ToastUtils.show("上传失败，请重试");
            }
        });
    }


    /**
     * A single loading dialog, titled for uploads, is created on first use and shown again for
     * each later upload.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setTitle("文件上传中");
        }
        // These flags are set before asCustom so the loading dialog cannot be closed by back or an
        // outside tap. The upload and add-record callbacks turn them back on.
        popupBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false);
        popupBuilder.asCustom(loadingDialog);
        loadingDialog.show();
    }
}
