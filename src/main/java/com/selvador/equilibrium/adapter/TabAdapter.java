/*
 * Draws category tabs in a horizontal row whose width depends on an "aging" preference: three tabs
 * fill the parent width when it is on, and four when it is off. The selected tab shows a tip view
 * and the primary colour. setSelectedPosition moves the highlight and rebinds every row.
 */
package com.selvador.equilibrium.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvador.equilibrium.base.http.api.home.InfoCategoryApi;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TabAdapter extends BaseQuickAdapter<InfoCategoryApi.Bean, BaseViewHolder> {

    /**
     * Index of the highlighted tab, which is 0 until setSelectedPosition is called.
     */
    public int selectedPosition;

    /**
     * Width of the parent list, saved when view holders are created and used to size each tab.
     */
    public int parentWidth;

    public TabAdapter(int layoutResId, List<InfoCategoryApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    @NotNull
    public BaseViewHolder onCreateDefViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Stores the parent's current width. If the parent has not been laid out yet this is 0,
        // and every tab then gets width 0.
        parentWidth = parent.getWidth();
        return super.onCreateDefViewHolder(parent, viewType);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so that both the old and the new selected tab redraw.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, InfoCategoryApi.Bean item) {
        View contentView = helper.itemView;
        // With a parent width of 1080, each tab is 360 wide when "aging" is on and 270 wide when
        // it is off.
        if (SpUtil.getInstance().getBoolean("aging", false)) {
            contentView.getLayoutParams().width = parentWidth / 3;
        } else {
            contentView.getLayoutParams().width = parentWidth / 4;
        }
        // Finds the item's index in the data by searching for it, and compares that index with
        // selectedPosition to decide the highlight.
        int itemPosition = getItemPosition(item);
        View tipView = helper.getView(R.id.item_tab_tip);
        TextView infoTabTv = helper.getView(R.id.item_tab_tv);
        if (itemPosition == selectedPosition) {
            tipView.setVisibility(View.VISIBLE);
            infoTabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            tipView.setVisibility(View.GONE);
            infoTabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        }
        infoTabTv.setText(item.getArticleTypeName());
    }
}
