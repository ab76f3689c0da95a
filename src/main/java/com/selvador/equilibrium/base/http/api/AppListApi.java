/*
 * Builds a paged query for the client application list and describes the shape of its reply.
 * Callers create an AppListApi and fill it through the chained setters, and the request library
 * takes the path from getApi. The reply is read into Bean objects, and each Bean holds a group of
 * ApplicationsBean entries. platformId starts at a fixed value and has no setter, while
 * applicationName, pageNum and pageSize stay null or zero until they are set.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 应用列表
 */
public class AppListApi implements IRequestApi {

    /** 平台 */
    public String platformId = "1";

    /** 应用名称 */
    public String applicationName;

    /** 当前页数 */
    public int pageNum;

    /** 每页条数 */
    public int pageSize;

    /**
     * Each setter returns this so calls can be chained, as in new
     * AppListApi().setPageNum(1).setPageSize(10); if the name is never set it stays null.
     */
    public AppListApi setApplicationName(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    /**
     * pageNum and pageSize default to 0 when their setters are not called, and no range check is
     * made on the values passed in.
     */
    public AppListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AppListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        // This is a fixed path relative to the library's server address; the query values come
        // from the public fields above, not from this string.
        return "portal/v1/client/application";
    }

    /**
     * Represents one group in the reply, with its publisher, theme name, seq and id, plus the
     * applications it contains; the getters and setters only read and write these public fields.
     */
    public static final class Bean {
        public String publisher;
        public String themeName;
        public int seq;
        public String id;
        /**
         * Stays null unless a parser or setApplications fills it, and getApplications returns this
         * same list object rather than a copy, so callers should null-check before iterating.
         */
        public List<ApplicationsBean> applications;

        public String getPublisher() {
            return publisher;
        }

        public String getThemeName() {
            return themeName;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        public List<ApplicationsBean> getApplications() {
            return applications;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setApplications(List<ApplicationsBean> applications) {
            this.applications = applications;
        }

        /**
         * Represents one application entry. Every field is public and has a plain getter and
         * setter, and the int fields such as enabled, collection and redirectType are stored as
         * raw numbers that nothing here interprets.
         */
        public static class ApplicationsBean {
            public String picUrl;
            public String applicationName;
            public int applicationType;
            public int collection;
            public int enabled;
            public String linkUrl;
            /**
             * This field is separate from the seq field of the enclosing Bean; each level carries
             * its own value.
             */
            public int seq;
            public String id;
            public int roleType;
            public String showName;
            public int redirectType;
            public String appCollectionId;
            public String appThemeId;

            public String getPicUrl() {
                return picUrl;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public int getApplicationType() {
                return applicationType;
            }

            public int getCollection() {
                return collection;
            }

            public int getEnabled() {
                return enabled;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public int getSeq() {
                return seq;
            }

            public String getId() {
                return id;
            }

            public int getRoleType() {
                return roleType;
            }

            public String getShowName() {
                return showName;
            }

            public int getRedirectType() {
                return redirectType;
            }

            public String getAppCollectionId() {
                return appCollectionId;
            }

            public String getAppThemeId() {
                return appThemeId;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setApplicationName(String applicationName) {
                this.applicationName = applicationName;
            }

            public void setApplicationType(int applicationType) {
                this.applicationType = applicationType;
            }

            public void setCollection(int collection) {
                this.collection = collection;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRoleType(int roleType) {
                this.roleType = roleType;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setRedirectType(int redirectType) {
                this.redirectType = redirectType;
            }

            public void setAppCollectionId(String appCollectionId) {
                this.appCollectionId = appCollectionId;
            }

            public void setAppThemeId(String appThemeId) {
                this.appThemeId = appThemeId;
            }
        }



    }
}
