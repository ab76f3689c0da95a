/*
 * Centered popup for changing the account email. The caller sets the old address before showing,
 * and on each attach the old-address row is shown, dimmed to 0.8 alpha, or hidden when that
 * address is empty. Confirm checks that the new address is not empty and passes
 * RegexUtils.isEmail, then hands the old and new addresses to the listener without closing the
 * popup. Closing clears the new-address input.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.base.utils.RegexUtils;
import com.selvador.equilibrium.main.R;

/**
 * 修改邮箱弹窗
 *
 */
public class UpdateEmailDialog extends CenterPopupView {

    public Group oldGroup;
    public EditText oldEdt;
    public EditText newEdt;
    public TextView cancelBtn;
    public TextView sureBtn;

    public String oldEmail;
    public UpdateEmailDialog.OnPositiveClickListener listener;

    public UpdateEmailDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_update_email;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so calling setOldEmail between showings takes effect; the view
        // fields used here must already be bound by onCreate.
        if (TextUtils.isEmpty(oldEmail)) {
            oldGroup.setVisibility(View.GONE);
        } else {
            oldGroup.setVisibility(View.VISIBLE);
            oldEdt.setText(oldEmail);
            oldEdt.setAlpha(0.8f);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oldGroup = findViewById(R.id.old_group);
        oldEdt = findViewById(R.id.dialog_update_email_old_edt);
        newEdt = findViewById(R.id.dialog_update_email_new_edt);
        cancelBtn = findViewById(R.id.dialog_update_email_cancel_btn);
        sureBtn = findViewById(R.id.dialog_update_email_sure_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a toast: first empty,
                // then format.
                if (TextUtils.isEmpty(newEdt.getText())) {
                    ToastUtils.show(R.string.email_is_empty);
                    return;
                }
                if (!RegexUtils.isEmail(newEdt.getText())) {
                    ToastUtils.show(getResources().getString(R.string.email_format_error));
                    return;
                }
                // The popup stays open here; closing it is left to the caller.
                listener.onPositiveClick(oldEmail, newEdt.getText().toString());
            }
        });
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the new address is cleared, because the old one is filled again from oldEmail on
        // the next attach.
        newEdt.setText("");
    }

    public UpdateEmailDialog setOnPositiveClickListener(UpdateEmailDialog.OnPositiveClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(String oldEmail, String newEmail);
    }
}
