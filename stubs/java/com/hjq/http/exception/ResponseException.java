/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.exception;

import okhttp3.Response;

/** The server answered with an HTTP status that is not a success. */
public class ResponseException extends HttpException {
    /**
     * The response is dropped in this stub; the library keeps it and hands it back through
     * getResponse().
     */
    public ResponseException(String message, Response response) {
        super(message);
    }
}
