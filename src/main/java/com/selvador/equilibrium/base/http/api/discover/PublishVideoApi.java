/*
 * Submits the metadata of an already uploaded video or image to the add endpoint as a JSON body.
 * Callers chain the eight setters and then send, and the empty Bean reads nothing back.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

public class PublishVideoApi extends RequestServer implements IRequestApi {
    /**
     * coverUrl	封面地址
     * description	描述
     * fileExt	文件后缀
     * fileSize	文件大小字节
     * type	1 视频, 2 图片
     * videoDuration	视频时长（秒）
     */
    public String coverUrl;
    public String description;
    public String fileExt;
    /**
     * fileSize is a long byte count, so files larger than Integer.MAX_VALUE (2147483647 bytes)
     * still fit. videoDuration, by contrast, is an int.
     */
    public long fileSize;
    public String path;
    public String title;
    public String type;
    /**
     * videoDuration is 0 unless set, and so is fileSize, so a caller that skips either setter
     * sends 0.
     */
    public int videoDuration;

    public PublishVideoApi setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public PublishVideoApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public PublishVideoApi setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public PublishVideoApi setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public PublishVideoApi setPath(String path) {
        this.path = path;
        return this;
    }

    public PublishVideoApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublishVideoApi setType(String type) {
        this.type = type;
        return this;
    }

    public PublishVideoApi setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }



    @Override
    public String getApi() {
        return "app/teacher/v1/video/add";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public final static class Bean {

    }
}
