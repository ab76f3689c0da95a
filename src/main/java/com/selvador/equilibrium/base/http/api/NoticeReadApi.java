/*
 * Marks one message as read by sending its id and userId, both filled through chained setters.
 * Each field stays null if its setter is not called, and the reply Bean is empty.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 消息已读
 */
public class NoticeReadApi implements IRequestApi {
    public String id;
    public String userId;

    public NoticeReadApi setId(String id) {
        this.id = id;
        return this;
    }

    public NoticeReadApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "access-message/message/v1/web/portal/read";
    }

    public static final class Bean {
    }
}
