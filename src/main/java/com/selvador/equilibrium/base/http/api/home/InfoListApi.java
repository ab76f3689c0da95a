/*
 * Requests one page of articles for a category. The caller chains setArticleTypeId, setPageNum and
 * setPageSize, and each field is sent as a request parameter under its own name. The reply is
 * parsed into Bean, which holds a page of ListBean items and a flag saying whether another page
 * exists. ListBean is left open for extension because HomeInfoApi subclasses it for the home feed.
 */
package com.selvador.equilibrium.base.http.api.home;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 某个分类下的资讯，分页
 */
public class InfoListApi implements IRequestApi {

    /** 分类 id */
    public String articleTypeId;
    /**
     * Page number and size stay 0 when their setters are not called, and 0 is then sent as is.
     */
    public int pageNum;
    public int pageSize;

    public InfoListApi setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
        return this;
    }

    public InfoListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public InfoListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "portal/client/v1/article/page";
    }

    public static final class Bean {
        public List<ListBean> list;
        /** 是否还有下一页 */
        public boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class ListBean {
            public String id;
            public String title;
            /** yyyy-MM-dd HH:mm:ss */
            public String publishTime;
            public String publisher;
            /** 封面 */
            public String picUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getPublisher() {
                return publisher;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
