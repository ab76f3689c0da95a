/*
 * Centered dialog for editing a name. The field is prefilled with oldName and the cursor placed at
 * its end. Confirm with non-empty text passes the old and new names to the listener, while cancel
 * simply closes.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.main.R;

public class RenameDialog extends CenterPopupView {
    public TextView cancelBtn, sureBtn;
    public EditText nameEdt;
    public String oldName;
    public OnPositiveClickListener listener;

    public interface OnPositiveClickListener {
        void onPositiveClick(String oldName, String newName);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_rename;
    }

    public RenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nameEdt = findViewById(R.id.dialog_rename_edt);
        cancelBtn = findViewById(R.id.dialog_rename_cancel_btn);
        sureBtn = findViewById(R.id.dialog_rename_sure_btn);
        nameEdt.setText(oldName);
        // Puts the cursor after the old name, which requires oldName to have been set before the
        // dialog is created.
        nameEdt.setSelection(oldName.length());
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open. Valid input is reported,
                // but the dialog does not dismiss itself here.
                if (TextUtils.isEmpty(nameEdt.getText())) {
                    ToastUtils.show(R.string.file_name_is_empty);
                } else {
                    listener.onPositiveClick(oldName, nameEdt.getText().toString());
                }
            }
        });
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
        // Before onCreate only the field is stored and onCreate fills the edit text; afterwards
        // the edit text is refilled at once.
        if (nameEdt != null) {
            nameEdt.setText(oldName);
            nameEdt.setSelection(this.oldName.length());
        }
    }

    public RenameDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.listener = listener;
        return this;
    }
}
