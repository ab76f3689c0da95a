/*
 * Sends loginPhone, phoneBind and uid to the updatePhoneBind path as a JSON body. Its fluent
 * setters store each value unchanged and return this.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

/**
 * 修改用户绑定手机号
 */
public class UpdatePhoneBindApi extends RequestServer implements IRequestApi {

    /** 新手机号 */
    public String loginPhone;
    /** 原手机号 */
    public String phoneBind;
    /** 用户uid */
    public String uid;

    /**
     * Overrides the supertype's body type with JSON, so the three public fields are sent as one
     * JSON object.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdatePhoneBindApi setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
        return this;
    }

    public UpdatePhoneBindApi setPhoneBind(String phoneBind) {
        this.phoneBind = phoneBind;
        return this;
    }

    public UpdatePhoneBindApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserHsf/updatePhoneBind";
    }

    public static final class Bean {

    }
}
