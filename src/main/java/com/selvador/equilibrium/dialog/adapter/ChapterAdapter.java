/*
 * Shows a book's chapters as a single-select list keyed by chapter id. convert highlights the row
 * whose id equals selectedId and writes that row's index back into selectedPosition. setSelectedId
 * chooses the default, which is the first chapter when no id is given. A click calls
 * setSelectedPosition, which updates both fields and redraws, then forwards the click to the
 * library's item click listener.
 */
package com.selvador.equilibrium.dialog.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class ChapterAdapter extends BaseQuickAdapter<BookListApi.ChildrenBean, BaseViewHolder> {

    /**
     * Refreshed only when the matching row is bound or clicked. For example, with ids a, b, c and
     * selectedId b, binding row b sets it to 1.
     */
    public int selectedPosition;           // 用于记录选中的位置

    /**
     * Must be set through setSelectedId or setSelectedPosition before rows are bound, since
     * convert calls equals on it.
     */
    public String selectedId;

    public ChapterAdapter(int layoutResId, List<BookListApi.ChildrenBean> data) {
        super(layoutResId, data);
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    /**
     * 获取选择的列表项
     *
     * @return 该方法有可能返回 null
     */
    public BookListApi.ChildrenBean getSelectedItem() {
        // On any non-empty list, returns the item at selectedPosition without checking its range.
        if (getItemCount() > 0) {
            return getItem(selectedPosition);
        }
        return null;
    }

    /**
     * 获取选中的位置，未选中时为 0
     */
    public int getSelectionPosition() {
        // Maps a negative position to 0, so -1 gives 0.
        return selectedPosition < 0 ? 0 : selectedPosition;
    }

    // 设置默认选中的ID，为空时选中第一项
    public void setSelectedId(String selectedChildId) {
        Log.d("ChapterPop", "setSelectedId: chapter===id==" + selectedId);
        // An empty or null id falls back to the first chapter, so the list must hold at least one
        // item here; no redraw follows, unlike SectionAdapter.
        if (TextUtils.isEmpty(selectedChildId)) {
            selectedId = getItem(0).getId();
        } else {
            selectedId = selectedChildId;
        }
        Log.d("ChapterPop", "setSelectedId: chapter===mSelectedId==" + selectedId);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.selectedId = getItem(position).getId();
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BookListApi.ChildrenBean bean) {
        int position = getItemPosition(bean);
        TextView textView = baseViewHolder.getView(R.id.item_book_chapter_tv);
        if (selectedId.equals(bean.getId())) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // This is how a chapter chosen by id gets its index, which getSelectedItem and
            // getSelectionPosition then use.
            selectedPosition = position;
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.home_list_border));
        }
        textView.setText(bean.getPeriodName());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                if (getOnItemClickListener() != null)
                    getOnItemClickListener().onItemClick(ChapterAdapter.this, baseViewHolder.itemView, position);
            }
        });
    }
}
