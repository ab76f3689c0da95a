/*
 * Sends the series and flag set through its two chained setters as request parameters; the request
 * defines no reply type of its own.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

import com.hjq.http.config.IRequestApi;

/**
 * 课后服务某一系列下的章节树（节点为 CategoryApi.Bean）
 */
public class CategoryChapterApi implements IRequestApi {

    public String afterCourseSeries;
    /**
     * This is the same flag as in AfterClassServiceApi, and both requests send it under the same
     * name.
     */
    public String demoOrUniqueFlag;

    public CategoryChapterApi setAfterCourseSeries(String afterCourseSeries) {
        this.afterCourseSeries = afterCourseSeries;
        return this;
    }

    public CategoryChapterApi setDemoOrUniqueFlag(String demoOrUniqueFlag) {
        this.demoOrUniqueFlag = demoOrUniqueFlag;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/afterclass/category/chapter";
    }
}
