/*
 * Sends the one-tap token set through setSyToken and parses the reply into Bean. Only type tells
 * the two outcomes apart, so callers must check it before using token.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 一键登录：用运营商 token 换取登录信息
 */
public class OneKeyLoginApi implements IRequestApi {

    /** 一键登录 token */
    public String syToken;

    public OneKeyLoginApi setSyToken(String syToken) {
        this.syToken = syToken;
        return this;
    }

    @Override
    public String getApi() {
        return "api/admin/login/oneKey";
    }

    /**
     * type is a string, so the check must compare against the text "2", not the number 2.
     */
    public static final class Bean {

        /** "2"：已有账号并登录成功；其他：需要绑定账号 */
        public String type;
        /** 登录 token */
        public String token;
        /** 账号 */
        public String userId;
        /** 快捷登录密钥 */
        public String pwd;
        /** 手机号 */
        public String phone;

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getPwd() {
            return pwd;
        }

        public String getPhone() {
            return phone;
        }
    }
}
