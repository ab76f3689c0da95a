/*
 * Deletes one comment. The id is formatted into the URL path, and isMainComment is sent as a
 * request parameter that tells the server which comment level to remove.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class DeleteCommentApi implements IRequestApi {

    /**
     * isMainComment = 1 删除的是一级评论
     * isMainComment = 2 删除的是二级评论
     */
    public String isMainComment;
    /**
     * 只用于拼接路径，不作为请求参数
     */
    @HttpIgnore
    public String id;

    public DeleteCommentApi setIsMainComment(String isMainComment) {
        this.isMainComment = isMainComment;
        return this;
    }

    public DeleteCommentApi setId(String id) {
        this.id = id;
        return this;
    }
    @Override
    public String getApi() {
        // If id was never set, String.format writes the text null into the path for %s.
        return String.format("app/teacher/v1/video/details/comment/del/%s", id);
    }


    public final static class Bean {
    }
}
