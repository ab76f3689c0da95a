/*
 * Requests a page from the recommend-list endpoint, carrying lastestVideoTime, title, pageNum and
 * pageSize. There is no getBodyType override, so the HTTP layer's default body type applies. The
 * reply maps onto Bean, whose ListBean entries use longs for two time fields and a boxed Integer
 * for the view count.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class PublicVideoApi implements IRequestApi {

    /**
     * lastestVideoTime	上传第一个视频成功后拿到的服务器时间戳
     */
    public long lastestVideoTime;
    public String title;
    /**
     * pageNum and pageSize are ints that default to 0 when never set.
     */
    public int pageNum;
    public int pageSize;

    public PublicVideoApi setLastestVideoTime(long lastestVideoTime) {
        this.lastestVideoTime = lastestVideoTime;
        return this;
    }

    public PublicVideoApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublicVideoApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PublicVideoApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/recommendList";
    }

    /**
     * In this Bean each getter sits beside its setter, and the paging values are Strings, as in
     * the other list replies.
     */
    public final static class Bean {
        public String currentPage;
        public List<ListBean> list;
        public String pageSize;
        public String total;

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public static class ListBean {

            public int audit;
            public String auditComment;
            public String auditName;
            public String auditTime;
            public String coverUrl;
            /**
             * createTime and latestAuditTime are longs that read 0 when unfilled, while auditTime
             * stays a String. Time values in this reply therefore arrive in two forms, and each
             * needs its own handling.
             */
            public long createTime;
            public String creator;
            public String creatorName;
            public String description;
            public int enabled;
            public String id;
            /**
             * isDeleted is an int flag, so an unfilled value reads as 0.
             */
            public int isDeleted;
            public long latestAuditTime;
            public String path;
            public int recommend;
            /**
             * seeTimes is a boxed Integer, so a count missing from the reply can remain null
             * instead of silently becoming 0.
             */
            public Integer seeTimes;
            public String title;
            public String type;
            public String videoDuration;

            public int getAudit() {
                return audit;
            }

            public void setAudit(int audit) {
                this.audit = audit;
            }

            public String getAuditComment() {
                return auditComment;
            }

            public void setAuditComment(String auditComment) {
                this.auditComment = auditComment;
            }

            public String getAuditName() {
                return auditName;
            }

            public void setAuditName(String auditName) {
                this.auditName = auditName;
            }

            public String getAuditTime() {
                return auditTime;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public void setCreatorName(String creatorName) {
                this.creatorName = creatorName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getEnabled() {
                return enabled;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(int isDeleted) {
                this.isDeleted = isDeleted;
            }

            public long getLatestAuditTime() {
                return latestAuditTime;
            }

            public void setLatestAuditTime(long latestAuditTime) {
                this.latestAuditTime = latestAuditTime;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public int getSeeTimes() {
                // This maps a null count to 0 before auto-unboxing. For example, a null value
                // gives 0 and 17 gives 17. Without the check, unboxing a null would throw
                // NullPointerException.
                return seeTimes == null ? 0 : seeTimes;
            }

            /**
             * The setter takes an int and boxes it, so after a call through it the field can no
             * longer be null.
             */
            public void setSeeTimes(int seeTimes) {
                this.seeTimes = seeTimes;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVideoDuration() {
                return videoDuration;
            }

            public void setVideoDuration(String videoDuration) {
                this.videoDuration = videoDuration;
            }
        }
    }
}
