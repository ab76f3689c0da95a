/*
 * A side drawer where the user picks one category from a list given through setCategory and any
 * number of grades from a list that GradeListApi fetches when the drawer is created, then
 * confirms. Choosing a different category clears the grade checks. The confirm button passes the
 * selected category and gradeAdapter's checked grades to OnSelectChangeListener and closes the
 * drawer. It refuses to go on without a category while the category section is visible.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.DrawerPopupView;
import com.selvador.equilibrium.base.decoration.GridItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.GradeListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.dialog.adapter.BookAdapter;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * @Describe 教案/导学案/课后练弹窗
 */
public class AfterClassDrawerPopup extends DrawerPopupView implements OnHttpListener {

    public RecyclerView categoryRv;
    public RecyclerView gradeRv;
    public LinearLayout categoryLayout;
    /**
     * Raw BookAdapter type, so getCategory has to cast the selected item to CategoryApi.Bean.
     */
    public BookAdapter categoryAdapter;
    public BookAdapter<GradeListApi.Bean> gradeAdapter;
    public Button sureButton;
    public OnSelectChangeListener selectChangeListener;
    /**
     * Kept so that setCategory can be called before onCreate has created categoryAdapter.
     */
    public List<CategoryApi.Bean> categories;


    public AfterClassDrawerPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_after_class_drawer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        categoryLayout = findViewById(R.id.category_layout);
        categoryRv = findViewById(R.id.category_rv);
        gradeRv = findViewById(R.id.grade_rv);
        sureButton = findViewById(R.id.pop_after_class_sure_btn);
        categoryAdapter = new BookAdapter<>(R.layout.item_book, null);
        gradeAdapter = new BookAdapter<>(R.layout.item_book, null);

        // Applies any categories passed in before the drawer was created.
        categoryAdapter.setList(categories);
        // Position -1 is set so no row index is selected when the list first shows.
        categoryAdapter.setSelectedPosition(-1);
        categoryRv.setAdapter(categoryAdapter);
        gradeRv.setAdapter(gradeAdapter);
        categoryRv.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getContext()).verSize(30)));
        gradeRv.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(getContext()).verSize(30)));
        categoryAdapter.setOnItemSelectChangeListener(new BookAdapter.OnItemSelectChangeListener() {
            @Override
            public void onItemSelectChange() {
                // Grade checks are tied to the current category, so they are cleared whenever the
                // category selection changes.
                gradeAdapter.resetChecked();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category is required only while its section is visible; when it is hidden, the
                // listener is called without this check.
                if (categoryLayout.getVisibility() == View.VISIBLE && categoryAdapter.getSelectedItem() == null) {
                    ToastUtils.show("请选择分类");
                    return;
                }
                if (selectChangeListener != null)
                    selectChangeListener.onAfterClassSelected(getCategory(), gradeAdapter.getCheckedGrade());

                dismiss();
            }
        });
        getGradeData();

    }

    private void getGradeData() {
        // The request is bound to this popup as its lifecycle owner and reports through the
        // popup's own OnHttpListener methods. On failure the grade list is left as it was.
        EasyHttp.get(this)
                .api(new GradeListApi())
                .request(new HttpCallback<HttpData<List<GradeListApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<GradeListApi.Bean>> data) {
                        super.onSucceed(data);
                        gradeAdapter.setList(data.getData());
                    }
                });
    }

    /**
     * Safe to call before or after onCreate: the adapter is updated only once it exists.
     */
    public void setCategory(List<CategoryApi.Bean> categories) {
        this.categories = categories;
        if (categoryAdapter != null) {
            categoryAdapter.setList(categories);
        }
    }

    public CategoryApi.Bean getCategory() {
        return (CategoryApi.Bean) categoryAdapter.getSelectedItem();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface OnSelectChangeListener {
        void onAfterClassSelected(CategoryApi.Bean category, List<GradeListApi.Bean> grades);
    }

    /**
     * Required by OnHttpListener because this popup is passed to HttpCallback; grade results are
     * handled in the overrides inside getGradeData.
     */
    @Override
    public void onSucceed(Object result) {

    }

    @Override
    public void onFail(Exception e) {

    }
}
