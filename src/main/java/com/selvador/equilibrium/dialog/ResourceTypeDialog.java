/*
 * Shows a drop-down popup with a partial shadow, in which the user picks one entry from an untyped
 * list. Each row's text is the String value of a named field of the entry, read by reflection.
 * Data, field name and selected position can be set before or after the popup is built: the
 * setters store them on the dialog, and once onCreate has made the adapter they also forward them
 * to it. A row tap checks that row, closes the popup and reports the tapped position to the
 * listener.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.widget.CheckView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 资源类型选择弹窗
 *
 */
public class ResourceTypeDialog extends PartShadowPopupView {

    public RecyclerView recyclerView;

    public ResourceTypeDialog.TypeListAdapter adapter;

    /**
     * Name of the field declared on each entry whose String value becomes the row text; an empty
     * name gives blank rows.
     */
    public String showFieldName;

    public List data;

    /**
     * Starts at 0, and onCreate pushes it into the adapter, so the first row is checked unless
     * another position is set.
     */
    public int selectedPosition;

    public OnItemSelectedListener listener;

    public ResourceTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ResourceTypeDialog(@NonNull Context context, List data, String showFieldName) {
        super(context);
        this.data = data;
        this.showFieldName = showFieldName;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_resource_type;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recyclerView = findViewById(R.id.dialog_resource_type_rv);

        // The adapter exists only from here on, so data, field name and position given earlier are
        // kept on the dialog and applied now.
        adapter = new ResourceTypeDialog.TypeListAdapter(com.selvador.base.R.layout.item_dialog_center_list, data);
        adapter.setShowFieldName(showFieldName);
        adapter.setSelectedPosition(selectedPosition);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(getContext(), RecyclerView.VERTICAL));
        // Runs from the row click handler set in convert, which has already moved the check mark;
        // the popup closes before the listener is told.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Before onCreate only the fields change and are used later; after it the adapter gets the new
     * field name and list at once.
     */
    public void setData(List data, String showFieldName) {
        this.data = data;
        this.showFieldName = showFieldName;
        if (adapter != null) {
            adapter.setShowFieldName(showFieldName);
            adapter.setList(this.data);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Single-choice adapter that draws each entry's text and a check mark on the selected row; a
     * selectedPosition of -1 checks no row.
     */
    public static class TypeListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public String showFieldName;
        public int selectedPosition = -1;

        public TypeListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        public TypeListAdapter(int layoutResId, List data, String showFieldName) {
            super(layoutResId, data);
            this.showFieldName = showFieldName;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, T item) {
            // The position is looked up from the item in the adapter data rather than taken from
            // the holder, and is captured for the click handler below.
            final int position = getItemPosition(item);
            TextView groupName = holder.getView(com.selvador.base.R.id.item_dialog_center_list_name_tv);
            groupName.setText(getFieldValue(showFieldName, item));

            CheckView checkView = holder.getView(com.selvador.base.R.id.check_view);
            checkView.setColor(ContextCompat.getColor(getContext(), com.selvador.base.R.color.colorPrimary));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the row is
            // checked.
            if (selectedPosition == position) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }
            // Replaces the row view's click listener on every bind, so the selection is stored
            // before the registered item listener, if any, gets the same position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(TypeListAdapter.this, holder.itemView, position);
                    }
                }
            });
        }

        /**
         * getDeclaredField finds only fields declared on the item's own class, private ones
         * included, not inherited ones. An empty name, a missing field or an access failure is
         * logged and gives "". For example, with fieldName "name" and an item whose name field
         * holds "Image", the row shows "Image".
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
                // The cast expects a String field; a null field value comes back as null.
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

        public T getSelectedItem() {
            if (getItemCount() > 0) {
                return getItem(selectedPosition);
            }
            return null;
        }

        /**
         * Every row is redrawn, because both the old and the new checked row must change.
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
     * Also kept on the dialog, so a position set before onCreate is applied when the adapter is
     * built.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
