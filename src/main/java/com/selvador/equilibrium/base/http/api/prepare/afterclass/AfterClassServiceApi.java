/*
 * Requests one page of after-class service resources, sent as a JSON body instead of the form body
 * that RequestServer gives by default. The caller chains the setters for the flag, series, chapter
 * item, grade ids and paging, and the fields are serialised under their own names. The reply Bean
 * holds the page items, and each item is an after-class video entry plus a resource type.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.util.List;

/**
 * 课后服务资源分页列表，以 JSON 提交：系列、章节（路径末级）与年级为筛选条件
 */
public class AfterClassServiceApi extends RequestServer implements IRequestApi {

    public String demoOrUniqueFlag;
    public String afterCourseSeries;
    public String afterCourseItem;
    public List<String> gradeIds;
    public int pageNum;
    public int pageSize;

    public AfterClassServiceApi setDemoOrUniqueFlag(String demoOrUniqueFlag) {
        this.demoOrUniqueFlag = demoOrUniqueFlag;
        return this;
    }

    public AfterClassServiceApi setAfterCourseSeries(String afterCourseSeries) {
        this.afterCourseSeries = afterCourseSeries;
        return this;
    }

    public AfterClassServiceApi setAfterCourseItem(String afterCourseItem) {
        this.afterCourseItem = afterCourseItem;
        return this;
    }

    public AfterClassServiceApi setGradeIds(List<String> gradeIds) {
        this.gradeIds = gradeIds;
        return this;
    }

    public AfterClassServiceApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AfterClassServiceApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/afterclass/resource/page";
    }

    /**
     * Overrides the FORM default inherited from RequestServer, so this is the only request in
     * these files sent as JSON.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static final class Bean {
        /**
         * No next-page flag is parsed here, unlike InfoListApi.Bean.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** 课后服务的文件：视频条目的字段加上资源类型 */
        public static final class ListBean extends AfterClassVideoApi.Bean.ListBean {
            public String resourceType;

            public String getResourceType() {
                return resourceType;
            }
        }
    }
}
