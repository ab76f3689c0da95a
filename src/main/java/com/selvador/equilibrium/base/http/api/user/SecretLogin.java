/*
 * Builds a login request to the same login token path as LoginApi, but through fluent setters
 * rather than a constructor. It carries an app API key, an app secret key, a login type, a
 * username and a password. Unlike LoginApi, it stores the password exactly as passed in. Bean
 * declares the same fields as LoginApi.Bean.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 获取服务器认证
 */
public class SecretLogin implements IRequestApi {

    /**
     * The setters may be chained in any order, and each one only assigns its field and returns
     * this.
     */
    public SecretLogin setAppApiKey(String appApiKey) {
        this.appApiKey = appApiKey;
        return this;
    }

    public SecretLogin setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
        return this;
    }

    public SecretLogin setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * No encryption happens here, so the field holds the password exactly as the caller supplied
     * it.
     */
    public SecretLogin setPassword(String password) {
        this.password = password;
        return this;
    }

    public SecretLogin setUsername(String username) {
        this.username = username;
        return this;
    }

    public String appApiKey;
    public String appSecretKey;
    /**
     * Defaults to phonefast, so a request built without setLoginType keeps that type. Calling
     * setLoginType(null) replaces the default with null.
     */
    public String loginType = "phonefast";
    public String password;
    public String username;

    @Override
    public String getApi() {
        return "api/admin/login/token";
    }


    public final static class Bean {

        public String access_token;
        public String domain;
        /**
         * Primitive int, so it reads 0 when never set, as in LoginApi.Bean.
         */
        public int expires_in;
        public String openid;
        public String refresh_token;
        public String scope;
        public String token_type;
        /**
         * Boxed Boolean, so it can be null, and getBind() needs a null check before unboxing.
         */
        public Boolean isBind;
        public String phone;
        public String uid;


        /**
         * Stops after token_type, so isBind, phone and uid never appear in the output even though
         * they are fields here. LoginApi.Bean's toString includes them.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "access_token='" + access_token + '\'' +
                    ", domain='" + domain + '\'' +
                    ", expires_in=" + expires_in +
                    ", openid='" + openid + '\'' +
                    ", refresh_token='" + refresh_token + '\'' +
                    ", scope='" + scope + '\'' +
                    ", token_type='" + token_type + '\'' +
                    '}';
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public Boolean getBind() {
            return isBind;
        }

        public void setBind(Boolean bind) {
            isBind = bind;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
