/*
 * Handles taps on the one-key login button. Without agreement consent it only shows the tip;
 * otherwise it applies the auth-page theme and requests READ_PHONE_STATE, passing the result to
 * OneKeyPermissionConsumer, which reaches the activity through the activity field.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.Manifest;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.entrance.ui.login.utils.SyConfigUtils;

/**
 * 一键登录按钮的点击事件监听
 */
public class OneKeyLoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public OneKeyLoginClickListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    @SingleClick(1500)
    public void onClick(View v) {
        // The theme is set before the permission request, so it is in place by the time the init
        // chain opens the auth page.
        if (!activity.agreeCheckBox.isChecked()){
            activity.showAgreementTip();
            return;
        }

        //加载授权页的配置信息
        OneKeyLoginManager.getInstance().setAuthThemeConfig(SyConfigUtils.getConfig(activity.getApplicationContext()), null);
        //请求READ_PHONE_STATE权限
        activity.rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new OneKeyPermissionConsumer(this));
    }
}
