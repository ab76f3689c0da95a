/*
 * Centered popup with a title, a single-choice list and cancel and confirm buttons, used to pick
 * an upload type. Each row shows the String value of a named field of its entry, read by
 * reflection, and the selected row gets a check mark; tapping a row only moves the check. Confirm
 * closes the popup and reports the adapter's current selected position, while cancel closes
 * without reporting. Title, data, field name and position set before creation are applied in
 * onCreate, and setters called later go straight to the adapter.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.widget.CheckView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 资源上传类型选择弹窗
 *
 */
public class UploadTypeDialog extends CenterPopupView {

    public TextView titleTv;
    public RecyclerView recyclerView;
    public TextView cancelTv;
    public TextView sureTv;

    public CenterListAdapter adapter;

    /**
     * Read only in onCreate, so setTitle must be called before the popup is first shown.
     */
    public String title;
    public String showFieldName;

    public List data;

    /**
     * Defaults to 0 and is pushed into the adapter at creation, so confirm reports 0 when no
     * position was set and the user taps no row.
     */
    public int selectedPosition;

    public OnConfirmClickListener listener;

    public UploadTypeDialog(@NonNull Context context, List data, String showFieldName) {
        super(context);
        this.data = data;
        this.showFieldName = showFieldName;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_upload_type;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleTv = findViewById(R.id.dialog_center_list_tv);
        recyclerView = findViewById(R.id.dialog_center_list_rv);
        cancelTv = findViewById(R.id.dialog_upload_type_cancel_tv);
        sureTv = findViewById(R.id.dialog_upload_type_sure_tv);

        titleTv.setText(title);

        // The adapter is built here from values stored earlier; until then adapter is null and the
        // setters only update fields.
        adapter = new CenterListAdapter(R.layout.item_dialog_center_list, data);
        adapter.setShowFieldName(showFieldName);
        adapter.setSelectedPosition(selectedPosition);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(getContext(), RecyclerView.VERTICAL));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then reports the adapter's position, which follows the last tapped
                // row. For example, with rows A, B and C, the default 0 and a tap on C, the
                // adapter holds 2 and confirm reports 2.
                dismiss();
                if (listener != null) {
                    listener.onConfirmClick(adapter.getSelectPosition());
                }
            }
        });
    }

    /**
     * After onCreate, the adapter gets the new field name and list at once and redraws.
     */
    public void setData(List data, String showFieldName) {
        this.data = data;
        this.showFieldName = showFieldName;
        if (adapter != null) {
            adapter.setShowFieldName(showFieldName);
            adapter.setList(this.data);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * Single-choice adapter: a selectedPosition of -1 checks no row, and any other value checks
     * the row at that index.
     */
    public static class CenterListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public String showFieldName;
        public int selectedPosition = -1;

        public CenterListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        public CenterListAdapter(int layoutResId, List data, String showFieldName) {
            super(layoutResId, data);
            this.showFieldName = showFieldName;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, T item) {
            // The position is found by looking up the item in the adapter data, then captured for
            // the click handler below.
            final int position = getItemPosition(item);
            TextView groupName = holder.getView(R.id.item_dialog_center_list_name_tv);
            groupName.setText(getFieldValue(showFieldName, item));

            CheckView checkView = holder.getView(R.id.check_view);
            checkView.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // INVISIBLE keeps the check mark's space, so checked and unchecked rows keep the same
            // layout.
            if (selectedPosition == position) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }
            // A row tap stores the position and redraws all rows; this dialog registers no item
            // listener, so the tap only moves the check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(CenterListAdapter.this, holder.itemView, position);
                    }
                }
            });
        }

        /**
         * Reads a field declared directly on the item's class, private ones included. An empty
         * name, a missing field or an access failure is logged and gives "", and a null field
         * value gives null. For an item whose label field holds "Video", fieldName "label" returns
         * "Video".
         */
        public final String getFieldValue(String fieldName, T object) {
            if (TextUtils.isEmpty(fieldName)) {
                Log.e("CenterAdapter", "getValue: 未设置要显示的字段名=====");
                return "";
            }
            String value = "";
            try {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                value = (String) field.get(object);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
                Log.e("CenterAdapter", "getValue: " + e.toString());
            }
            return value;
        }

        public int getSelectPosition() {
            return selectedPosition;
        }

        /**
         * Returns the entry at the selected position when the list has at least one entry,
         * otherwise null.
         */
        public T getSelectedItem() {
            if (getItemCount() > 0) {
                return getItem(selectedPosition);
            }
            return null;
        }

        /**
         * notifyDataSetChanged redraws every row, so the old check disappears and the new one
         * appears.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setShowFieldName(String showFieldName) {
            this.showFieldName = showFieldName;
        }
    }

    /**
     * Also stored on the dialog, so a value set before creation is applied in onCreate.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
        }
    }

    /**
     * Returns this so that calls can be chained before the popup is shown.
     */
    public UploadTypeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(int position);
    }

}
