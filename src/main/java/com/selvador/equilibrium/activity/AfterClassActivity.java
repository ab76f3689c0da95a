/*
 * Shows a paged list of after-class service resources, filtered by a category chosen in a
 * right-side drawer, an optional set of grades and a chapter path picked in a cascading picker.
 * onCreate wires the views and listeners, then starts three requests: the category list that fills
 * the drawer, a permission check that may show a blocking dialog, and a first refresh of the list.
 * Choosing a category stores its id and grade ids in the shared query, fetches that category's
 * chapter tree into chapters, clears the chapter path and refreshes. pageNum is shared by refresh,
 * load-more and the picker; requestList sends it, and its callbacks read it again to decide
 * between replacing and appending rows.
 */
package com.selvador.equilibrium.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.adapter.AfterClassAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassServiceApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassServiceEnabledApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.AfterClassVideoApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryChapterApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.GradeListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.ui.activity.preview.util.ResourcePreview;
import com.selvador.equilibrium.base.ui.dialog.picker.PickerHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.AfterClassDrawerPopup;
import com.selvador.equilibrium.dialog.NoPermissionDialog;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so it can be opened by path through the router as well as by
 * intent.
 */
@Route(path = "/app/native/main/afterClassActivity")
public class AfterClassActivity extends BaseActivity {
    // 课后服务分类
    public List<CategoryApi.Bean> categories;
    // 右边抽屉
    public AfterClassDrawerPopup drawerPopup;
    // popup Builder
    public XPopup.Builder popupBuilder;
    /**
     * Starts with no data; requestList replaces its rows for page 1 and appends them for later
     * pages.
     */
    public AfterClassAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public TextView titleTv;
    public Toolbar mToolbar;
    public TextView chapterTv;
    // 章节数据集
    public ArrayList<CategoryApi.Bean> chapters;
    // 当前选中的章节路径
    public List<CategoryApi.Bean> selectedCategories;

    // 查询条件信息
    public AfterClassQuery query = new AfterClassQuery("4744902658344357kum73ph1");
    // 无权限提示框
    public NoPermissionDialog noPermissionDialog;

    @Keep
    public static class AfterClassQuery {
        /**
         * Set once by the constructor and copied into every list request.
         */
        public String demoOrUniqueFlag;
        /**
         * Stays null until a category is picked in the drawer, so the first automatic refresh in
         * onCreate runs without a series.
         */
        public String AfterCourseSeries;
        /**
         * Replaced only when the drawer reports a non-empty grade list, so an empty grade
         * selection keeps the previous ids.
         */
        public List<String> gradeIds;

        public AfterClassQuery(String id) {
            this.demoOrUniqueFlag = id;
        }

        public String getAfterCourseSeries() {
            return AfterCourseSeries;
        }

        public String getDemoOrUniqueFlag() {
            return demoOrUniqueFlag;
        }

        public List<String> getGradeIds() {
            return gradeIds;
        }

        public void setAfterCourseSeries(String afterCourseSeries) {
            this.AfterCourseSeries = afterCourseSeries;
        }

        public void setDemoOrUniqueFlag(String demoOrUniqueFlag) {
            this.demoOrUniqueFlag = demoOrUniqueFlag;
        }

        public void setGradeIds(List<String> gradeIds) {
            this.gradeIds = gradeIds;
        }
    }

    // 分页
    public int pageNum = 1;
    /**
     * Page numbers are 1-based; each request asks for this many rows.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_after_class;
    }

    /**
     * The menu click uses popupBuilder and drawerPopup, which onCreate creates after this call;
     * they exist by the time a click can arrive.
     */
    public final void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.title_tv);
        mToolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.findViewById(R.id.menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBuilder.isViewMode(true)
                        .hasStatusBar(true)
                        .popupPosition(PopupPosition.Right)
                        .asCustom(drawerPopup)
                        .show();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        chapterTv = findViewById(R.id.activity_after_class_chapter_tv);
        recyclerView = findViewById(R.id.frag_refresh_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Lets a short first page that does not fill the screen still trigger loading the next
        // page.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        popupBuilder = new XPopup.Builder(this);
        drawerPopup = new AfterClassDrawerPopup(this);

        recyclerView.addItemDecoration(new ItemDecoration(this, OrientationHelper.VERTICAL));

        adapter = new AfterClassAdapter<>(R.layout.item_after_class, null);
        recyclerView.setAdapter(adapter);

        // Refresh restarts at page 1 and load-more advances the page before requesting; both reuse
        // the current chapter path, which is null until one is picked.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                refreshList(selectedCategories);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                refreshList(selectedCategories);
            }
        });


        drawerPopup.setOnSelectChangeListener(new AfterClassDrawerPopup.OnSelectChangeListener() {
            @Override
            public void onAfterClassSelected(CategoryApi.Bean afterClass, List<GradeListApi.Bean> grades) {
                // The old chapter path no longer belongs to the new category, so the label goes
                // back to the gray prompt.
                chapterTv.setTextColor(ContextCompat.getColor(AfterClassActivity.this, R.color.text_color_gray));
                chapterTv.setText("请选择");
                if (afterClass != null) {
                    query.setAfterCourseSeries(afterClass.getId());
                    titleTv.setText(afterClass.getName());
                }
                if (grades != null && grades.size() > 0) {
                    query.setGradeIds(toGradeIds(grades));
                }
                // Runs asynchronously; chapters changes only when its response arrives.
                requestChapters(afterClass);
                // Clearing the path makes the refresh filter by series and grades alone;
                // autoRefresh goes through onRefresh, which resets pageNum to 1.
                selectedCategories = null;
                refreshLayout.autoRefresh();
            }
        });

        chapterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chapters stays null until a chapter request succeeds, so the tap prompts for a
                // category and opens the drawer instead of the picker.
                if (chapters == null) {
                    ToastUtils.show("请先选择分类");
                    popupBuilder.isViewMode(true)
                            .hasStatusBar(true)
                            .popupPosition(PopupPosition.Right)
                            .asCustom(drawerPopup)
                            .show();
                    return;
                }
                // The picker callback returns the chosen names and the index chosen at each level
                // of the chapter tree.
                PickerHelper.getInstance().init(AfterClassActivity.this)
                        .setData(chapters)
                        .setPickerCallback(new PickerHelper.PickerCallback() {
                            @Override
                            public void callback(List<String> path, List<Integer> indexes) {
                                if (indexes != null) {
                                    // Joins the names with " - " and cuts the trailing separator,
                                    // e.g. names "Unit 1" and "Lesson 2" give "Unit 1 - Lesson 2 -
                                    // ", trimmed to "Unit 1 - Lesson 2".
                                    String name = "";
                                    for (int i = 0; i < indexes.size(); i++) {
                                        name += path.get(i) + " - ";
                                    }

                                    int idx = name.lastIndexOf(" - ");
                                    name = name.substring(0, idx);
                                    chapterTv.setText(name);
                                    chapterTv.setTextColor(ContextCompat.getColor(AfterClassActivity.this, R.color.text_color_black));
                                }
                                // Null indexes mean nothing was picked, so the path and list stay
                                // as they are.
                                if (indexes == null) {
                                    return;
                                }

                                // Walks the tree from the root: the first index picks a top-level
                                // chapter and each later index picks a child of the previous bean,
                                // e.g. indexes [2, 0] give chapters[2] then its child 0.
                                List<CategoryApi.Bean> beans = new ArrayList<>();
                                beans.add(chapters.get(indexes.get(0)));
                                for (int i = 1; i < indexes.size(); i++) {
                                    beans.add(beans.get(beans.size() - 1).getChild().get(indexes.get(i)));
                                }
                                // Stored so later refreshes and load-mores keep filtering by this
                                // path.
                                selectedCategories = beans;
                                // A new path starts again at page 1, whatever page was loaded before.
                                pageNum = 1;
                                refreshList(beans);
                            }
                        })
                        .show();
            }
        });

        // Turns the tapped row into a read-only PreviewResource and opens it; service rows carry a
        // resource type, while video rows set the file type on the resource.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Object item = AfterClassActivity.this.adapter.getItem(position);
                // Any item that is not a service row is handled as a video row.
                if (item instanceof AfterClassServiceApi.Bean.ListBean) {
                    AfterClassServiceApi.Bean.ListBean bean = (AfterClassServiceApi.Bean.ListBean) item;
                    PreviewResource resource = new PreviewResource();
                    resource.setFileId(bean.getFileId())
                            .setFileUrl(bean.getFileUrl())
                            .setFileExt(bean.getFileExt())
                            .setFileName(bean.getFileName())
                            .setFileSize(bean.getFileSize())
                            .setEditMode(false)
                            .setResourceType(bean.getResourceType())
                            .setWpsUrl(bean.getReviewUrl());
                    ResourcePreview.afterPreview(AfterClassActivity.this, resource, bean.getFileType());
                } else {
                    AfterClassVideoApi.Bean.ListBean bean = (AfterClassVideoApi.Bean.ListBean) item;
                    PreviewResource resource = new PreviewResource();
                    resource.setFileId(bean.getFileId())
                            .setFileUrl(bean.getFileUrl())
                            .setFileExt(bean.getFileExt())
                            .setFileName(bean.getFileName())
                            .setFileSize(bean.getFileSize())
                            .setEditMode(false)
                            .setWpsUrl(bean.getReviewUrl())
                            .setFileType(bean.getFileType());

                    ResourcePreview.afterPreview(AfterClassActivity.this, resource, bean.getFileType());
                }
            }
        });

        // The three requests run independently, so their responses may arrive in any order.
        loadCategories();

        checkServiceEnabled();

        refreshLayout.autoRefresh();
    }

    /**
     * Returns an empty list, not null, for null or empty input and keeps the grades' order.
     */
    public final List<String> toGradeIds(List<GradeListApi.Bean> grades) {
        List<String> gradeIds = new ArrayList<>();
        if (grades != null && !grades.isEmpty()) {
            for (int i = 0; i < grades.size(); i++) {
                gradeIds.add(grades.get(i).getId());
            }
        }
        return gradeIds;
    }

    /**
     * Only the deepest bean of the path filters the list, e.g. a path chapter then lesson sends
     * the lesson's id; a null or empty path leaves the item unset.
     */
    public final void applyLastCategory(List<CategoryApi.Bean> beans, AfterClassServiceApi api) {
        if (beans != null && !beans.isEmpty()) {
            api.setAfterCourseItem(beans.get(beans.size() - 1).getId());
        }
    }

    /**
     * A null category sends an empty series; the flag is the same value the query starts with. A
     * failed request leaves chapters unchanged.
     */
    public final void requestChapters(CategoryApi.Bean afterClass) {
        Log.d("AfterClassActivity", "getChapter: ");
        CategoryChapterApi api = new CategoryChapterApi()
                .setAfterCourseSeries(afterClass == null ? "" : afterClass.getId())
                .setDemoOrUniqueFlag("4744902658344357kum73ph1");
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ArrayList<CategoryApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<ArrayList<CategoryApi.Bean>> result) {
                        super.onSucceed(result);
                        chapters = result.getData();
                    }
                });
    }

    public final void refreshList(List<CategoryApi.Bean> categories) {
        requestList(categories);
    }

    /**
     * Builds a POST from the query, the current page and the last bean of the given path.
     */
    public final void requestList(List<CategoryApi.Bean> categories) {
        AfterClassServiceApi api = new AfterClassServiceApi();
        api.setDemoOrUniqueFlag(query.getDemoOrUniqueFlag())
                .setPageNum(pageNum)
                .setPageSize(pageSize);
        api.setAfterCourseSeries(query.getAfterCourseSeries());
        applyLastCategory(categories, api);
        api.setGradeIds(query.getGradeIds());
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<AfterClassServiceApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // The same callback serves refresh and load-more, so both indicators are
                        // finished whichever one is running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<AfterClassServiceApi.Bean> result) {
                        super.onSucceed(result);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Page 1 replaces the rows and installs the empty-page layout for when it
                        // has none; later pages append.
                        if (pageNum == 1) {
                            if (result.getData() != null) {
                                adapter.setList(result.getData().getList());
                                adapter.setEmptyView(R.layout.layout_empty_page);
                            }
                        } else {
                            if (result.getData() != null) {
                                adapter.addData(result.getData().getList());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the top-level categories by code and hands them to the drawer on success.
     */
    public final void loadCategories() {
        // 加载课后服务大类
        EasyHttp.get(this)
                .api(new CategoryApi().setCode("AfterCourseSeries"))
                .request(new HttpCallback<HttpData<List<CategoryApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<CategoryApi.Bean>> result) {
                        super.onSucceed(result);
                        categories = result.getData();
                        drawerPopup.setCategory(categories);
                    }
                });
    }

    /**
     * Reads the school id stored under "organId", falling back to "", and shows the no-permission
     * dialog when the server answers false.
     */
    public final void checkServiceEnabled() {
        AfterClassServiceEnabledApi api = new AfterClassServiceEnabledApi()
                .setSchoolId(SpUtil.getInstance().getString("organId", ""));
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        super.onSucceed(result);
                        if (!result.getData()) {
                            showNoPermissionDialog();
                        }
                    }
                });
    }

    /**
     * The dialog is created once and reused; its listener is set again on each call. The negative
     * button also closes this screen, the positive one only dismisses.
     */
    public final void showNoPermissionDialog() {
        if (noPermissionDialog == null) {
            noPermissionDialog = new NoPermissionDialog(this);
        }
        noPermissionDialog.setOnButtonClickListener(new NoPermissionDialog.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {
                noPermissionDialog.dismiss();
                finish();
            }

            @Override
            public void onPositiveClick() {
                noPermissionDialog.dismiss();
            }
        });
        // Outside touches and back presses cannot close the dialog, so one of its buttons must be
        // used.
        popupBuilder.dismissOnTouchOutside(false).dismissOnBackPressed(false);
        popupBuilder.asCustom(noPermissionDialog).show();
    }
}
