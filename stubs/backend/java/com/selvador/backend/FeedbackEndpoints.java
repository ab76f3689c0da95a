/* Part of the stand-in for the app's backend server: app feedback and resource feedback. */
package com.selvador.backend;

import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class FeedbackEndpoints {
    private static final int FAILED = 500;

    private final Store store;

    FeedbackEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET portal/v1/client/suggestTypeList", request -> store.table("suggestTypes"));
        routes.put("POST portal/v1/client/suggestion/add", this::addSuggestion);
        routes.put("GET portal/v1/client/mySuggestList", this::mySuggestions);
        routes.put("GET portal/v1/client/suggestion/del/*", this::deleteSuggestion);
        routes.put("GET resource/v2/suggestion/types", request -> store.table("resourceSuggestTypes"));
        routes.put("GET resource/v2/suggestion/tips", request -> store.table("resourceSuggestTips"));
        routes.put("POST resource/v2/suggestion", this::addResourceSuggestion);
    }

    private Object addSuggestion(Request request) throws ApiException {
        JsonObject type = store.find("suggestTypes", "suggestTypeId", request.required("suggestTypeId"));
        if (type == null) throw new ApiException(FAILED, "反馈类型不存在");
        String phone = request.required("phoneNum");
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiException(FAILED, "手机号格式不正确");
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("suggestTypeId", type.get("suggestTypeId").getAsString());
        record.addProperty("suggestTypeName", type.get("suggestTypeName").getAsString());
        record.addProperty("suggestion", request.required("suggestion"));
        record.addProperty("phoneNum", phone);
        record.addProperty("creator", request.user.uid);
        record.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        record.addProperty("strCreateTime", Store.now());
        store.table("suggestions").add(record);
        return new JsonObject();
    }

    /** The user's own feedback, newest first. */
    private Object mySuggestions(Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : store.table("suggestions")) {
            if (record.get("creator").getAsString().equals(request.user.uid)) mine.add(record);
        }
        Collections.reverse(mine);
        return mine;
    }

    private Object deleteSuggestion(Request request) throws ApiException {
        JsonObject record = store.find("suggestions", "id", request.tail);
        if (record == null || !record.get("creator").getAsString().equals(request.user.uid)) {
            throw new ApiException(FAILED, "意见反馈不存在");
        }
        store.table("suggestions").remove(record);
        return new JsonObject();
    }

    /** Feedback on a resource or a chapter, with its attachments as sent. */
    private Object addResourceSuggestion(Request request) throws ApiException {
        if (store.find("resourceSuggestTypes", "id", request.required("suggestType")) == null) {
            throw new ApiException(FAILED, "反馈类型不存在");
        }
        request.required("text");
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("creator", request.user.uid);
        record.addProperty("createTime", Store.now());
        for (Map.Entry<String, com.google.gson.JsonElement> field : request.params.entrySet()) {
            record.add(field.getKey(), field.getValue());
        }
        store.table("resourceSuggestions").add(record);
        return new JsonObject();
    }
}
