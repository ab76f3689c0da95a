/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.exception;

/** The server answered, but its result code tells of a failure; data is the parsed answer. */
public class ResultException extends HttpException {
    private final Object data;

    public ResultException(String message, Object data) {
        super(message);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
