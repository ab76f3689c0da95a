/*
 * Requests the home page feed with no parameters; each reply item is a category Bean holding its
 * id, its name and a list of articles. The article type reuses every field and accessor of
 * InfoListApi's ListBean, so a change there changes both replies.
 */
package com.selvador.equilibrium.base.http.api.home;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 首页资讯：每个分类带它最新的几篇文章
 */
public class HomeInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "portal/client/v1/article/home";
    }

    public static final class Bean {
        public String id;
        public String articleTypeName;
        public List<ArticleListBean> articleList;

        public String getId() {
            return id;
        }

        public String getArticleTypeName() {
            return articleTypeName;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        /** 与资讯列表的文章同样的字段 */
        public static final class ArticleListBean extends InfoListApi.Bean.ListBean {
        }
    }
}
