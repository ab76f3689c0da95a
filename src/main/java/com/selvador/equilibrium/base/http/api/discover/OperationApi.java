/*
 * Sends a like, collect or share action on a video. Only id and type form the path: for example,
 * id "42" with type "1" gives /app/teacher/v1/video/operation/42/1. The uid and flag fields have
 * setters but do not appear in the path, and this path alone begins with a slash.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

public class OperationApi implements IRequestApi {

    public String uid;
    public String id;
    /**
     * type	0-点赞,1-收藏,2-分享
     */
    public String type;
    /**
     * flag	视频的状态：是否收藏，是否点赞
     */
    public boolean flag;

    public OperationApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public OperationApi setId(String id) {
        this.id = id;
        return this;
    }

    public OperationApi setType(String type) {
        this.type = type;
        return this;
    }

    public OperationApi setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public String getApi() {
        return "/app/teacher/v1/video/operation/" + id + "/" + type;
    }

    public final static class Bean {
    }
}
