/*
 * Describes the request for recommended apps on the home page and the shape of each returned
 * entry; the HTTP library takes the request path from getApi.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页推荐应用
 */
public class RecommendAppApi implements IRequestApi {

    /** 平台 */
    public String platformId = "1";

    @Override
    public String getApi() {
        // A relative path, resolved against the server address configured in the HTTP library.
        return "portal/v1/client/application/recommend";
    }

    public static final class Bean {
        public String id;
        public String applicationName;
        public String showName;
        public String picUrl;
        /** 链接地址：原生应用（applicationType 为 "1"）是以 / 开头的路由 */
        public String linkUrl;
        public String applicationType;

        public String getId() {
            return id;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getShowName() {
            return showName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getApplicationType() {
            return applicationType;
        }
    }
}
