/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.exception;

public class ServerException extends HttpException {
    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
