/*
 * A side drawer with two tabs, each hosting a fragment in R.id.pop_content through the host
 * activity's FragmentManager. One tab chooses phase, grade, subject and semester; the other picks
 * a book that has already been prepared. switchFragment hides the fragment currently shown and
 * adds or shows the other, reusing instances registered under their class-name tag. On confirm,
 * the first tab's four choices are validated and sent to QueryBookApi, and the first book returned
 * goes to OnSelectChangeListener; the second tab's book is passed on directly. The drawer closes
 * after a book is handed over, and with no listener set confirm only closes it.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.DrawerPopupView;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.PhaseGradeListApi;
import com.selvador.equilibrium.base.http.api.prepare.PhaseListApi;
import com.selvador.equilibrium.base.http.api.prepare.QueryBookApi;
import com.selvador.equilibrium.base.http.api.prepare.SemesterListApi;
import com.selvador.equilibrium.base.http.api.prepare.SubjectListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.dialog.fragment.BookSelectFragment;
import com.selvador.equilibrium.dialog.fragment.PreparedBookFragment;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 教材选择弹窗
 */
public class BookDrawerPopup extends DrawerPopupView implements RadioGroup
        .OnCheckedChangeListener {
    public RadioGroup tabGroup;
    public ArrayList<Fragment> fragments;
    /**
     * Used as an index into fragments, so each TYPE constant must match the order in which
     * initFragments adds the fragments.
     */
    public int currentType = TYPE_BOOK;
    /**
     * Set by casting the context in onCreate; a context that is not a FragmentActivity throws
     * ClassCastException there.
     */
    public FragmentActivity activity;

    public static final int TYPE_BOOK = 0;
    public static final int TYPE_PREPARED_BOOK = 1;
    public Fragment currentFragment;
    public Button sureButton;
    public OnSelectChangeListener selectChangeListener;

    public BookDrawerPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_book_drawer;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        activity = (FragmentActivity) getContext();
        sureButton = findViewById(R.id.pop_book_sure_btn);
        initFragments();
        tabGroup = findViewById(R.id.pop_book_drawer_tab_rg);
        tabGroup.setOnCheckedChangeListener(this);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm just closes the drawer and skips all validation and
                // querying.
                if (selectChangeListener == null)
                    dismiss();
                else if (currentFragment instanceof BookSelectFragment) {
                    //通过接口查询id
                    BookSelectFragment fragment = (BookSelectFragment) currentFragment;
                    PhaseListApi.Bean phase =
                            fragment.getSelectedPhase();
                    PhaseGradeListApi.Bean grade =
                            fragment.getSelectedGrade();
                    SubjectListApi.Bean subject =
                            fragment.getSelectedSubject();
                    SemesterListApi.Bean semester = fragment.getSelectedSemester();
                    // Checked in this order; the first missing choice shows its toast and returns,
                    // so the drawer stays open.
                    if (phase == null) {
                        ToastUtils.show("请选择学段");
                        return;
                    }
                    if (grade == null) {
                        ToastUtils.show("请选择年级");
                        return;
                    }
                    if (subject == null) {
                        ToastUtils.show("请选择学科");
                        return;
                    }
                    if (semester == null) {
                        ToastUtils.show("请选择上下册");
                        return;
                    }
                    // The drawer closes only from the query callback, and only once a book has
                    // been returned.
                    queryBook(phase.getId(), grade.getId(), subject.getId(),
                            semester.getSemester());
                } else {
                    // 选择已备课的教材
                    PreparedBookFragment fragment = (PreparedBookFragment) currentFragment;
                    // Any fragment that is not a BookSelectFragment is cast to
                    // PreparedBookFragment; its book goes to the listener with no server query.
                    selectChangeListener.onBookSelected(fragment.getSelectedBook());
                    BookDrawerPopup.this.dismiss();
                }
            }
        });


    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }


    /**
     * 查询课本
     *
     * @param phaseId   学段ID
     * @param gradeId   年级ID
     * @param subjectId 学科ID
     */
    public final void queryBook(String phaseId, String gradeId, String subjectId,
                                String semester) {
        // ApplicationLifecycle binds the request to an application-wide lifecycle rather than to
        // this popup's lifecycle.
        EasyHttp.get(new ApplicationLifecycle())
                .api(new QueryBookApi()
                        .setPhaseId(phaseId)
                        .setGradeId(gradeId)
                        .setSubjectId(subjectId)
                        .setSemester(semester))
                .request(new HttpCallback<HttpData<List<BookListApi.Bean>>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }) {
                    // Failure runs only the base HttpCallback handling; nothing is shown here and
                    // the drawer stays open.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<BookListApi.Bean>> data) {
                        super.onSucceed(data);
                        List<BookListApi.Bean> books = data.getData();
                        // A null or empty list keeps the drawer open with a toast; otherwise only
                        // the first book is used and any others are ignored.
                        if (books != null && books.size() > 0) {
                            selectChangeListener.onBookSelected(books.get(0));
                            BookDrawerPopup.this.dismiss();
                        } else {
                            ToastUtils.show("暂无课本，请重新选择");
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public final void initFragments() {
        // Order matters: index 0 is TYPE_BOOK and index 1 is TYPE_PREPARED_BOOK.
        fragments = new ArrayList<>(2);
        fragments.add(BookSelectFragment.newInstance());
        fragments.add(PreparedBookFragment.newInstance());
        // Runs in onCreate before the radio group listener is attached, so the book-selection tab
        // is always the one shown first.
        switchFragment(TYPE_BOOK);
    }

    public final void switchFragment(int currentType) {
        this.currentType = currentType;
        //1.开始事务，选择切换显示Fragment
        FragmentTransaction transaction =
                activity.getSupportFragmentManager().beginTransaction();
        //2.判断上一个对象是否非空，非空则采用隐藏的方式；为空代表是第一次调用，直接使用add即可
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The fragment is looked up by class-name tag in the activity's manager, so an instance
        // already added there is reused instead of being added again. One left by another drawer
        // lives in that drawer's container, so this drawer adds its own.
        Fragment newFragment =
                activity.getSupportFragmentManager().findFragmentByTag(fragments.get(this.currentType).getClass().getName());
        if (newFragment == null || !fragments.contains(newFragment)) {
            newFragment = fragments.get(currentType);
        }
        //5.更新
        currentFragment = newFragment;
        // commit() is asynchronous, so the pending transactions are run first to make isAdded
        // reflect earlier switches; otherwise a quick second switch could add the same fragment
        // again.
        activity.getSupportFragmentManager().executePendingTransactions();
        if (!currentFragment.isAdded()) {
            // The class-name tag is what the findFragmentByTag lookup above matches on a later
            // switch.
            transaction.add(R.id.pop_content, currentFragment,
                    currentFragment.getClass().getName());
        } else {
            transaction.show(currentFragment);
        }
        //6.提交
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id is ignored and leaves the current fragment shown.
        if (checkedId == R.id.pop_book_drawer_book_rb)
            switchFragment(TYPE_BOOK);
        else if (checkedId == R.id.pop_book_drawer_prepared_rb)
            switchFragment(TYPE_PREPARED_BOOK);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }


    public interface OnSelectChangeListener {
        void onBookSelected(BookListApi.Bean book);
    }
}
