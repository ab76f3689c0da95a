/*
 * Describes the request for one video's details and the shape of its reply. The caller sets the
 * video id through setId, getApi then builds the path by appending that id, and the reply data is
 * parsed into Bean. Bean carries the video, its author's profile figures, and the current user's
 * like, follow and favourite flags.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

/**
 * 视频详情（含作者信息与当前用户的关注、点赞、收藏状态）
 */
public class VideoDetailApi implements IRequestApi {

    /**
     * Appended as is to the request path, so it must be set before the request is built; a null id
     * yields a path ending in the text null.
     */
    public String id;

    /**
     * Returns this so it can be chained straight into the request builder.
     */
    public VideoDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/details/" + id;
    }

    /**
     * Counts are kept as strings exactly as received, so any arithmetic on them needs parsing
     * first. Only the three 0/1 flags have setters, which lets a screen flip them after a toggle
     * request.
     */
    public final static class Bean {
        public String id;
        public String title;
        /** 视频地址 */
        public String path;
        public String coverUrl;
        public String description;
        public String createTime;
        /** 作者 uid */
        public String creator;
        public String creatorName;
        public String avatar;
        /** 作者的粉丝数 */
        public String fansNum;
        /** 作者的视频数 */
        public String videoTotal;
        public String seeTimes;
        /** 一级评论数 */
        public String commendTimes;
        public String awesomeTimes;
        /** 当前用户是否已点赞、已关注作者、已收藏：1 是，0 否 */
        public int isAwesome;
        public int isFocus;
        public int isCollection;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getVideoTotal() {
            return videoTotal;
        }

        public String getSeeTimes() {
            return seeTimes;
        }

        public String getCommendTimes() {
            return commendTimes;
        }

        public int getIsAwesome() {
            return isAwesome;
        }

        public void setIsAwesome(int isAwesome) {
            this.isAwesome = isAwesome;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }
    }
}
