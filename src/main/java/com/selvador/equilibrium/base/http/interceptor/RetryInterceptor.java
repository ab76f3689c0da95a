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
    /**
     * Counts retries over the whole lifetime of this interceptor, not per request. It is never
     * reset, so once it reaches maxRetry every later failure takes the else branch.
     */
    public int retryNum = 0;//已重试次数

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
        //获取token的请求失败时重试
        if ((!response.isSuccessful()) && (httpUrl.url().getPath().equalsIgnoreCase("/api/admin/login/token"))){
            // At most one extra attempt per call. The second response is returned whether it
            // succeeds or not.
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
            }
        }
        return response;
    }
}
