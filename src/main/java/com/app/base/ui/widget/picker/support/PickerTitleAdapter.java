/*
 * Shows the path chosen so far in a picker as a row of text labels, one per string in titles. The
 * last label, the level still being chosen, is drawn in colorPrimary and the rest in black.
 * setData replaces the list and redraws every label.
 */
package com.app.base.ui.widget.picker.support;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvador.base.R;
import com.selvador.equilibrium.base.ui.dialog.picker.base.BaseDialogRecyclerAdapter;

import java.util.List;

/**
 * 选择器顶部的已选路径，最后一级（正在选的一级）高亮
 */
public class PickerTitleAdapter extends BaseDialogRecyclerAdapter<PickerTitleAdapter.Holder> {

    private final Context context;
    private List<String> titles;

    public PickerTitleAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setData(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Width wraps the text and height fills the parent, so the labels sit side by side in a
        // horizontally laid-out list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setPadding(30, 20, 30, 20);
        view.setTextSize(28);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView view = (TextView) holder.itemView;
        view.setText(titles.get(position));
        // The highlight follows list order, not a stored index. With titles [A, B, C] only C at
        // position 2 is highlighted; after setData([A, B]), B is highlighted instead.
        view.setTextColor(ContextCompat.getColor(context, position == titles.size() - 1 ? R.color.colorPrimary : R.color.text_color_black));
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
