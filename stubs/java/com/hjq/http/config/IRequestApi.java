/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.config;

public interface IRequestApi {
    /** Path of the request, appended to the server's host. */
    String getApi();
}
