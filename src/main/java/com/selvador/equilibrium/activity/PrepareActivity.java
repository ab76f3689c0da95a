/*
 * Textbook resource screen: a title and chapter selector above two tabbed fragments, a resource
 * pool and personal resources. onCreate wires the views and popups, then starts three HTTP loads:
 * file types, resource types and the latest book. Results reach the fragments only through
 * FunctionManager, keyed by the fragment class name plus a suffix ("-book", "-fileType",
 * "-resourceType"). Choosing a book or chapter rewrites the shared periodText, bookPath and the
 * book's dot-joined period id chain, records the choice on the server and pushes the book to both
 * fragments. FeedbackSpan reads the book and path through the package-private getters.
 */
package com.selvador.equilibrium.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.FileTypeApi;
import com.selvador.equilibrium.base.http.api.prepare.LatestBookApi;
import com.selvador.equilibrium.base.http.api.prepare.RecordBookApi;
import com.selvador.equilibrium.base.http.api.prepare.RecordChapter;
import com.selvador.equilibrium.base.http.api.prepare.ResourceTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.dialog.BookDrawerPopup;
import com.selvador.equilibrium.dialog.ChapterPop;
import com.selvador.equilibrium.fragment.PersonalResourceFragment;
import com.selvador.equilibrium.fragment.ResourcePoolFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.textview.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/native/main/prepareActivity")
public class PrepareActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public Toolbar mToolbar;
    public MarqueeTextView mTitleTv;

    private TextView chapterTv;

    /**
     * Index into fragments of the tab being shown.
     */
    private int currentTab = 0;
    private RadioGroup tabGroup;
    private RadioButton platformRb;
    private ArrayList<Fragment> fragments;
    /**
     * Fragment currently shown; switchTab hides it before showing the next one.
     */
    private Fragment currentFragment;

    /**
     * Created during field initialisation with this activity; it reads book and bookPath only when
     * clicked, so they can still be unset at this point.
     */
    private ClickableSpan feedbackSpan = new FeedbackSpan(this);
    private TextView feedbackTv;
    private XPopup.Builder popupBuilder;
    private BookDrawerPopup bookDrawer;
    private ChapterPop chapterPop;
    /**
     * The selected book. It stays null until the latest-book request or the drawer supplies one,
     * and the chapter label ignores taps until then.
     */
    private BookListApi.Bean book;
    /**
     * Chapter names joined by two spaces, shown in chapterTv.
     */
    private String periodText = "";
    /**
     * Book name followed by "/" and each chapter name, also stored as the book's period name.
     */
    private String bookPath = "";
    /**
     * File type id to name. A repeated id keeps the name from the last entry.
     */
    private Map<String, String> fileTypes = new HashMap<>();

    private List<ResourceTypeApi.Bean> resourceTypes;
    /**
     * Resource types with a leading "all" entry whose id is empty, for the resource pool fragment.
     */
    private List<ResourceTypeApi.Bean> allResourceTypes = new ArrayList<>();

    BookListApi.Bean getBook() {
        return book;
    }

    String getBookPath() {
        return bookPath;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_prepare;
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setMarqueeEnable(true);

        mToolbar.findViewById(R.id.back_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // popupBuilder and bookDrawer are assigned later in onCreate, so this listener depends on
        // them existing before the first tap.
        mToolbar.findViewById(R.id.menu_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupBuilder.isViewMode(true)
                                .hasStatusBar(true)
                                .popupPosition(PopupPosition.Right)
                                .asCustom(bookDrawer)
                                .show();
                    }
                });
        Log.e("TAG", "initToolbar: "+PersonalResourceFragment.class.getName());
    }

    private void initFragments() {
        // Tab index 0 is the resource pool and 1 is personal resources; onCheckedChanged and
        // switchTab depend on this order.
        fragments = new ArrayList<>(2);
        fragments.add(ResourcePoolFragment.newInstance());
        fragments.add(PersonalResourceFragment.newInstance());
        switchTab(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 初始化Toolbar **/
        initToolbar();
        chapterTv = findViewById(R.id.activity_prepare_chapter_tv);
        /** 初始化资源列表 **/
        tabGroup = findViewById(R.id.resource_tab_rg);
        platformRb = findViewById(R.id.resource_tab_platform_rb);
        feedbackTv = findViewById(R.id.activity_bottom_feedback_tv);
        tabGroup.setOnCheckedChangeListener(this);

        SpanUtils.with(feedbackTv)
                .append("资源内容有问题？立即 ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_gray))
                .append(" 反馈建议")
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(feedbackSpan)
                .create();
        initFragments();
        popupBuilder = new XPopup.Builder(this);
        bookDrawer = new BookDrawerPopup(this);
        chapterPop = new ChapterPop(this);
        // The chapter popup only opens once a book is loaded, and it is refreshed with that book
        // each time.
        chapterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book == null)return;
                chapterPop.setBook(book);
                popupBuilder.enableDrag(false)
                        .asCustom(chapterPop)
                        .show();
            }
        });
        feedbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Selecting a book resets the chapters from the book's own period ids (or its first
        // chapters), then records the book on the server.
        bookDrawer.setOnSelectChangeListener(new BookDrawerPopup.OnSelectChangeListener() {
            @Override
            public void onBookSelected(BookListApi.Bean bookBean) {
                book = bookBean;
                refreshBookView();
                recordBook();
            }
        });
        chapterPop.setOnChapterSelectedListener(new ChapterPop.OnChapterSelectedListener() {
            @Override
            public void onChapterSelected(BookListApi.ChildrenBean chapter1, BookListApi.ChildrenBean chapter2, BookListApi.ChildrenBean chapter3) {
                // chapter1 is used without a null check here, so the listener relies on it always
                // being set; chapter2 and chapter3 are optional.
                periodText = chapter1.getPeriodName();
                bookPath = book.getBookName() + "/" + chapter1.getPeriodName();
                if (chapter2 != null) {
                    periodText += ("  " + chapter2.getPeriodName());
                    bookPath += "/" + chapter2.getPeriodName();
                }
                if (chapter3 != null) {
                    periodText += ("  " + chapter3.getPeriodName());
                    bookPath += "/" + chapter3.getPeriodName();
                }
                chapterTv.setText(periodText);
                chapterTv.setTextColor(ContextCompat.getColor(PrepareActivity.this, R.color.text_color_black));

                // Builds the chain book id, then each chapter id, joined by dots. For example,
                // book 5 with chapters 10 and 12 gives "5.10.12". refreshBookView later parses
                // this format.
                String periodIds = null;
                if (chapter1 != null)periodIds = book.getId()+"."+chapter1.getId();
                if (chapter2 != null)periodIds += "."+chapter2.getId();
                if (chapter3 != null)periodIds += "."+chapter3.getId();
                book.setPeriodIds(periodIds);
                book.setBookPeriodName(bookPath);
                // The server record is sent before the fragments are told, using the period ids
                // just set on the book.
                recordChapter();
                FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-book", book);
                FunctionManager.getInstance().invokeFunction(PersonalResourceFragment.class.getName() + "-book", book);
            }
        });
        /** 加载资源类型 **/
        loadFileTypes();
        loadResourceTypes();
        /** 加载默认教材 **/
        loadLatestBook();

        // Lets other code select the platform tab by the activity class name. Checking the radio
        // button goes through onCheckedChanged to switchTab(0).
        FunctionManager.getInstance().addFunction(new FunctionNoParamNoResult(PrepareActivity.class.getName()) {
            @Override
            public void function() {
                platformRb.setChecked(true);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.resource_tab_platform_rb) {
            switchTab(0);
        } else if (checkedId == R.id.resource_tab_personal_rb) {
            switchTab(1);
        }
    }

    private void switchTab(int index) {
        currentTab = index;
        // The chapter label is hidden only for an index above 1.
        if (currentTab > 1) {
            chapterTv.setVisibility(View.GONE);
        } else {
            chapterTv.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // The fragment manager's copy, found by the class-name tag, is preferred over the list
        // instance, so a fragment already attached by the manager is reused instead of a second
        // one being added.
        Fragment newCurrent = getSupportFragmentManager().findFragmentByTag(fragments.get(currentTab).getClass().getName());
        if (newCurrent == null) {
            newCurrent = fragments.get(index);
        }

        currentFragment = newCurrent;


        // Runs earlier commits now, so isAdded reflects a fragment that a previous switch added
        // but whose transaction had not run yet.
        getSupportFragmentManager().executePendingTransactions();

        if (!currentFragment.isAdded()) {
            // The class name is used as the tag so that the lookup above finds this fragment on
            // later switches.
            transaction.add(R.id.content, currentFragment, currentFragment.getClass().getName());
        } else {
            transaction.show(currentFragment);
        }

        transaction.commit();
    }

    /** 按[章节ID]从树结构中找出对应的名称拼接成字符串 **/
    private void buildPeriodNames(List<BookListApi.ChildrenBean> list, String periods) {
        for (BookListApi.ChildrenBean bean : list) {
            // Compares the id before the first dot (or the whole string if there is none) with
            // each sibling. A match appends its name and recurses into its children with the rest
            // of the chain, e.g. "3.7" matches id 3, then looks for 7 among its children.
            if (bean.getId().equals(periods.substring(0, periods.indexOf(".")>0 ? periods.indexOf(".") : periods.length()))) {
                periodText += (bean.getPeriodName() + "  ");
                bookPath += ("/" + bean.getPeriodName());
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    buildPeriodNames(bean.getChildren(), periods.substring(periods.indexOf(".") + 1));
                }
            }
        }
    }

    /** 拼接书的全部名称 **/
    private void refreshBookView() {
        mTitleTv.setText(book.getBookName());
        periodText = "";
        // The path and label are rebuilt from scratch, so both must be reset before the names are
        // appended.
        bookPath = book.getBookName();

        // With no saved chapters, the chain starts as the book id and appendFirstPeriods extends
        // it along the first child at each level. Otherwise the leading book id is dropped before
        // walking the tree.
        if (TextUtils.isEmpty(book.getPeriodIds())) {
            book.setPeriodIds(book.getId());
            appendFirstPeriods(book.getChildren());
        } else {
            String period = book.getPeriodIds().substring(book.getPeriodIds().indexOf(".") + 1);
            buildPeriodNames(book.getChildren(), period);
        }
        // Trimming removes the trailing double space that each appended name leaves. An empty
        // result shows the prompt text instead.
        chapterTv.setText(TextUtils.isEmpty(periodText.trim()) ? "请选择" : periodText.trim());
        chapterTv.setTextColor(ContextCompat.getColor(PrepareActivity.this, R.color.text_color_black));

        //设置数据
        chapterPop.setBook(book);
        book.setBookPeriodName(bookPath);
        //各Fragment重新加载资源
        FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-book", book);
        FunctionManager.getInstance().invokeFunction(PersonalResourceFragment.class.getName() + "-book", book);

    }


    /**
     * Follows only the first child at each depth, appending its name to the label and path and its
     * id to the book's period chain. It stops at an empty or null child list.
     */
    private void appendFirstPeriods(List<BookListApi.ChildrenBean> children) {
        if (children == null || children.size() <= 0) {
            return;
        }
        BookListApi.ChildrenBean bean = children.get(0);
        periodText += (bean.getPeriodName() + "  ");
        bookPath += "/" + bean.getPeriodName();
        book.setPeriodIds(book.getPeriodIds() + "." + bean.getId());
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            appendFirstPeriods(bean.getChildren());
        }
    }


    /** 加载最新教材 **/
    private void loadLatestBook() {
        // The user id comes from SpUtil, with an empty string when none is stored.
        EasyHttp.get(this)
                .api(new LatestBookApi()
                        .setUid(SpUtil.getInstance().getString("uid", "")))
                .request(new HttpCallback<HttpData<BookListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<BookListApi.Bean> result) {
                        super.onSucceed(result);
                        // A null book means none was chosen before, so the book drawer opens for
                        // the user to pick one. The selection listener then takes over.
                        if (result.getData() != null) {
                            book = result.getData();
                            refreshBookView();
                        } else {
                            /** 没有选择过课本时，打开教材选择抽屉 **/
                            mTitleTv.setText("请选择");
                            popupBuilder.isViewMode(true)
                                    .hasStatusBar(true)
                                    .popupPosition(PopupPosition.Right)
                                    .asCustom(bookDrawer)
                                    .show();
                            hideKeyboard(getContentView());
                        }
                    }
                });
    }

    /**
     * 获取资源类型
     */
    private void loadResourceTypes() {
        EasyHttp.get(this).api(new ResourceTypeApi())
                .request(new HttpCallback<HttpData<List<ResourceTypeApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<ResourceTypeApi.Bean>> result) {
                        super.onSucceed(result);
                        // The personal resource fragment gets the server list as is, while the
                        // resource pool gets it behind an extra "all" entry.
                        resourceTypes = result.getData();
                        FunctionManager.getInstance().invokeFunction(PersonalResourceFragment.class.getName() + "-resourceType", resourceTypes);

                        //添加全部资源选项
                        ResourceTypeApi.Bean all = new ResourceTypeApi.Bean();
                        all.setTypeName("全部");
                        // An empty id stands for no type filter in this entry.
                        all.setId("");
                        allResourceTypes.add(all);
                        allResourceTypes.addAll(result.getData());
                        FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-resourceType", allResourceTypes);
                    }
                });
    }

    /**
     * 获取文件类型
     */
    private void loadFileTypes() {
        EasyHttp.get(this)
                .api(new FileTypeApi())
                .request(new HttpCallback<HttpData<List<FileTypeApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<FileTypeApi.Bean>> result) {
                        super.onSucceed(result);
                        // Fragments get the map only after every entry is added, so both see the
                        // same complete id-to-name table.
                        for (FileTypeApi.Bean bean : result.getData()) {
                            fileTypes.put(bean.getId(), bean.getTypeName());
                        }
                        FunctionManager.getInstance().invokeFunction(ResourcePoolFragment.class.getName() + "-fileType", fileTypes);
                        FunctionManager.getInstance().invokeFunction(PersonalResourceFragment.class.getName() + "-fileType", fileTypes);
                    }
                });
    }

    /**
     * 记录当前正在学习的教学书
     */
    private void recordBook() {
        // Sends the user id and the selected book id. Beyond the base callback handling, the
        // response is not used.
        EasyHttp.get(this)
                .api(new RecordBookApi()
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                        .setBookId(book.getId())
                )
                .request(new HttpCallback<HttpData>(this) {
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
     * 记录当前正在学习的教学书的章节
     */
    private void recordChapter() {
        // Sends the full dot-joined period chain built when the chapter was chosen. Beyond the
        // base callback handling, the response is not used.
        EasyHttp.get(this)
                .api(new RecordChapter()
                        .setUid(SpUtil.getInstance().getString("uid", ""))
                        .setBookPeriods(book.getPeriodIds())
                )
                .request(new HttpCallback<HttpData>(this){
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

}
