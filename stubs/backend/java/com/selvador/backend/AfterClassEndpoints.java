/*
 * Part of the stand-in for the app's backend server: the after-class service (its series, the
 * grades, a series' chapter tree, the paged resources of a series, chapter item and grades, and
 * whether a school has the service).
 */
package com.selvador.backend;

import static com.selvador.backend.ResourceEndpoints.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AfterClassEndpoints {
    private final Store store;

    AfterClassEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET resource/v2/afterclass/category", this::series);
        routes.put("GET resource/v2/afterclass/grades", request -> store.table("grades"));
        routes.put("GET resource/v2/afterclass/category/chapter", this::chapters);
        routes.put("POST resource/v2/afterclass/resource/page", this::resources);
        routes.put("GET resource/v2/afterclass/enabled", request -> {
            Store.School school = store.school(request.required("schoolId"));
            return school != null && school.afterClassService;
        });
    }

    /** The series of a kind (code), without their chapter trees. */
    private Object series(Request request) throws ApiException {
        String code = request.required("code");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : store.table("afterClassSeries")) {
            if (!text(series, "code").equals(code)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", text(series, "id"));
            item.addProperty("name", text(series, "name"));
            found.add(item);
        }
        return found;
    }

    private Object chapters(Request request) throws ApiException {
        request.required("demoOrUniqueFlag");
        JsonObject series = store.find("afterClassSeries", "id", request.string("afterCourseSeries") == null ? "" : request.string("afterCourseSeries"));
        return series == null ? new JsonArray() : series.getAsJsonArray("chapters");
    }

    /** The resources of the series, under the chapter item (any level) and in one of the grades, where each is given. */
    private Object resources(Request request) throws ApiException {
        request.required("demoOrUniqueFlag");
        String series = request.string("afterCourseSeries") == null ? "" : request.string("afterCourseSeries");
        String item = request.string("afterCourseItem") == null ? "" : request.string("afterCourseItem");
        JsonElement grades = request.params.get("gradeIds");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject resource : store.table("afterClassResources")) {
            if (!series.isEmpty() && !series.equals(text(resource, "series"))) continue;
            if (!item.isEmpty() && !resource.getAsJsonArray("items").contains(new JsonPrimitive(item))) continue;
            if (grades != null && grades.isJsonArray() && grades.getAsJsonArray().size() > 0
                    && !grades.getAsJsonArray().contains(resource.get("gradeId"))) continue;
            JsonObject file = resource.deepCopy();
            String url = request.url(text(resource, "fileUrl"));
            file.addProperty("fileUrl", url);
            file.addProperty("reviewUrl", ResourceEndpoints.wpsUrlOf(text(resource, "fileType"), url));
            found.add(file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", new Gson().toJsonTree(Store.page(found, request.integer("pageNum", 1), request.integer("pageSize", 10))));
        return data;
    }
}
