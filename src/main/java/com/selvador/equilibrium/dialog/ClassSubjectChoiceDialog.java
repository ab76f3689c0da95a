/*
 * Centered single-choice dialog that lists items of any type, labelling each row with a field read
 * from it by reflection. A tap marks one row in the adapter, and the confirm button reports that
 * position and the dialog's list to a listener. setTitle and setData are read in onCreate. After
 * creation, setData also updates the adapter, but setTitle no longer reaches the text view.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.widget.CheckView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * <p>
 * 单选dialog
 * 可传入任意模型
 * 可设置需要显示的字段名
 */
public class ClassSubjectChoiceDialog extends CenterPopupView {

    public TextView titleTv, cancelBtn, sureBtn;
    public RecyclerView listRv;
    /**
     * Raw list handed to the adapter in onCreate and passed back to the listener with the chosen
     * position.
     */
    public List items;
    public String fieldName;
    public CenterListAdapter adapter;
    public OnPositiveClickListener listener;
    public String title;

    public ClassSubjectChoiceDialog(@NonNull Context context) {
        super(context);
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(int position, List data);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_class_subject;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleTv = findViewById(R.id.dialog_center_list_tv);
        listRv = findViewById(R.id.dialog_center_list_rv);
        cancelBtn = findViewById(R.id.dialog_cancel_btn);
        sureBtn = findViewById(R.id.dialog_sure_btn);
        // The title is applied only here, so setTitle has to be called before the dialog is
        // created.
        titleTv.setText(title);
        adapter = new CenterListAdapter<>(R.layout.item_dialog_center_list, items);
        adapter.setShowFieldName(fieldName);
        listRv.setAdapter(adapter);
        listRv.addItemDecoration(new ItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means no row has been tapped; the dialog stays open and
                // shows a toast.
                if (adapter.getSelectPosition() < 0) {
                    ToastUtils.show("请选中内容后重试");
                    return;
                }
                // The dialog closes before the listener runs, and the callback gets the dialog's
                // own items field.
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick(adapter.getSelectPosition(), items);
                }
            }
        });
    }

    /**
     * 展示数据
     *
     * @param items     需要展示的集合
     * @param fieldName 做选择的字段名
     */
    public void setData(List items, String fieldName) {
        this.items = items;
        this.fieldName = fieldName;
        if (adapter != null) {
            adapter.setShowFieldName(fieldName);
            adapter.setList(items);
        }
    }

    /**
     * 点击回调
     */
    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.listener = listener;
    }

    public ClassSubjectChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Adapter that marks at most one row; selectedPosition is the only selection state and a tap
     * on any row replaces it.
     */
    public static class CenterListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public String showFieldName;
        /**
         * -1 means nothing is selected yet.
         */
        public int selectedPosition = -1;

        public CenterListAdapter(int layoutResId, @Nullable List<T> data, String showFieldName) {
            super(layoutResId, data);
            this.showFieldName = showFieldName;
        }

        public CenterListAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, T item) {
            // The position is looked up when the row is bound and kept by the click listener
            // below.
            int pos = getItemPosition(item);
            TextView name = holder.getView(R.id.item_dialog_center_list_name_tv);
            name.setText(getFieldValue(showFieldName, item));

            CheckView checkView = holder.getView(R.id.check_view);
            checkView.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // INVISIBLE rather than GONE keeps the check area's space, so rows do not shift when
            // the mark moves.
            if (selectedPosition == pos) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setSelectedPosition redraws every row, which clears the mark on the
                    // previously selected one.
                    setSelectedPosition(pos);
                }
            });
        }

        /**
         * Reads the named field from the item by reflection. It returns "" when the name is empty
         * or the field is not found, and logs the cause.
         */
        public final String getFieldValue(String name, T bean) {
            if (TextUtils.isEmpty(name)) {
                Log.e("CenterAdapter", "getValue: 未设置要显示的字段名=====");
                return "";
            }
            String value = "";
            try {
                // getDeclaredField looks only at the item's own class, not its superclasses, so
                // the field must be declared there.
                Field field = bean.getClass().getDeclaredField(name);
                field.setAccessible(true);
                // The cast requires the named field to hold a String.
                value = (String) field.get(bean);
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
            // Returns the item at selectedPosition whenever the list is not empty, and null for an
            // empty list.
            if (getItemCount() > 0) {
                return getItem(selectedPosition);
            }
            return null;
        }

        public final void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setShowFieldName(String showFieldName) {
            this.showFieldName = showFieldName;
        }
    }
}
