/*
 * Builds the updateUserInfo path for an email change by URL-encoding uid, email_old and loginEmail
 * and formatting them into the query string. The path is recomputed on every getApi call, so the
 * setters must be called first. The body type is switched to JSON.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改用户邮箱
 */
public class UpdateEmailApi extends RequestServer implements IRequestApi {

    public String email_old;
    public String loginEmail;
    public String uid;

    @Override
    public String getApi() {
        //api/edu/uc/eduUserHsf/updateUserInfo?uid={uid}&email_old={email_old}&loginEmail={loginEmail}
        return String.format("api/edu/uc/eduUserHsf/updateUserInfo?uid=%s&email_old=%s&loginEmail=%s",encode(uid),encode(email_old),encode(loginEmail));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdateEmailApi setEmail_old(String email_old) {
        this.email_old = email_old;
        return this;
    }

    public UpdateEmailApi setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
        return this;
    }

    public UpdateEmailApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public static final class Bean {

    }
}
