/*
 * Receives the READ_PHONE_STATE result and starts the one-key login chain. When the permission is
 * granted, it initialises the SDK with the application context and, on success, calls
 * LoginActivity.requestPhoneInfo, which leads on to the auth page. When the permission is denied
 * for good, it shows a dialog that opens the system permission settings. The activity's
 * popupBuilder and confirmDialog fields are shared state, filled lazily here and reused across
 * taps.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.Manifest;
import android.content.Intent;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OneKeyPermissionConsumer implements Consumer<Permission> {
    /**
     * OneKeyLoginClickListener持有引用
     */
    public final OneKeyLoginClickListener listener;

    public OneKeyPermissionConsumer(OneKeyLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Permission permission) throws Exception {
        // requestEach emits one Permission per requested name; any other name is ignored.
        if (permission.name.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            if (permission.granted) {
                OneKeyLoginManager.getInstance().init(listener.activity.getApplicationContext(),
                        "YOUR_SHANYAN_APP_ID", new InitListener() {
                            @Override
                            public void getInitStatus(int code, String result) {
                                //当结果code为1022时，当前手机环境具备一键登录条件，可以进行登录
                                if (code == 1022) {
                                    listener.activity.requestPhoneInfo();
                                } else {
                                    //若处于飞行模式则提示用户关闭后重试
                                    if (listener.activity.checkAirplaneMode(listener.activity)){
                                        ToastUtils.show("请关闭飞行模式");
                                    }else{
                                        ToastUtils.show("登录失败，请重试");
                                    }
                                    Log.e("LoginActivity", "getInitStatus: 一键登录初始化失败----" + result);
                                }
                            }
                        });
            } else {
                // When Android still offers a rationale, the user has denied only this time, so
                // only a log is written and the next tap asks again. Otherwise the system will no
                // longer prompt, so the settings dialog is shown.
                if (permission.shouldShowRequestPermissionRationale) {
                    Log.d("LoginActivity", "accept:拒绝了权限申请");
                } else {
                    //弹窗提示去开启
                    listener.activity.initPopupBuilder();
                    // The dialog is built on the first permanent denial and reused after that.
                    if (listener.activity.confirmDialog == null) {
                        listener.activity.confirmDialog = new ConfirmDialog(listener.activity).setTitle("提示")
                                .setShowCancelBtn(false)
                                .setContent("获取权限失败，请手动授予电话权限")
                                .setPositive("前往授权")
                                .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        //跳转到权限设置界面
                                        List<String> permissions = new ArrayList<>();
                                        permissions.add(Manifest.permission.READ_PHONE_STATE);
                                        // Opens the settings page for READ_PHONE_STATE, then
                                        // dismisses the dialog.
                                        Intent intent = PermissionSettingPage.getSmartPermissionIntent(listener.activity, permissions);
                                        listener.activity.startActivity(intent);
                                        listener.activity.confirmDialog.dismiss();
                                    }
                                });
                    }
                    listener.activity.popupBuilder.asCustom(listener.activity.confirmDialog);
                    listener.activity.confirmDialog.show();
                }
            }
        }
    }
}
