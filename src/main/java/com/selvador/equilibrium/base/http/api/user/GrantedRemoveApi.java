/*
 * Sends one id to the removeUsersDeviceAuthorize path, and the fluent setId lets callers build and
 * pass the request in one expression.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *
 *删除已授权设备
 */
public class GrantedRemoveApi implements IRequestApi {

    public String id;

    public GrantedRemoveApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserDevice/removeUsersDeviceAuthorize";
    }


    public static final class Bean {

    }
}
