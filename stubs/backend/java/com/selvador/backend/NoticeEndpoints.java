/* Part of the stand-in for the app's backend server: the notice inbox with each user's read state. */
package com.selvador.backend;

import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeEndpoints {
    private static final int FAILED = 500;

    private final Store store;

    NoticeEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET access-message/message/v1/web/portal/page", this::page);
        routes.put("GET access-message/message/v1/web/portal/read", this::read);
        routes.put("GET access-message/message/v1/web/portal/detail", this::detail);
    }

    /** When the user read the notice, or null. */
    private String readTime(String noticeId, Store.User user) {
        for (JsonObject read : store.table("noticeReads")) {
            if (read.get("noticeId").getAsString().equals(noticeId) && read.get("uid").getAsString().equals(user.uid)) {
                return read.get("readTime").getAsString();
            }
        }
        return null;
    }

    /** The user's notices of one read state (read 0 or 1), newest first. */
    private Object page(Request request) {
        boolean wantRead = request.integer("read", 0) == 1;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject notice : store.table("notices")) {
            String readTime = readTime(notice.get("id").getAsString(), request.user);
            if ((readTime != null) != wantRead) continue;
            JsonObject record = notice.deepCopy();
            record.addProperty("read", wantRead ? 1 : 0);
            if (readTime != null) record.addProperty("readTime", readTime);
            matching.add(record);
        }
        matching.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int pageNum = request.integer("pageNum", 1);
        int pageSize = request.integer("pageSize", 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNum", String.valueOf(pageNum));
        data.put("size", String.valueOf(pageSize));
        data.put("total", String.valueOf(matching.size()));
        data.put("records", Store.page(matching, pageNum, pageSize));
        return data;
    }

    private Object read(Request request) throws ApiException {
        String id = request.required("id");
        if (store.find("notices", "id", id) == null) throw new ApiException(FAILED, "通知不存在");
        if (readTime(id, request.user) == null) {
            JsonObject read = new JsonObject();
            read.addProperty("noticeId", id);
            read.addProperty("uid", request.user.uid);
            read.addProperty("readTime", Store.now());
            store.table("noticeReads").add(read);
        }
        return new JsonObject();
    }

    /** For the detail page: title, body, sender and time. */
    private Object detail(Request request) throws ApiException {
        JsonObject notice = store.find("notices", "id", request.required("id"));
        if (notice == null) throw new ApiException(FAILED, "通知不存在");
        return notice;
    }
}
