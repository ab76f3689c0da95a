/*
 * Calls the video initialisation endpoint with no request fields, and its empty Bean reads nothing
 * from the reply.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 视频初始化接口
 */
public class InitApi implements IRequestApi {
    @Override
    public String getApi() {
        return "app/teacher/v1/video/init";
    }

    public static final class Bean {
    }
}
