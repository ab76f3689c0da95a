/*
 * Centered popup whose title text can be set before or after the popup view exists. setTitle
 * stores the text, and onCreate copies it into the view once the layout is inflated. A title set
 * before onCreate is therefore not lost.
 */
package com.selvador.equilibrium.base.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.selvador.base.R;

/**
 * 加载中弹窗：转圈与提示文字
 */
public class LoadingDialog extends CenterPopupView {

    public TextView titleView;
    public String title;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.dialog_loading_title_tv);
        // Applies a title set earlier through setTitle; if none was set, title is null.
        titleView.setText(title);
    }

    public LoadingDialog setTitle(String title) {
        this.title = title;
        // titleView is null until onCreate runs; in that case only the field is stored and
        // onCreate applies it.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }
}
