/*
 * Generic option list for several picker steps, showing each book, grade, course type, category,
 * phase, subject or semester as a bordered label. Grade beans are multi-select and styled by their
 * own checked flag; all other types are single-select and styled by comparing the row with
 * selectedPosition. A row click goes through setSelectedPosition, which fires the selection-change
 * listener only on a real change. It then toggles a grade's flag, redraws, and forwards the click
 * to the library's item click listener.
 */
package com.selvador.equilibrium.dialog.adapter;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.api.prepare.PhaseGradeListApi;
import com.selvador.equilibrium.base.http.api.prepare.PhaseListApi;
import com.selvador.equilibrium.base.http.api.prepare.SemesterListApi;
import com.selvador.equilibrium.base.http.api.prepare.SubjectListApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CourseTypeApi;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.GradeListApi;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BookAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Index of the single-selected row. It defaults to 0, so the first row shows as selected until
     * changed, and -1 (from resetSelected) means none. Grade clicks still update it, but it does
     * not affect their styling.
     */
    public int selectedPosition;

    /**
     * Notified before the new position is stored, and only when the position differs from the old
     * one.
     */
    public OnItemSelectChangeListener onItemSelectChangeListener;  // Item选中改变的回调

    public BookAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, T model) {
        // Found by looking the model up in the data list, and captured by the click listener
        // below, so a click uses the position the row had when it was bound.
        int position = getItemPosition(model);
        TextView textView = baseViewHolder.getView(R.id.item_book_name_tv);

        /*---------------- 设置选中文本的样式 Begin --------------------*/
        if (model instanceof GradeListApi.Bean) {
            // 多选
            if (((GradeListApi.Bean) model).isChecked()) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_border_blue));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_border_black));
            }
        } else {
            // 单选
            if (position == selectedPosition) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_border_blue));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_border_black));
            }
        }
        /*---------------- 设置选中文本的样式 End --------------------*/

        /*---------------- 设置文本 Begin --------------------*/
        if (model instanceof BookListApi.Bean) {
            textView.setText(((BookListApi.Bean) model).getBookName());
        } else if (model instanceof GradeListApi.Bean) {
            textView.setText(((GradeListApi.Bean) model).getGradeName());
        } else if (model instanceof CourseTypeApi.Bean) {
            textView.setText(((CourseTypeApi.Bean) model).getName());
        } else if (model instanceof CategoryApi.Bean) {
            textView.setText(((CategoryApi.Bean) model).getName());
        } else if (model instanceof PhaseListApi.Bean) {
            textView.setText(((PhaseListApi.Bean) model).getPhaseName());
        } else if (model instanceof PhaseGradeListApi.Bean) {
            textView.setText(((PhaseGradeListApi.Bean) model).getGradeName());
        } else if (model instanceof SubjectListApi.Bean) {
            textView.setText(((SubjectListApi.Bean) model).getSubjectName());
        } else if (model instanceof SemesterListApi.Bean) {
            textView.setText(((SemesterListApi.Bean) model).getSemesterName());
        }
        /*---------------- 设置文本 End --------------------*/

        // 点击选中Item
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated first, so the change listener runs before the grade
                // flag toggles and before the click callback. For example, clicking row 2 while
                // row 0 is selected fires onItemSelectChange, then stores 2.
                setSelectedPosition(position);
                if (model instanceof GradeListApi.Bean)
                    ((GradeListApi.Bean) model).setChecked(!((GradeListApi.Bean) model).isChecked());
                // A second full redraw, because the checked flag changed after setSelectedPosition
                // had already redrawn.
                notifyDataSetChanged();

                // Lets code registered through setOnItemClickListener still receive the row click,
                // with the bind-time position.
                if (getOnItemClickListener() != null)
                    getOnItemClickListener().onItemClick(BookAdapter.this, baseViewHolder.itemView, position);
            }
        });
    }

    /**
     * 获取选中的数据模型
     */
    public T getSelectedItem() {
        // Returns null for -1 or for any position beyond the current list, for example after
        // resetSelected or after the data shrank.
        if (selectedPosition >= 0 && selectedPosition < getItemCount())
            return getItem(selectedPosition);
        else return null;
    }

    /**
     * 获取选中的 item 位置
     */
    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * 设置选中的 item 位置
     */
    public void setSelectedPosition(int position) {
        // Setting the same position again skips the listener and only redraws.
        if (selectedPosition != position) {
            // 选中的单元变化
            if (onItemSelectChangeListener != null) {
                onItemSelectChangeListener.onItemSelectChange();
            }
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /*******************  多选年级相关 ********************/

    /************ 获取选中的年级 ****************/
    public List<GradeListApi.Bean> getCheckedGrade() {
        // Every element must be a GradeListApi.Bean, since both branches cast each one. The stream
        // path runs on API 24 and up and the loop runs otherwise, both returning a new list of the
        // checked beans in data order.
        List<T> data = getData();
        List<GradeListApi.Bean> checkedGrade = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkedGrade = data.stream().map(bean -> (GradeListApi.Bean) bean).filter(GradeListApi.Bean::isChecked).collect(Collectors.toList());
        } else {
            checkedGrade = new ArrayList<>();
            for (GradeListApi.Bean grade : ((List<GradeListApi.Bean>) (List<?>) data)) {
                if (grade.isChecked()) {
                    checkedGrade.add(grade);
                }
            }
        }
        return checkedGrade;
    }

    /************ 重置选中 ****************/
    public void resetChecked() {
        // Unchecks only the beans that are currently checked, then redraws once; selectedPosition
        // is left as it is.
        List<GradeListApi.Bean> checkedGrade = getCheckedGrade();
        for (GradeListApi.Bean bean : checkedGrade) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    // 选中的Item位置改变的回调
    public interface OnItemSelectChangeListener {
        void onItemSelectChange();
    }

    /**
     * Clears the single-select position without calling onItemSelectChange, unlike
     * setSelectedPosition.
     */
    public void resetSelected() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    // 注册监听器
    public void setOnItemSelectChangeListener(OnItemSelectChangeListener listener) {
        onItemSelectChangeListener = listener;
    }
}
