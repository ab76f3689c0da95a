/*
 * Retries a request once with a fresh login token when the server answers 401. intercept sends the
 * request, and on a 401 calls fetchNewToken. fetchNewToken clears the stored token and the global
 * Authorization header, then logs in again synchronously with the saved account and either the
 * secret password or the plain one. It saves the new token and sets it as the global header. The
 * request is then resent with that token, and the second response is returned whatever its status.
 */
package com.selvador.equilibrium.base.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.model.ResponseClass;
import com.selvador.equilibrium.base.http.api.user.LoginApi;
import com.selvador.equilibrium.base.http.api.user.SecretLogin;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public static final String TAG = "TokenInterceptor";
    public static final int CODE_TOKEN_EXPIRATION = 401;

    // 同步请求方式，获取最新的Token
    public final String fetchNewToken(String url) throws IOException {
        HttpData<LoginApi.Bean> response = null;
        try {
            int index = url.indexOf("?");
            if (index > 0) {
                url = url.substring(0, url.indexOf("?"));
            }
            // Clearing both before the login means that, if the login fails, neither the stored
            // token nor the global header keeps the expired value.
            EasyConfig.getInstance().addHeader("Authorization","");
            SpUtil.getInstance().put("token","");
            // With no saved secretPwd, LoginApi is used with the saved pwd; otherwise SecretLogin
            // is used with secretPwd.
            if (TextUtils.isEmpty(SpUtil.getInstance().getSecret("secretPwd"))) {
                response = EasyHttp.post(new ApplicationLifecycle())
                        .api(new LoginApi(SpUtil.getInstance().getString("account",""), SpUtil.getInstance().getSecret("pwd")))
                        .execute(new ResponseClass<HttpData<LoginApi.Bean>>() {});
            }else {
                response = EasyHttp.post(new ApplicationLifecycle())
                        .api(new SecretLogin().setUsername(SpUtil.getInstance().getString("account","")).setPassword(SpUtil.getInstance().getSecret("secretPwd")))
                        .execute(new ResponseClass<HttpData<LoginApi.Bean>>() {});
            }

        } catch (Exception e) {
            // On any failure the user is sent to the login route, pwd and token are wiped and all
            // activities are finished; response stays null, so "" is returned.
            e.printStackTrace();
            Log.e(TAG, "getNewToken: 登录失败===" + e.toString());
            ARouterHelper.getActivity("/login/loginActivity");
            SpUtil.getInstance().put("pwd","");
            SpUtil.getInstance().put("token","");
            ActivityManager.getInstance().finishAllActivities();
        }
        if (response != null) {
            // The header value is the token type and access token joined by a space; for example,
            // "Bearer" and "abc" give "Bearer abc".
            String newToken = response.getData().getToken_type() + " " + response.getData().getAccess_token();
            if (TextUtils.isEmpty(newToken)) {
                return "";
            }
            SpUtil.getInstance().put("token",newToken);
            SpUtil.getInstance().put("refreshToken",response.getData().getRefresh_token());
            // Setting the global header lets later requests carry the new token, not just this
            // retried one.
            EasyConfig.getInstance().addHeader("Authorization",newToken);
            return newToken;
        } else {
            return "";
        }
    }

    // 判断Token是否过期
    public final boolean isTokenExpired(Response response) {
        // Only status 401 counts as expired; every other status passes through unchanged.
        if (response.code() == CODE_TOKEN_EXPIRATION) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d(TAG, "response.code=" + response.code());
        Log.d(TAG, "request=" + request.url());
        if (isTokenExpired(response)) {
            Log.d(TAG, "自动刷新Token,然后重新请求数据");
            String newToken = fetchNewToken(request.url().toString());
            // 使用新的Token，创建新的请求
            Request newRequest = chain.request().newBuilder().header("Authorization", newToken).build();
            // The first response is closed before proceeding again, so its connection is released.
            response.close();
            // Only one retry is made, and its response is returned even if it is another 401.
            return chain.proceed(newRequest);
        }
        return response;
    }
}
