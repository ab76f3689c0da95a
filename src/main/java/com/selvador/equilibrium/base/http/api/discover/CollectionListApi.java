/*
 * Fetches a page from the collection-list endpoint, sending title, pageNum and pageSize as a JSON
 * body. The reply maps onto Bean, which holds the paging state and a list of ListBean entries.
 * These entries carry only cover URL, creator, creator name, id, title and creation time, which is
 * fewer fields than the other video-list replies.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.util.List;

public class CollectionListApi extends RequestServer implements IRequestApi {

    public String title;
    /**
     * pageNum and pageSize are ints, so they go out as 0 if they are never set.
     */
    public int pageNum;
    public int pageSize;

    public CollectionListApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public CollectionListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CollectionListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/ownCollectionList";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    /**
     * As in the other list replies, the paging fields are Strings and must be parsed before use.
     * For example, currentPage "2" with pageSize "10" means the list covers items 11 to 20.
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
         * All six fields in ListBean are Strings that stay null until the reply fills them, so
         * code that shows a cover or a creator name should allow for null.
         */
        public static class ListBean {

            public String coverUrl;
            public String createTime;
            public String creator;
            public String creatorName;
            public String id;
            public String title;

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

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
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

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
