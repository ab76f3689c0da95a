/*
 * Has no fields, so the request to the logout token path carries no parameters of its own.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 退出登录
 */
public class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/admin/logout/token";
    }



}
