/*
 * Submits one feedback entry whose type id, text and phone number are filled through chained
 * setters. Unlike most sibling request classes, it extends RequestServer and overrides getBodyType
 * so the request body is sent as JSON.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

/**
 * 提交反馈
 */
public class FeedBackApi extends RequestServer implements IRequestApi {

    /** 类型 */
    public String suggestTypeId;

    /** 反馈内容 */
    public String suggestion;

    /** 手机号 */
    public String phoneNum;

    /**
     * Returning JSON tells the request library to serialise the request fields as a JSON body.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public FeedBackApi setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public FeedBackApi setSuggestTypeId(String suggestTypeId) {
        this.suggestTypeId = suggestTypeId;
        return this;
    }

    public FeedBackApi setSuggestion(String suggestion) {
        this.suggestion = suggestion;
        return this;
    }


    @Override
    public String getApi() {
        return "portal/v1/client/suggestion/add";
    }

    /**
     * This reply model is empty, so no fields are read from the response.
     */
    public static final class Bean {
    }
}
