/*
 * Centered popup for changing the phone number with an SMS code. The current number is read from
 * SpUtil under "phone": it fills the old-number field in onCreate and again on every attach, and
 * the old-number group is hidden when it is empty at creation. The send-code button checks the new
 * number and hands it, with the CountdownView, to the listener. Confirm checks the number and the
 * code, then passes old number, new number and code to the listener. Required lengths come from
 * integer resources, and closing clears the inputs and stops the countdown.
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
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.edittext.RegexEditText;
import com.selvador.library.customview.textview.CountdownView;

/**
 * 修改手机号弹窗
 *
 */
public class UpdatePhoneDialog extends CenterPopupView {

    public EditText oldPhoneEdt;
    public Group oldGroup;
    public RegexEditText newPhoneEdt;
    public RegexEditText codeEdt;
    public CountdownView countdown;
    public TextView cancelBtn;
    public TextView sureBtn;

    public UpdatePhoneDialog.OnPositiveClickListener listener;

    public UpdatePhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_update_phone;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refills the old number on every showing so a changed stored value appears; whether the
        // group is visible is decided only once, in onCreate.
        oldPhoneEdt.setText(SpUtil.getInstance().getString("phone", ""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oldPhoneEdt = findViewById(R.id.dialog_update_phone_old_edt);
        oldGroup = findViewById(R.id.old_group);
        newPhoneEdt = findViewById(R.id.dialog_update_phone_new_phone_edt);
        codeEdt = findViewById(R.id.dialog_update_phone_validate_edt);
        countdown = findViewById(R.id.dialog_update_phone_countdown);
        cancelBtn = findViewById(R.id.dialog_update_phone_cancel_btn);
        sureBtn = findViewById(R.id.dialog_update_phone_sure_btn);

        oldPhoneEdt.setText(SpUtil.getInstance().getString("phone", ""));
        // Decided only at creation: the group is hidden when no number is stored.
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("phone", ""))) {
            oldGroup.setVisibility(View.GONE);
        } else {
            oldGroup.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When the countdown ends, its label goes back to the send-code text.
        countdown.setOnCountdownOverListener(new CountdownView.CountdownOverListener() {
            @Override
            public void onCountDownOver() {
                countdown.setText(R.string.common_code_send);
            }
        });

        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send-code tap is refused unless the new number is non-empty and exactly
                // phone_number_length characters long; only the length is checked, not the
                // content.
                if (TextUtils.isEmpty(newPhoneEdt.getText().toString())) {
                    ToastUtils.show("手机号不能为空");
                    return;
                }
                if (newPhoneEdt.getText().toString().length() !=
                        getResources().getInteger(R.integer.phone_number_length)) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
                if (listener != null) {
                    // The listener gets the CountdownView itself; this class never starts it and
                    // only stops it in dismiss.
                    listener.onCountDownClick(newPhoneEdt.getText().toString(), countdown);
                }
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same number checks as the send-code button come first, then the code must be
                // non-empty and exactly sms_code_length characters; the first failure shows a
                // toast and returns.
                if (TextUtils.isEmpty(newPhoneEdt.getText().toString())) {
                    ToastUtils.show("手机号不能为空");
                    return;
                }
                if (newPhoneEdt.getText().toString().length() !=
                        getResources().getInteger(R.integer.phone_number_length)) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
                if (TextUtils.isEmpty(codeEdt.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                    return;
                }
                if (codeEdt.getText().toString().length() !=
                        getResources().getInteger(R.integer.sms_code_length)) {
                    ToastUtils.show(R.string.common_code_error_hint);
                    return;
                }
                if (listener != null) {
                    // The old number is read from the field, so it is an empty string when no
                    // number is stored; the popup stays open.
                    listener.onPositiveClick(oldPhoneEdt.getText().toString(),
                            newPhoneEdt.getText().toString(), codeEdt.getText().toString());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the new number and the code and stops a running countdown, so the next showing
        // starts fresh.
        newPhoneEdt.setText("");
        codeEdt.setText("");
        countdown.stop();
    }

    public UpdatePhoneDialog setOnPositiveClickListener(UpdatePhoneDialog.OnPositiveClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPositiveClickListener {
        void onCountDownClick(String phone, CountdownView countdown);

        void onPositiveClick(String oldPhone, String newPhone, String code);
    }
}
