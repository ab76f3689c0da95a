/*
 * Gives build-time debug status and the API host URL, which can be overridden by a JVM system
 * property.
 */
package com.selvador.equilibrium.base.utils;

import com.selvador.equilibrium.BuildConfig;

/**
 * App 配置管理类
 */
public final class AppConfig {

    /** 接口主机地址的配置项，未配置时为本机的后台 */
    public static final String HOST_PROPERTY = "equilibrium.host";

    /** 当前是否为调试模式 */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /** 接口主机地址，以 / 结尾 */
    public static String getHostUrl() {
        String host = System.getProperty(HOST_PROPERTY, "http://127.0.0.1:8080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
