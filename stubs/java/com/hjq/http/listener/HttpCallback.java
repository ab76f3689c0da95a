/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.listener;

import okhttp3.Call;

/** Hands every event on to the wrapped listener (the screen), so it can log and react too. */
public class HttpCallback<T> implements OnHttpListener<T> {
    private final OnHttpListener listener;

    public HttpCallback(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(Call call) {
        if (listener != null) listener.onStart(call);
    }

    @Override
    public void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(T result) {
        if (listener != null) listener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        if (listener != null) listener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        if (listener != null) listener.onEnd(call);
    }
}
