/*
 * Centered dialog whose two buttons forward their clicks to a listener. The positive button is
 * hidden as soon as the views are created, so only the negative one can be pressed unless it is
 * shown again. Neither click closes the dialog here; that is left to the listener.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.equilibrium.main.R;

public class NoPermissionDialog extends CenterPopupView {

    public TextView negativeBtn, positiveBtn;
    public OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_after_class_no_permission;
    }

    public NoPermissionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        negativeBtn = findViewById(R.id.dialog_rename_cancel_btn);
        positiveBtn = findViewById(R.id.dialog_rename_sure_btn);
        // Hidden before its click listener is set, so onPositiveClick fires only if the button is
        // made visible again later.
        positiveBtn.setVisibility(View.GONE);
        negativeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not dismiss the dialog; the listener must do it if needed.
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        positiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
