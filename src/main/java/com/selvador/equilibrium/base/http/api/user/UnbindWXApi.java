/*
 * Sends openId, uid and unionId to the deleteByUnion path, inherits anything not overridden from
 * RequestServer, and switches the body to JSON.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

/**
 * 解绑微信
 */
public class UnbindWXApi extends RequestServer implements IRequestApi {

    /** openId */
    public String openId;
    /** 用户Uid */
    public String uid;
    public String unionId;

    /**
     * Overrides the supertype's body type with JSON, so the three fields go out as one JSON object
     * rather than as form fields.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public UnbindWXApi setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public UnbindWXApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public UnbindWXApi setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserHsf/deleteByUnion";
    }


    public static final class Bean {

    }
}
