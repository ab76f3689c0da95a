/*
 * Requests a page from the own-list endpoint, sending the audit filter, the title text and the
 * paging values as a JSON body. The reply maps onto Bean, whose ListBean entries carry each
 * video's audit state, audit comment and counters.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.util.List;

public class MyVideoListApi extends RequestServer implements IRequestApi {

    /**
     * audit	audit=0 默认全部 audit=1 只获取审核通过的 audit=2 只获取审核未通过的 audit=3 只获取审核中的
     * title	视频标题(模糊)
     */
    public String audit;
    public String title;
    /**
     * pageNum and pageSize are primitive ints and are 0 until set.
     */
    public int pageNum;
    public int pageSize;

    public MyVideoListApi setAudit(String audit) {
        this.audit = audit;
        return this;
    }

    public MyVideoListApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyVideoListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public MyVideoListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/ownList";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    /**
     * The paging fields are Strings, as in the other list replies. For example, total "0" means
     * the list is empty for the chosen filter.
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

        public static class ListBean {

            /**
             * Every field in this ListBean is a String, the counters included, unlike the int
             * counters in the followed-list reply. Numeric use therefore needs parsing, and
             * Integer.parseInt on a null seeTimes throws NumberFormatException, so check for null
             * first.
             */
            public String audit;
            public String auditComment;
            public String awesomeTimes;
            public String commendTimes;
            public String createTime;
            public String id;
            public String seeTimes;
            public String title;

            public String getAudit() {
                return audit;
            }

            public String getAuditComment() {
                return auditComment;
            }

            public String getAwesomeTimes() {
                return awesomeTimes;
            }

            public String getCommendTimes() {
                return commendTimes;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getSeeTimes() {
                return seeTimes;
            }

            public String getTitle() {
                return title;
            }

            public void setAudit(String audit) {
                this.audit = audit;
            }

            public void setAuditComment(String auditComment) {
                this.auditComment = auditComment;
            }

            public void setAwesomeTimes(String awesomeTimes) {
                this.awesomeTimes = awesomeTimes;
            }

            public void setCommendTimes(String commendTimes) {
                this.commendTimes = commendTimes;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSeeTimes(String seeTimes) {
                this.seeTimes = seeTimes;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
