/*
 * Shows one level of picker entries as plain text rows, one per PickerBean, with each row's label
 * taken from getName. The caller supplies the list and says which row is selected. That row is
 * drawn in colorPrimary and every other row in black. Rows are built in code, not inflated from a
 * layout.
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
import com.selvador.equilibrium.base.ui.dialog.picker.bean.PickerBean;

import java.util.List;

/**
 * 选择器当前一级的条目，选中的一行高亮
 */
public class PickerMsgAdapter extends BaseDialogRecyclerAdapter<PickerMsgAdapter.Holder> {

    private final Context context;
    private List<PickerBean<?>> data;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PickerMsgAdapter(Context context, List<PickerBean<?>> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<PickerBean<?>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * This does not notify the adapter, so the new highlight only appears once rows rebind, for
     * example after setData.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes raw pixels while setTextSize(28) is in sp, so text follows the user's
        // font scale but the padding does not.
        view.setPadding(40, 28, 40, 28);
        view.setTextSize(28);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView view = (TextView) holder.itemView;
        view.setText(data.get(position).getName());
        view.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.colorPrimary : R.color.text_color_black));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        return data == null ? 0 : data.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
