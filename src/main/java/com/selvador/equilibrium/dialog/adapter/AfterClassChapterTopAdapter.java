/*
 * Renders the tab strip above the chapter picker, one plain label per tab. Highlighting follows
 * the label text, not selectedPosition. The tab whose text equals the placeholder "请选择" gets the
 * primary color and a visible tip marker. Every other tab is black, with the marker removed from
 * layout.
 */
package com.selvador.equilibrium.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class AfterClassChapterTopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so getSelectedItem returns the first tab until a position is set; here it
     * only decides which label getSelectedItem returns.
     */
    public int selectedPosition;

    public AfterClassChapterTopAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public String getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String tabName) {
        View view = baseViewHolder.getView(R.id.item_tab_tip);
        TextView textView = baseViewHolder.getView(R.id.item_tab_tv);
        if ("请选择".equals(tabName)) {
            view.setVisibility(View.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            view.setVisibility(View.GONE);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        }
        textView.setText(tabName);
    }
}
