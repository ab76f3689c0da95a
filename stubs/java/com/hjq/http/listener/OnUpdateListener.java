/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.listener;

/** A listener that also hears how much of an uploaded file has been sent. */
public interface OnUpdateListener<T> extends OnHttpListener<T> {
    /** Percent of the request body sent, 0 to 100, on the main thread. */
    void onProgress(int progress);
}
