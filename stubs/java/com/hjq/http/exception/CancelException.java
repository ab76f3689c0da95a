/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.exception;

public class CancelException extends HttpException {
    public CancelException(String message) {
        super(message);
    }

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
