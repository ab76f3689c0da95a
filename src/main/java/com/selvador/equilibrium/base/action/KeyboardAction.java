package com.selvador.equilibrium.base.action;

import android.view.View;

/**
 * 键盘辅助类
 */
public interface KeyboardAction {
    //显示软键盘
    void showKeyboard(View view);

    //隐藏软键盘
    void hideKeyboard(View view);

    //显示或隐藏软键盘
    void toggleSoftInput(View view);
}
