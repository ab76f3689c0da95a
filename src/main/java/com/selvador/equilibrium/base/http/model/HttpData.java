/*
 * Generic envelope that RequestHandler parses every typed reply into; T is the type of the data
 * field.
 */
package com.selvador.equilibrium.base.http.model;

/**
 * 统一接口数据结构 {"code":200,"message":"...","data":...}
 */
public class HttpData<T> {

    /** 返回码，200 为成功 */
    public int code;
    /** 提示语 */
    public String message;
    /** 数据 */
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** 是否请求成功 */
    public boolean isRequestSucceed() {
        // Any code other than 200 counts as failure, and RequestHandler turns it into a
        // ResultException.
        return code == 200;
    }
}
