/*
 * Shows a centered popup list with an optional title, where each row's label is read by reflection
 * from a named field of the item and the checked row shows a check mark. The dialog holds the
 * items, field name, title and selected position in its own fields until onCreate builds the views
 * and adapter, which then take those values. After creation, setData and setSelectedPosition also
 * push into the adapter, while setTitle no longer changes the shown text. A row tap moves the
 * adapter's check mark, closes the dialog and reports the position to the listener, but does not
 * update the dialog's own selectedPosition field.
 */
package com.selvador.equilibrium.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.base.R;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.library.customview.widget.CheckView;

import java.lang.reflect.Field;
import java.util.List;

public class CenterListDialog extends CenterPopupView {

    /**
     * As an int field this starts at 0, so the first row is checked when the adapter is created
     * unless setSelectedPosition was called first, whereas the adapter alone starts at -1.
     */
    public int selectedPosition;
    public List items;
    /**
     * Name of a field declared on each item's class whose value is shown as the row label; see
     * getFieldValue.
     */
    public String showFieldName;
    public CenterListAdapter adapter;
    public OnItemSelectedListener itemSelectedListener;
    public RecyclerView recyclerView;

    public TextView titleView;
    public String title;

    public CenterListDialog(@NonNull Context context, List items, String showFieldName) {
        super(context);
        this.items = items;
        this.showFieldName = showFieldName;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_center_list;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.dialog_center_list_tv);
        recyclerView = findViewById(R.id.dialog_center_list_rv);

        //设置值
        titleView.setText(title);

        //初始化
        adapter = new CenterListAdapter<>(R.layout.item_dialog_center_list, items);
        // Values set before onCreate had no adapter to receive them, so they are copied into the
        // new adapter here.
        adapter.setShowFieldName(showFieldName);
        adapter.setSelectedPosition(selectedPosition);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(getContext(), LinearLayout.VERTICAL));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Dismisses before notifying; by then the adapter's own click handler in convert
                // has already moved the check mark to this position.
                dismiss();
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(position);
                }
            }
        });
    }


    /**
     * Before onCreate the new list and field name are only stored; after it the adapter is given
     * both and refreshed.
     */
    public void setData(List items, String showFieldName) {
        this.items = items;
        this.showFieldName = showFieldName;
        if (adapter != null) {
            adapter.setShowFieldName(showFieldName);
            adapter.setList(this.items);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }



    /**
     * Read once in onCreate, so calling this after the dialog is created leaves the shown title
     * unchanged.
     */
    public CenterListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Owns the checked position, where -1 means no row is checked, and invokes the item click
     * listener itself from a row handler set in convert.
     */
    public static class CenterListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public int selectedPosition = -1;
        public String showFieldName;

        public CenterListAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        public CenterListAdapter(int layoutResId, @Nullable List<T> data, String showFieldName) {
            super(layoutResId, data);
            this.showFieldName = showFieldName;
        }

        @Override
        public void convert(BaseViewHolder holder, T item) {
            // Captured as final so the click handler below reports the position this row had when
            // it was bound.
            final int position = getItemPosition(item);
            TextView nameTv = holder.getView(R.id.item_dialog_center_list_name_tv);
            nameTv.setText(getFieldValue(showFieldName, item));
            CheckView checkView = holder.getView(R.id.check_view);
            checkView.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            if (selectedPosition == position) {
                //选中
                checkView.setVisibility(View.VISIBLE);
            } else {
                //未选中
                checkView.setVisibility(View.INVISIBLE);
            }
            // Replaces the row's click handling: it first moves the check mark to this row and
            // then forwards to the item click listener, so the selection changes even when no
            // listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(position);
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(CenterListAdapter.this, holder.itemView, position);
                    }
                }
            });
        }


        public void setShowFieldName(String name) {
            this.showFieldName = name;
        }

        /**
         * 反射获取字段的值
         */
        public final String getFieldValue(String fieldName, T object) {
            // Returns an empty string when no field name is set or reflection fails, so the row
            // shows blank text instead of crashing.
            String value = "";
            if (TextUtils.isEmpty(fieldName)) {
                Log.e("CenterAdapter", "getValue: 未设置要显示的字段名=====");
                return value;
            }

            try {
                // getDeclaredField only looks at the item's own class, so a field inherited from a
                // superclass raises NoSuchFieldException and gives the empty label.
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

        public T getSelectedItem() {
            if (getItemCount() > 0) {
                return getItem(selectedPosition);
            }
            return null;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // Rebinds every row, so the previously checked row loses its mark and the new one
            // gains it.
            notifyDataSetChanged();
        }

    }

}
