/* Part of the stand-in for the app's backend server: articles (information and research) by category. */
package com.selvador.backend;

import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ArticleEndpoints {
    private static final int FAILED = 500;

    private final Store store;

    ArticleEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET portal/client/v1/article/types", request -> store.table("articleTypes"));
        routes.put("GET portal/client/v1/article/page", this::page);
        routes.put("GET portal/client/v1/article/home", this::home);
        routes.put("GET portal/client/v1/article/getArticleInfoById", this::detail);
    }

    /** An article as the app reads it, its cover as a full url. */
    static JsonObject view(JsonObject article, Request request) {
        JsonObject record = article.deepCopy();
        record.addProperty("picUrl", request.url(article.get("picUrl").getAsString()));
        return record;
    }

    /** The articles of a category, newest first. */
    List<JsonObject> ofType(String typeId, Request request) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : store.table("articles")) {
            if (article.get("articleTypeId").getAsString().equals(typeId)) articles.add(view(article, request));
        }
        articles.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
        return articles;
    }

    private Object page(Request request) throws ApiException {
        List<JsonObject> articles = ofType(request.required("articleTypeId"), request);
        int pageNum = request.integer("pageNum", 1);
        int pageSize = request.integer("pageSize", 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Store.page(articles, pageNum, pageSize));
        data.put("hasNextPage", pageNum * pageSize < articles.size());
        return data;
    }

    /** Each category with its newest three articles. */
    private Object home(Request request) {
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject type : store.table("articleTypes")) {
            JsonObject category = type.deepCopy();
            List<JsonObject> articles = ofType(type.get("id").getAsString(), request);
            category.add("articleList", new com.google.gson.Gson().toJsonTree(articles.subList(0, Math.min(3, articles.size()))));
            categories.add(category);
        }
        return categories;
    }

    /** For the detail page: title, body, publisher, time and cover. */
    private Object detail(Request request) throws ApiException {
        JsonObject article = store.find("articles", "id", request.required("id"));
        if (article == null) throw new ApiException(FAILED, "文章不存在");
        return view(article, request);
    }
}
