package com.selvador.equilibrium.entrance.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.aop.SingleClick;

/**
 * 登录按钮的点击事件监听
 */
public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    @SingleClick(1500)
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.accountEdt.getText().toString())) {
            //提示账户
            ToastUtils.show("请输入账户后重试");
            return;
        }
        if (TextUtils.isEmpty(activity.pwdEdt.getText().toString())) {
            //提示密码
            ToastUtils.show("请输入密码后重试");
            return;
        }
        if (!activity.agreeCheckBox.isChecked()){
            activity.showAgreementTip();
            return;
        }
        //展示弹窗动画
        activity.ensureLoadingDialog();
        activity.loadingDialog.setTitle("正在登录");
        activity.popupBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false);
        activity.popupBuilder.asCustom(activity.loadingDialog);
        activity.loadingDialog.show();
        //执行登录
        activity.doLogin();
    }
}
