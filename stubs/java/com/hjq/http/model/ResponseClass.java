/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.model;

/** Subclassed anonymously so that its type argument names the type to read the response as. */
public abstract class ResponseClass<T> {}
