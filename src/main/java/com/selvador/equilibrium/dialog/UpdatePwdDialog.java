/*
 * Centered popup for changing the password, with old, new and confirm fields. Confirm runs its
 * checks in order and stops at the first failure with a toast: each field must be filled, the old
 * password must equal the secret stored in SpUtil under "pwd", and the new password must equal the
 * confirmation. Only then are the old and new passwords passed to the listener. The popup stays
 * open, and closing it clears all three fields.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.edittext.EyesEditText;

/**
 * 修改密码弹窗
 *
 */
public class UpdatePwdDialog extends CenterPopupView {

    public EyesEditText oldPwdEdt;
    public EyesEditText newPwdEdt;
    public EyesEditText confirmPwdEdt;
    public TextView cancelBtn;
    public TextView sureBtn;

    public UpdatePwdDialog.OnPositiveClickListener listener;

    public UpdatePwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_update_pwd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oldPwdEdt = findViewById(R.id.dialog_update_pwd_old_edt);
        newPwdEdt = findViewById(R.id.dialog_update_pwd_new_edt);
        confirmPwdEdt = findViewById(R.id.dialog_update_pwd_confirm_edt);
        cancelBtn = findViewById(R.id.dialog_update_pwd_cancel_btn);
        sureBtn = findViewById(R.id.dialog_update_pwd_sure_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(oldPwdEdt.getText())) {
                    ToastUtils.show(R.string.old_pwd_is_empty);
                    return;
                }
                if (TextUtils.isEmpty(newPwdEdt.getText())) {
                    ToastUtils.show(R.string.new_pwd_is_empty);
                    return;
                }
                if (TextUtils.isEmpty(confirmPwdEdt.getText())) {
                    ToastUtils.show(R.string.confirm_pwd_is_empty);
                    return;
                }
                // The typed old password is compared with the secret stored on the device, so a
                // wrong one is rejected before the listener is called.
                if (!oldPwdEdt.getText().toString().equals(SpUtil.getInstance().getSecret("pwd"))) {
                    ToastUtils.show(getResources().getString(R.string.old_pwd_error));
                    return;
                }
                // Only equality is checked here; no length or content rules are applied to the new
                // password.
                if (!newPwdEdt.getText().toString().equals(confirmPwdEdt.getText().toString())) {
                    ToastUtils.show(getResources().getString(R.string.pwd_not_match));
                    return;
                }
                if (listener != null)
                    listener.onPositiveClick(oldPwdEdt.getText().toString(), newPwdEdt.getText().toString());
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // All three fields are cleared so typed passwords don't show up again when the popup is
        // reopened.
        confirmPwdEdt.setText("");
        oldPwdEdt.setText("");
        newPwdEdt.setText("");
    }

    public UpdatePwdDialog setOnPositiveClickListener(UpdatePwdDialog.OnPositiveClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPositiveClickListener {
        /**
         * oldPwd has already been matched against the stored secret, and newPwd against the
         * confirmation field.
         */
        void onPositiveClick(String oldPwd, String newPwd);
    }
}
