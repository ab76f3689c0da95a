package com.selvador.equilibrium.base.http.interceptor;

import android.util.Log;

import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public static final String TAG = "RetryInterceptor";
    public int maxRetry;//最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Log.d(TAG, "intercept: url.host()" +  httpUrl.host());
        Log.d(TAG, "intercept: path " + httpUrl.url().getPath());
        Response response = chain.proceed(request);
        // Counted for this call alone, so each call gets its own retries.
        int retryNum = 0;//已重试次数
        //获取token的请求失败时重试
        while ((!response.isSuccessful()) && (httpUrl.url().getPath().equalsIgnoreCase("/api/admin/login/token"))){
            // Up to maxRetry extra attempts; when the last one fails too, the user is sent to log
            // in again and that failure is returned.
            if (retryNum < maxRetry) {
                retryNum++;
                // Close the failed response before sending the request again so its connection is
                // released.
                response.close();
                response = chain.proceed(request);
            } else {
                //超过重试次数，跳转登录页面并清除登录信息
                ARouterHelper.getActivity("/login/loginActivity");
                SpUtil.getInstance().put("pwd","");
                SpUtil.getInstance().put("token","");
                ActivityManager.getInstance().finishAllActivities();
                break;
            }
        }
        return response;
    }
}
