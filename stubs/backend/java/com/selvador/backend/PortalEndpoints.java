/*
 * Part of the stand-in for the app's backend server: the portal's home page (banners, the
 * recommended apps) and the app store (apps grouped by theme, searched by name, paged by group).
 */
package com.selvador.backend;

import static com.selvador.backend.ResourceEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PortalEndpoints {
    private final Store store;

    PortalEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET portal/v1/carouselpic/client", this::banners);
        routes.put("GET portal/v1/client/application/recommend", this::recommended);
        routes.put("GET portal/v1/client/application", this::groups);
    }

    private static Comparator<JsonObject> bySeq() {
        return Comparator.comparingInt(record -> record.get("seq").getAsInt());
    }

    /** The displayed banners by seq, their pictures as full urls. */
    private Object banners(Request request) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject banner : store.table("banners")) {
            if (banner.get("display").getAsInt() != 1) continue;
            JsonObject item = banner.deepCopy();
            item.addProperty("picUrl", request.url(text(banner, "picUrl")));
            shown.add(item);
        }
        shown.sort(bySeq());
        return shown;
    }

    private JsonObject view(JsonObject app, Request request) {
        JsonObject item = app.deepCopy();
        item.addProperty("picUrl", request.url(text(app, "picUrl")));
        return item;
    }

    private Object recommended(Request request) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject app : store.table("apps")) {
            if (app.get("enabled").getAsInt() == 1 && app.get("recommend").getAsBoolean()) apps.add(view(app, request));
        }
        apps.sort(bySeq());
        return apps;
    }

    /** The themes, each with its enabled apps whose name holds the search text; themes left empty are not listed. */
    private Object groups(Request request) {
        String name = request.string("applicationName") == null ? "" : request.string("applicationName");
        List<JsonObject> themes = new ArrayList<>(store.table("appThemes"));
        themes.sort(bySeq());
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject theme : themes) {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonObject app : store.table("apps")) {
                if (app.get("enabled").getAsInt() == 1 && text(app, "appThemeId").equals(text(theme, "id"))
                        && (text(app, "applicationName").contains(name) || text(app, "showName").contains(name))) {
                    apps.add(view(app, request));
                }
            }
            if (apps.isEmpty()) continue;
            apps.sort(bySeq());
            JsonObject group = theme.deepCopy();
            JsonArray list = new JsonArray();
            apps.forEach(list::add);
            group.add("applications", list);
            groups.add(group);
        }
        return Store.page(groups, request.integer("pageNum", 1), request.integer("pageSize", 10));
    }
}
