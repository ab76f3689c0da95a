/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Turns a response into the listener's type; throws to report a failure. Runs off the main thread. */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Turns any failure into the exception the listener receives. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
