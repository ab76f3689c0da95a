/*
 * Requests the client carousel images and models each returned entry as a Bean. Apart from the
 * path that getApi supplies, the request carries only platformId, which keeps its fixed initial
 * value because it has no setter.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Banner：轮播图
 */
public class BannerApi implements IRequestApi {

    /** 平台 */
    public String platformId = "1";

    @Override
    public String getApi() {
        return "portal/v1/carouselpic/client";
    }

    /**
     * Represents one carousel entry with its id, image and link addresses, display flag, seq,
     * update time and publisher, exposed only through plain getters and setters.
     */
    public static final class Bean {
        public int id;
        public String picUrl;
        public String linkUrl;
        public int display;
        public int seq;
        /**
         * Kept as the raw string from the reply, since no date parsing happens here.
         */
        public String updateTime;
        public String publisher;

        public int getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getDisplay() {
            return display;
        }

        public int getSeq() {
            return seq;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

    }

}
