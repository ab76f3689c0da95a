/*
 * Shows a centered confirm popup with a title, a message and two buttons. The chained setters keep
 * texts and the cancel-button flag in fields, and onAttachedToWindow copies them into the views,
 * relying on onCreate having found those views first. Only setContent also writes into a view that
 * already exists. Tapping confirm calls the listener without closing the popup, while cancel just
 * dismisses it.
 */
package com.selvador.equilibrium.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.utils.TextUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.base.R;

public class ConfirmDialog extends CenterPopupView implements View.OnClickListener {

    public OnConfirmClickListener confirmClickListener;
    public boolean showCancelButton = true;

    public TextView titleView;
    public TextView contentView;
    public TextView cancelButton;
    public TextView sureButton;

    public String title;
    public String content;
    public String positiveText;
    public String negativeText;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        titleView.setText(title);
        contentView.setText(content);
        // Empty or null button texts leave the labels defined by the layout in place.
        if (!TextUtils.isEmpty(positiveText)) {
            sureButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelButton.setText(negativeText);
        }

        if (!showCancelButton) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm never dismisses here; the listener has to close the popup if it should go away,
        // and with no listener the tap does nothing.
        if (v == sureButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick();
            }

        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.dialog_confirm_title_tv);
        contentView = findViewById(R.id.dialog_confirm_content_tv);
        cancelButton = findViewById(R.id.dialog_confirm_cancel_btn);
        sureButton = findViewById(R.id.dialog_confirm_sure_btn);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    public ConfirmDialog setNegative(String text) {
        this.negativeText = text;
        return this;
    }


    public ConfirmDialog setOnConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public ConfirmDialog setPositive(String text) {
        this.positiveText = text;
        return this;
    }

    /**
     * 是否显示取消按钮
     */
    public ConfirmDialog setShowCancelBtn(boolean show) {
        // Read only in onAttachedToWindow, so changing it while the popup is showing takes effect
        // at the next attach.
        this.showCancelButton = show;
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
