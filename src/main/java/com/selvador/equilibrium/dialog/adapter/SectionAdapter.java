/*
 * Shows the sections of the chosen chapter as a single-select list keyed by section id, like
 * ChapterAdapter but coloring only the text. convert highlights the row whose id equals selectedId
 * and records its index in selectedPosition. setSelectedId picks the default and redraws, and a
 * click goes through setSelectedPosition before reaching the library's item click listener.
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

public class SectionAdapter extends BaseQuickAdapter<BookListApi.ChildrenBean, BaseViewHolder> {

    /**
     * Set from selectedId while rows are bound, so it can lag until the matching row is drawn;
     * getSelectedPosition reports negatives as 0.
     */
    public int selectedPosition;               // 用于记录选中的小节的位置
    public String selectedId;

    public SectionAdapter(int layoutResId, List<BookListApi.ChildrenBean> data) {
        super(layoutResId, data);
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * 获取选中的小节章节类
     */
    public BookListApi.ChildrenBean getSelectedItem() {
        if (getItemCount() > 0) {
            // Returns null when the list is empty or the position is at or past its size; for
            // example, position 4 in a 3-item list gives null.
            if (getItemCount() > selectedPosition) {
                return getItem(selectedPosition);
            }
        }
        return null;
    }

    /**
     * 获取选中的小节位置
     */
    public int getSelectedPosition() {
        return selectedPosition < 0 ? 0 : selectedPosition;
    }

    // 设置默认选中的小节ID
    public void setSelectedId(String selectedChildId) {
        Log.d("ChapterPop", "setSelectedId:section =====id======" + selectedId);
        // With no id given, the first section becomes the default. On an empty list the given
        // empty or null value is kept, and there are no rows to compare it with.
        if (TextUtils.isEmpty(selectedChildId)) {
            if (getItemCount() > 0) {
                selectedId = getItem(0).getId();
            } else {
                selectedId = selectedChildId;
            }
        } else {
            selectedId = selectedChildId;
        }
        // Redraws so every row is recolored against the new id.
        notifyDataSetChanged();
        Log.d("ChapterPop", "setSelectedId:section =====mSelectedId======" + selectedId);
    }

    /**
     * 设置选中的小节位置
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.selectedId = getItem(position).getId();
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BookListApi.ChildrenBean bean) {
        int position = getItemPosition(bean);
        TextView textView = baseViewHolder.getView(R.id.item_book_chapter_tv);
        // selectedId must be non-null whenever a row is bound, so setSelectedId or
        // setSelectedPosition has to run first.
        if (selectedId.equals(bean.getId())) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            selectedPosition = position;
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        }
        textView.setText(bean.getPeriodName());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, which also becomes the new
                // selectedId source.
                setSelectedPosition(position);
                if (getOnItemClickListener() != null)
                    getOnItemClickListener().onItemClick(SectionAdapter.this, baseViewHolder.itemView, position);
            }
        });
    }
}
