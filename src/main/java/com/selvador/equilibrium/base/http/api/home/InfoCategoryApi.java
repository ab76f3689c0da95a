/*
 * Requests the article categories with no parameters and parses each reply item into a Bean of id
 * and display name.
 */
package com.selvador.equilibrium.base.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * 资讯分类
 */
public class InfoCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "portal/client/v1/article/types";
    }

    /**
     * Has the same two fields as the category part of HomeInfoApi.Bean, but it is a separate type
     * with no article list.
     */
    public static final class Bean {
        public String id;
        public String articleTypeName;

        public String getId() {
            return id;
        }

        public String getArticleTypeName() {
            return articleTypeName;
        }
    }
}
