/*
 * Requests the list of video categories with no parameters and parses each reply item into a Bean
 * holding an id and its display name.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

/**
 * 视频分类
 */
public class VideoTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/teacher/v1/video/types";
    }

    public static final class Bean {
        public String id;
        public String videoTypeName;

        public String getId() {
            return id;
        }

        public String getVideoTypeName() {
            return videoTypeName;
        }
    }
}
