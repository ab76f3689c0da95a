/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/** The client, server, handler, interceptor, retry count and global headers that every request uses. */
public final class EasyConfig {
    private static volatile EasyConfig sConfig;

    private final OkHttpClient client;
    private IRequestServer server;
    private IRequestHandler handler;
    private IRequestInterceptor interceptor;
    private boolean logEnabled;
    private int retryCount;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) throw new IllegalStateException("EasyConfig.with(..).into() has not run");
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        if (count < 0) throw new IllegalArgumentException("retry count < 0");
        this.retryCount = count;
        return this;
    }

    public synchronized EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    public synchronized EasyConfig removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public void into() {
        if (client == null) throw new IllegalArgumentException("no OkHttpClient");
        if (server == null) throw new IllegalArgumentException("no server");
        if (handler == null) throw new IllegalArgumentException("no handler");
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * This stub hands out a copy made under the lock, so changing the returned map does not change
     * its headers; EasyHttp returns its own header map.
     */
    public synchronized Map<String, String> getHeaders() {
        return new LinkedHashMap<>(headers);
    }
}
