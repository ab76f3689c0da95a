/*
 * Posts a comment on a video. Callers chain the three setters, and the HTTP layer then takes the
 * path from getApi and sends the fields as a JSON body because getBodyType returns JSON. Bean
 * declares no fields, so nothing is read back from the reply.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

public class AddCommentApi extends RequestServer implements IRequestApi {
    /**
     * commentId	一级评论id，回复评论需传
     * content	内容
     * videoId	视频id
     */
    public String commentId;
    public String content;
    public String videoId;


    public AddCommentApi setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public AddCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddCommentApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/comment/add";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public final static class Bean {
    }
}
