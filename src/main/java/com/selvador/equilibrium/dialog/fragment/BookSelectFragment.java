/*
 * Lets the user pick a phase, grade, subject and semester from four lists. Each list is filled by
 * a network request whose parameters come from the selections in the lists above it. The loads
 * form a chain: loadPhases fills the phases, then onPhaseChanged calls loadGrades. Grades in turn
 * lead to loadSubjects, and subjects lead to loadSemesters. Tapping a phase, grade or subject
 * starts the chain again from the level below it. A load returns without making a request when a
 * level above has no selected item, and that stops the chain. The four getSelected methods read
 * the adapters' current selections and cast them to their bean types.
 */
package com.selvador.equilibrium.dialog.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selvador.equilibrium.base.decoration.GridItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.PhaseGradeListApi;
import com.selvador.equilibrium.base.http.api.prepare.PhaseListApi;
import com.selvador.equilibrium.base.http.api.prepare.SemesterListApi;
import com.selvador.equilibrium.base.http.api.prepare.SubjectListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.dialog.adapter.BookAdapter;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class BookSelectFragment extends BaseFragment {

    public RecyclerView phaseRecyclerView; // 学段
    public RecyclerView gradeRecyclerView; // 年级
    public RecyclerView subjectRecyclerView; // 课程
    public RecyclerView semesterRecyclerView; // 册别

    /**
     * The adapters are declared with the raw BookAdapter type, so every read of getSelectedItem
     * needs a cast to the level's bean type.
     */
    public BookAdapter phaseAdapter;
    public BookAdapter gradeAdapter;
    public BookAdapter subjectAdapter;
    public BookAdapter semesterAdapter;

    /**
     * Throws if called before initFragmentChildView has created phaseAdapter; the same holds for
     * the other three getters.
     */
    public PhaseListApi.Bean getSelectedPhase() {
        return (PhaseListApi.Bean) phaseAdapter.getSelectedItem();
    }

    public PhaseGradeListApi.Bean getSelectedGrade() {
        return (PhaseGradeListApi.Bean) gradeAdapter.getSelectedItem();
    }

    public SubjectListApi.Bean getSelectedSubject() {
        return (SubjectListApi.Bean) subjectAdapter.getSelectedItem();
    }

    public SemesterListApi.Bean getSelectedSemester() {
        return (SemesterListApi.Bean) semesterAdapter.getSelectedItem();
    }

    public static BookSelectFragment newInstance() {
        BookSelectFragment fragment = new BookSelectFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_book_select;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        loadPhases();
    }

    @Override
    public void initFragmentChildView(View view) {
        phaseRecyclerView = view.findViewById(R.id.phase_rv);
        gradeRecyclerView = view.findViewById(R.id.grade_rv);
        subjectRecyclerView = view.findViewById(R.id.subject_rv);
        semesterRecyclerView = view.findViewById(R.id.semester_rv);

        // Every adapter starts with null data; the lists arrive later through setList in the
        // request callbacks.
        phaseAdapter = new BookAdapter<PhaseListApi.Bean>(R.layout.item_book, null);
        gradeAdapter = new BookAdapter<PhaseGradeListApi.Bean>(R.layout.item_book, null);
        subjectAdapter = new BookAdapter<SubjectListApi.Bean>(R.layout.item_book, null);
        semesterAdapter = new BookAdapter<SemesterListApi.Bean>(R.layout.item_book, null);

        phaseRecyclerView.setAdapter(phaseAdapter);
        gradeRecyclerView.setAdapter(gradeAdapter);
        subjectRecyclerView.setAdapter(subjectAdapter);
        semesterRecyclerView.setAdapter(semesterAdapter);

        phaseRecyclerView.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getActivity()).verSize(30)));
        gradeRecyclerView.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getActivity()).verSize(30)));
        subjectRecyclerView.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getActivity()).verSize(30)));
        semesterRecyclerView.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getActivity()).verSize(30)));
        
        // Only the semester list is given this explicit -1 position; the other three keep whatever
        // position the adapter starts with.
        semesterAdapter.setSelectedPosition(-1);
        
        // The tap does not pass its position on; the next level is loaded from whatever item
        // phaseAdapter reports as selected.
        phaseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onPhaseChanged();
            }
        });
        gradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onGradeChanged();
            }
        });
        // The semester list gets no click listener, because it is the last level and nothing
        // depends on it.
        subjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onSubjectChanged();
            }
        });
    }

    /**
     * First link of the chain; one successful response can fill all four lists in turn as long as
     * each level has a selected item.
     */
    public final void loadPhases(){
        EasyHttp.get(this)
                .api(new PhaseListApi())
                .request(new HttpCallback<HttpData<List<PhaseListApi.Bean>>>(this){

                    @Override
                    public void onSucceed(HttpData<List<PhaseListApi.Bean>> result) {
                        super.onSucceed(result);
                        // setList replaces the phase list. onPhaseChanged then requests the grades
                        // for the selected phase straight away.
                        phaseAdapter.setList(result.getData());
                        onPhaseChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only reaches the base callback. The chain stops there, and the
                        // lower lists keep their previous contents.
                        super.onFail(e);
                    }
                });
    }

    public final void loadGrades() {
        // Without a selected phase (an empty list) there is nothing to load.
        final PhaseListApi.Bean bean = (PhaseListApi.Bean) phaseAdapter.getSelectedItem();
        if (bean == null) {
            return;
        }
        // The phase id is the only filter sent for grades.
        EasyHttp.get(this)
                .api(new PhaseGradeListApi().setPhaseId(bean.getId()))
                .request(new HttpCallback<HttpData<List<PhaseGradeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PhaseGradeListApi.Bean>> result) {
                        super.onSucceed(result);
                        // The new grades replace the old ones before the subject request is
                        // started from the selected grade.
                        gradeAdapter.setList(result.getData());
                        onGradeChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public final void loadSubjects() {
        // Subjects depend on both upper levels; if either has no selection, the request is skipped
        // and the lists below stay unchanged.
        final PhaseListApi.Bean phase = (PhaseListApi.Bean) phaseAdapter.getSelectedItem();
        final PhaseGradeListApi.Bean grade = (PhaseGradeListApi.Bean) gradeAdapter.getSelectedItem();
        if (phase == null || grade == null) {
            return;
        }

        EasyHttp.get(this)
                .api(new SubjectListApi().setPhaseIds(phase.getId()).setGradeIds(grade.getId()))
                .request(new HttpCallback<HttpData<List<SubjectListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SubjectListApi.Bean>> result) {
                        super.onSucceed(result);
                        // The new subjects replace the old ones, and onSubjectChanged then asks
                        // for semesters for the selected subject.
                        subjectAdapter.setList(result.getData());
                        onSubjectChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public final void loadSemesters () {
        final PhaseListApi.Bean phase =(PhaseListApi.Bean) phaseAdapter.getSelectedItem();
        final PhaseGradeListApi.Bean grade = (PhaseGradeListApi.Bean) gradeAdapter.getSelectedItem();
        final SubjectListApi.Bean subject = (SubjectListApi.Bean) subjectAdapter.getSelectedItem();
        // All three upper selections are needed; if any one is missing, no semester request is
        // sent.
        if (phase == null || grade == null || subject == null) {
            return;
        }

        EasyHttp.get(this)
                .api(new SemesterListApi()
                        .setPhaseIds(phase.getId())
                        .setGradeIds(grade.getId())
                        .setSubjectIds(subject.getId()))
                .request(new HttpCallback<HttpData<List<SemesterListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SemesterListApi.Bean>> result) {
                        super.onSucceed(result);
                        // End of the chain; filling the semester list triggers no further load.
                        semesterAdapter.setList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Each change handler only starts the load for the level directly below it; the callbacks of
     * those loads carry the chain further down.
     */
    private void onPhaseChanged() {
        loadGrades();
    }

    private void onGradeChanged() {
        loadSubjects();
    }

    private void onSubjectChanged() {
        loadSemesters();
    }
}
