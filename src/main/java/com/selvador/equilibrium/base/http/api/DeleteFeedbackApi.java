/*
 * Deletes one feedback entry by placing its id in the request path.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除意见反馈
 */
public class DeleteFeedbackApi implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        // Call setId first, because an unset id is formatted as the text null inside the path.
        return String.format("portal/v1/client/suggestion/del/%s", id);
    }

    public DeleteFeedbackApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }
}
