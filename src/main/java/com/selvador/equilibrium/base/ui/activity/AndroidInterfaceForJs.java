/*
 * Bridge object exposed to page script, through which the page can ask to close the screen or to
 * renew the login token. Renewal clears the stored token, logs in again with saved credentials,
 * stores the new tokens in SpUtil and hands the fresh token to the registered
 * RefreshSuccessCallback. The callback must be set with setRefreshSuccessCallback before script
 * calls arrive; otherwise results are only stored and nothing is pushed back to the page.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.http.api.user.LoginApi;
import com.selvador.equilibrium.base.http.api.user.SecretLogin;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.utils.SpUtil;

import okhttp3.Call;

/**
 * desc   : java和js交互接口类
 */
public class AndroidInterfaceForJs {

    /**
     * Null until set; every use checks it, so a missing callback just skips the notification.
     */
    public RefreshSuccessCallback refreshCallback;

    /**
     * Methods marked JavascriptInterface are callable from page script and run on a WebView
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void goBack() {
        if (refreshCallback != null) {
            refreshCallback.goBack();
        }
    }

    @JavascriptInterface
    public void refreshToken() {
        // The cached token and Authorization header are cleared before logging in, so the login
        // request goes out without the old token.
        EasyConfig.getInstance().addHeader("Authorization","");
        SpUtil.getInstance().put("token","");
        EasyConfig.getInstance().removeHeader("Authorization");
        //直接用原数据登录
        if (TextUtils.isEmpty(SpUtil.getInstance().getSecret("secretPwd"))){
            //密码登录
            loginWithAccount();
        }else{
            // Taken whenever secretPwd is non-empty; account and password login is only the
            // fallback.
            loginWithSecret();
        }
    }

    /**
     * 账号密码登录
     */
    public final void loginWithAccount(){
        // Bound to the application lifecycle rather than the browser screen, and tagged with this
        // class name so cancelRefresh can cancel it by tag.
        PostRequest request = EasyHttp.post(new ApplicationLifecycle())
                .api(new LoginApi(SpUtil.getInstance().getString("account",""),
                        SpUtil.getInstance().getSecret("pwd")))
                .tag(AndroidInterfaceForJs.class.getName());
        request
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        //请求开始
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        super.onSucceed(result);
                        //请求成功
                        if (result.getData() == null){
                            // A reply without data counts as a failed login: its message is shown,
                            // and neither the stored token nor the callback is touched.
                            ToastUtils.show(result.getMessage());
                        }else{
                            Log.i("TAG", "---------onSucceed: 登录成功===" + result.getData().toString());
                            // Stored as type and access token joined by a space, e.g. token type
                            // Bearer and access token abc give "Bearer abc"; the callback then
                            // reads this same value back.
                            SpUtil.getInstance().put("token", result.getData().getToken_type() +" " + result.getData().getAccess_token());
                            SpUtil.getInstance().put("refreshToken", result.getData().getRefresh_token());
                            if (refreshCallback != null) {
                                refreshCallback.onRefreshSuccess(SpUtil.getInstance().getString("token",""));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        //请求失败
                        if (e instanceof ResultException) {
                            // Only ResultException failures are shown to the user; other errors
                            // pass silently and the callback is not called.
                            ToastUtils.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        //请求结束
                    }
                });
    }

    /**
     * 密钥登录
     */
    public final void loginWithSecret(){
        // Same flow as loginWithAccount, but it sends the stored secretPwd and on success also
        // saves phone, uid and the bind flag.
        PostRequest request = EasyHttp.post(new ApplicationLifecycle())
                .api(new SecretLogin().setUsername(SpUtil.getInstance().getString("account",""))
                        .setPassword(SpUtil.getInstance().getSecret("secretPwd")));
        request.request(new HttpCallback<HttpData<SecretLogin.Bean>>(new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
            }

            @Override
            public void onFail(Exception e) {
            }
        }) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
                //请求开始
            }

            @Override
            public void onSucceed(HttpData<SecretLogin.Bean> result) {
                super.onSucceed(result);
                //请求成功
                if (result.getData() == null){
                    ToastUtils.show(result.getMessage());
                }else{
                    SpUtil.getInstance().put("token", result.getData().getToken_type() + " " +result.getData().getAccess_token());
                    SpUtil.getInstance().put("refreshToken", result.getData().getRefresh_token());
                    SpUtil.getInstance().put("phone", result.getData().getPhone());
                    SpUtil.getInstance().put("uid", result.getData().getUid());
                    SpUtil.getInstance().put("bindPhone", result.getData().getBind().booleanValue());
                    if (refreshCallback != null) {
                        refreshCallback.onRefreshSuccess(SpUtil.getInstance().getString("token",""));
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                //请求失败
                if (e instanceof ResultException) {
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                //请求结束
            }
        });
    }

    public void setRefreshSuccessCallback(RefreshSuccessCallback callback){
        refreshCallback = callback;
    }

    public void cancelRefresh(){
        // Cancels requests tagged with this class name, a tag that only loginWithAccount sets.
        EasyHttp.cancel(AndroidInterfaceForJs.class.getName());
    }

    /**
     * Implemented by the hosting screen: onRefreshSuccess receives the combined token string after
     * a renewal, and goBack is relayed from the page's goBack call.
     */
    public interface RefreshSuccessCallback{
        void onRefreshSuccess(String token);
        void goBack();
    }

}
