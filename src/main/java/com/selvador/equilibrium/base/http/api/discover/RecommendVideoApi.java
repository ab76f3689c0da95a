/*
 * Describes the paged request for videos recommended on the detail page. Callers set pageNum and
 * pageSize through chained setters. The response Bean carries the total as a string plus a list of
 * entries, each with id, title, creator, creation time and cover URL.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 视频详情页的推荐视频，分页
 */
public class RecommendVideoApi implements IRequestApi {

    /**
     * Both page fields stay 0 unless set, because int fields default to zero.
     */
    public int pageNum;
    public int pageSize;

    public RecommendVideoApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public RecommendVideoApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/details/recommend";
    }

    public final static class Bean {
        /** 推荐视频总数 */
        public String total;
        /**
         * Stays null unless filled from the response.
         */
        public List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String id;
            public String title;
            public String creatorName;
            public String createTime;
            public String coverUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }
    }
}
