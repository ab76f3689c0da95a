/*
 * Requests one page from the followed-list endpoint and describes the paged reply it expects.
 * Callers chain setPageNum and setPageSize, getApi supplies a fixed path, and the reply maps onto
 * Bean, whose list holds one ListBean per video. No getBodyType override is present, unlike the
 * JSON requests beside it, so the HTTP layer's default body type applies.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AttentionVideoApi implements IRequestApi {

    /**
     * pageNum and pageSize are primitive ints, so a value that was never set is 0 rather than
     * absent; callers should set both before sending.
     */
    public int pageNum;
    public int pageSize;

    public AttentionVideoApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AttentionVideoApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/focusList";
    }

    /**
     * Bean echoes the paging state, and currentPage, pageSize and total are all Strings, so they
     * must be parsed before any arithmetic. For example, total "25" with pageSize "10" gives 25 /
     * 10 rounded up, which is three pages.
     */
    public final static class Bean {
        public String currentPage;
        public List<ListBean> list;
        public String pageSize;
        public String total;

        public String getCurrentPage() {
            return currentPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotal() {
            return total;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Counters and flags in ListBean (audit, awesomeTimes, commendTimes, enabled, isAwesome,
         * recommend, seeTimes) are ints, and ids, times, names and URLs are Strings. A field the
         * reply does not fill keeps Java's default: 0 for the ints and null for the Strings, so a
         * missing count cannot be told apart from a real zero.
         */
        public static class ListBean {

            public int audit;
            public String auditComment;
            public String auditName;
            public String auditTime;
            public String avatar;
            public int awesomeTimes;
            public int commendTimes;
            public String coverUrl;
            public String createTime;
            public String creator;
            public String creatorName;
            public String description;
            public int enabled;
            public String id;
            /**
             * isAwesome is an int rather than a boolean, so any check against it compares numbers.
             */
            public int isAwesome;
            public String path;
            public int recommend;
            public int seeTimes;
            public String title;
            public String type;
            /**
             * videoDuration is a String here, while PublishVideoApi sends it as an int count of
             * seconds, so display code must not assume a numeric type when reading it back.
             */
            public String videoDuration;

            /**
             * The getters and setters form plain JavaBean pairs that mirror the public fields one
             * to one. The fields are public as well, so code may access them either way and both
             * routes see the same value.
             */
            public int getAudit() {
                return audit;
            }

            public String getAuditComment() {
                return auditComment;
            }

            public String getAuditName() {
                return auditName;
            }

            public String getAuditTime() {
                return auditTime;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAwesomeTimes() {
                return awesomeTimes;
            }

            public int getCommendTimes() {
                return commendTimes;
            }

            public String getCoverUrl() {
                return coverUrl;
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

            public String getDescription() {
                return description;
            }

            public int getEnabled() {
                return enabled;
            }

            public String getId() {
                return id;
            }

            public int getIsAwesome() {
                return isAwesome;
            }

            public String getPath() {
                return path;
            }

            public int getRecommend() {
                return recommend;
            }

            public int getSeeTimes() {
                return seeTimes;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getVideoDuration() {
                return videoDuration;
            }

            public void setAudit(int audit) {
                this.audit = audit;
            }

            public void setAuditComment(String auditComment) {
                this.auditComment = auditComment;
            }

            public void setAuditName(String auditName) {
                this.auditName = auditName;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAwesomeTimes(int awesomeTimes) {
                this.awesomeTimes = awesomeTimes;
            }

            public void setCommendTimes(int commendTimes) {
                this.commendTimes = commendTimes;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setCreatorName(String creatorName) {
                this.creatorName = creatorName;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsAwesome(int isAwesome) {
                this.isAwesome = isAwesome;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public void setSeeTimes(int seeTimes) {
                this.seeTimes = seeTimes;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVideoDuration(String videoDuration) {
                this.videoDuration = videoDuration;
            }
        }
    }
}
