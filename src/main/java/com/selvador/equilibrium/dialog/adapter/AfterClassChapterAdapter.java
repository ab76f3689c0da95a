/*
 * Shows the after-class chapter categories as a single-choice list, drawing the row at
 * selectedPosition in the primary color and every other row in black. setSelectedPosition and
 * resetSelectedPosition change the choice and redraw every row so convert can recolor them, and
 * getSelectedItem reads the choice back.
 */
package com.selvador.equilibrium.dialog.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class AfterClassChapterAdapter extends BaseQuickAdapter<CategoryApi.Bean, BaseViewHolder> {
    /**
     * -1 means nothing is selected, and getSelectedItem returns null for it.
     */
    public int selectedPosition = -1;

    public AfterClassChapterAdapter(int layoutResId, List<CategoryApi.Bean> data) {
        super(layoutResId, data);
    }

    // 获取选中的章节
    public CategoryApi.Bean getSelectedItem() {
        // Guards against a stale position: selectedPosition 5 after the list shrank to 3 items
        // yields null instead of an exception.
        if (getItemCount() > 0 && selectedPosition >= 0 && selectedPosition < getItemCount())
            return getItem(selectedPosition);
        else return null;
    }

    public void resetSelectedPosition() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, CategoryApi.Bean bean) {
        // The position comes from looking the bean up in the data list, and is then compared with
        // the stored selection.
        int position = getItemPosition(bean);
        TextView textView = baseViewHolder.getView(R.id.item_book_chapter_tv);
        if (selectedPosition == position) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            selectedPosition = position;
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        }
        textView.setText(bean.getName());
    }
}
