/*
 * Turns raw responses into parsed objects and raw errors into the library's exception types.
 * requestSucceed checks the response in a fixed order: token expiry, HTTP status, then body
 * presence. It then parses the text with the shared Gson and rejects an HttpData whose code is not
 * 200. requestFail maps whatever was thrown into a timeout, network, cancel, server or general
 * HTTP exception.
 */
package com.selvador.equilibrium.base.http.model;

import android.app.Application;

import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;
import com.hjq.http.request.HttpRequest;
import com.selvador.equilibrium.base.http.interceptor.TokenInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理：解析返回的 {@link HttpData}，把失败转成对应的异常
 */
public final class RequestHandler implements IRequestHandler {

    public final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // This runs before isSuccessful so that an expired login raises TokenException instead of
        // a generic ResponseException.
        if (response.code() == TokenInterceptor.CODE_TOKEN_EXPIRATION) {
            throw new TokenException("登录已失效，请重新登录");
        }
        if (!response.isSuccessful()) {
            throw new ResponseException("服务器响应异常：" + response.code() + "，" + response.message(), response);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new ServerException("服务器没有返回数据");
        }
        // The body can be read only once, so the text is kept and used for both the raw and the
        // parsed paths.
        String text = body.string();
        // A String result type skips parsing and the envelope check, and the body is returned as
        // is.
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new ServerException("数据解析异常", e);
        }
        // Only envelope types are checked; a reply parsed into any other type is returned even if
        // it carries an error code.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            throw new ResultException(((HttpData<?>) result).getMessage(), result);
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // Exceptions that are already mapped, including those thrown by requestSucceed, pass
        // through unchanged.
        if (e instanceof HttpException) {
            return e;
        }
        // Timeout and unknown host are IOException subclasses, so they must be tested before the
        // generic IOException branches.
        if (e instanceof SocketTimeoutException) {
            return new TimeoutException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException) {
            return new NetworkException("请求失败，请检查网络设置", e);
        }
        // A cancelled call surfaces as an IOException with the message Canceled, matched
        // regardless of case.
        if (e instanceof IOException && "Canceled".equalsIgnoreCase(e.getMessage())) {
            return new CancelException("请求已取消", e);
        }
        if (e instanceof IOException) {
            return new ServerException("服务器连接异常，请稍后再试", e);
        }
        return new HttpException(e.getMessage(), e);
    }
}
