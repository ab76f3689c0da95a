/*
 * Handles the SecretLogin response the same way as the callback in doLogin. With data, it stores
 * token, refresh token, account, phone, uid and bind state in SpUtil, then goes to the main screen
 * or BindPhoneActivity. With no data or on failure, it shows the message. Unlike doLogin, it
 * leaves pwd and secretPwd untouched.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.util.Log;

import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.http.api.user.SecretLogin;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.utils.SpUtil;

public class SecretLoginCallback extends HttpCallback<HttpData<SecretLogin.Bean>> {

    /**
     * Must be assigned before the request completes, because both callbacks dismiss its
     * loadingDialog and onSucceed also reads accountEdt.
     */
    public LoginActivity activity;

    @Override
    public void onSucceed(HttpData<SecretLogin.Bean> data) {
        super.onSucceed(data);
        if (data.getData() == null) {
            activity.loadingDialog.dismiss();
            ToastUtils.show(data.getMessage());
            return;
        }
        Log.i("TAG", "---------onSucceed: 登录成功===" + data.getData().toString());

        SpUtil.getInstance().put("token", data.getData().getToken_type() + " " + data.getData().getAccess_token());
        SpUtil.getInstance().put("refreshToken", data.getData().getRefresh_token());
        SpUtil.getInstance().put("account", activity.accountEdt.getText().toString());
        SpUtil.getInstance().put("phone", data.getData().getPhone());
        SpUtil.getInstance().put("uid", data.getData().getUid());
        SpUtil.getInstance().put("bindPhone", data.getData().getBind().booleanValue());

        activity.loadingDialog.dismiss();
        // Branches on getBind() from the response itself rather than on the stored preference.
        if (data.getData().getBind()){
            activity.navigateToMain();
        }else{
            //跳转到绑定页面
            BindPhoneActivity.open(activity);
        }
    }

    @Override
    public void onFail(Exception exception) {
        super.onFail(exception);
        activity.loadingDialog.dismiss();
        // Only a ResultException shows a message; any other failure just dismisses the dialog.
        if (exception  instanceof ResultException) {
            ToastUtils.show(((ResultException) exception).getMessage());
        }
    }

    protected SecretLoginCallback() {
        super(null);
    }
}
