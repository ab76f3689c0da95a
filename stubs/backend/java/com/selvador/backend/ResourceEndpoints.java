/*
 * Part of the stand-in for the app's backend server: lesson preparation (the resource pool, each
 * user's packages of prepared files per chapter, preview logs, editable copies).
 */
package com.selvador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.Map;

final class ResourceEndpoints {
    private static final int FAILED = 500;
    /** Office files (1 to 5) open in the online office view, which takes wpsUrl. */
    private static final String OFFICE_TYPES = "12345";

    private final Store store;
    /** The sort key of the next file added to a package; files are shown by this order. */
    private long lastTime = 1_000_000;

    ResourceEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("POST resource/v3/prepare/file/add/*", this::addToPackage);
        routes.put("POST resource/v2/logs/saveAndUpdateFileLogs", this::previewLog);
        routes.put("GET resource/v2/prepare/package/getConvertWpsUrl/*", this::editableCopy);
    }

    static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    /** The file type (1 to 9) whose extensions hold ext, or "" when none does. */
    private String fileTypeOf(String ext) {
        for (JsonObject type : store.table("fileTypes")) {
            for (JsonElement known : type.getAsJsonArray("extendsList")) {
                if (known.getAsString().equalsIgnoreCase(ext)) return text(type, "id");
            }
        }
        return "";
    }

    private static String wpsUrlOf(String fileType, String fileUrl) {
        return OFFICE_TYPES.contains(fileType) && !fileType.isEmpty() ? fileUrl + "?" : "";
    }

    /** The user's package for a chapter, or null. */
    JsonObject packageOf(String uid, String periodId) {
        for (JsonObject pack : store.table("packages")) {
            if (text(pack, "uid").equals(uid) && text(pack, "periodId").equals(periodId)) return pack;
        }
        return null;
    }

    JsonObject packageById(String packageId, Store.User user) throws ApiException {
        JsonObject pack = store.find("packages", "packageId", packageId);
        if (pack == null || !text(pack, "uid").equals(user.uid)) throw new ApiException(FAILED, "备课包不存在");
        return pack;
    }

    /** add/{bookId}/{periodId}/{uid}/{bookPeriodId}: a pool resource (fileId) or an uploaded file into the package. */
    private Object addToPackage(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 4 || !path[2].equals(request.user.uid)) throw new ApiException(FAILED, "无权操作其他用户");
        String fileId = request.string("fileId");
        JsonObject pool = fileId == null || fileId.isEmpty() ? null : store.find("resources", "_id", fileId);
        if (fileId != null && !fileId.isEmpty() && pool == null) throw new ApiException(FAILED, "资源不存在");
        JsonObject pack = packageOf(request.user.uid, path[1]);
        if (pack == null) {
            pack = new JsonObject();
            pack.addProperty("packageId", "PK" + store.nextId());
            pack.addProperty("uid", request.user.uid);
            pack.addProperty("userName", request.user.userName);
            pack.addProperty("bookId", path[0]);
            pack.addProperty("periodId", path[1]);
            pack.addProperty("bookPeriodId", path[3]);
            pack.addProperty("createTime", Store.now());
            pack.add("files", new JsonArray());
            store.table("packages").add(pack);
        }
        for (JsonElement file : pack.getAsJsonArray("files")) {
            if (pool != null && text(file.getAsJsonObject(), "fileId").equals(fileId)) throw new ApiException(FAILED, "该资源已在个人备课中");
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileId", pool != null ? fileId : "F" + store.nextId());
        file.addProperty("fileName", request.required("fileName"));
        String ext = request.string("fileExt") == null ? "" : request.string("fileExt");
        file.addProperty("fileExt", ext);
        file.addProperty("fileSize", request.string("fileSize"));
        String fileType = request.string("fileType") == null || request.string("fileType").isEmpty() ? fileTypeOf(ext) : request.string("fileType");
        file.addProperty("fileType", fileType);
        String fileUrl = request.required("fileUrl");
        file.addProperty("fileUrl", fileUrl);
        file.addProperty("resourceType", request.string("resourceType"));
        String source = request.string("source");
        file.addProperty("source", source == null || source.isEmpty() ? (pool != null ? "0" : "2") : source);
        file.addProperty("wpsKey", request.string("wpsKey"));
        file.addProperty("wpsUrl", wpsUrlOf(fileType, fileUrl));
        file.addProperty("goods", request.string("goods"));
        file.addProperty("news", request.string("news"));
        file.addProperty("time", String.valueOf(lastTime += 1_000_000));
        pack.getAsJsonArray("files").add(file);
        return "添加成功";
    }

    /** The first call (no id) opens a view record; the call with its id and start time closes it. */
    private Object previewLog(Request request) throws ApiException {
        String fileId = request.required("fileId");
        String id = request.string("id");
        JsonObject log;
        if (id == null || id.isEmpty()) {
            log = new JsonObject();
            log.addProperty("id", "L" + store.nextId());
            log.addProperty("fileId", fileId);
            log.addProperty("uid", request.user.uid);
            log.addProperty("startTime", System.currentTimeMillis());
            store.table("previewLogs").add(log);
        } else {
            log = store.find("previewLogs", "id", id);
            if (log == null || !text(log, "startTime").equals(request.required("startTime"))) {
                throw new ApiException(FAILED, "浏览记录不存在");
            }
            log.addProperty("endTime", System.currentTimeMillis());
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(log, "id"));
        data.addProperty("startTime", log.get("startTime").getAsLong());
        return data;
    }

    /** getConvertWpsUrl/{packageId}/{fileId}: the package's own copy of a pool file, to edit. */
    private Object editableCopy(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 2) throw new ApiException(400, 400, "缺少参数 fileId");
        JsonObject pack = packageById(path[0], request.user);
        JsonObject pool = store.find("resources", "_id", path[1]);
        if (pool == null) throw new ApiException(FAILED, "资源不存在");
        String copyId = "C" + store.nextId();
        store.blobs.put(copyId, store.blobs.get(text(pool, "path").split("/")[2]));
        // the app formats its edit url with this one as the pattern, so it holds no '%'
        String fileUrl = request.host + "minio/files/" + copyId + "/copy." + text(pool, "fileExt");
        for (JsonElement element : pack.getAsJsonArray("files")) {
            JsonObject file = element.getAsJsonObject();
            if (text(file, "fileId").equals(path[1])) {
                file.addProperty("source", "1");
                file.addProperty("fileUrl", fileUrl);
                file.addProperty("wpsUrl", fileUrl + "?");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("fileUrl", fileUrl);
        data.addProperty("path", fileUrl);
        data.addProperty("wpsUrl", fileUrl + "?");
        return data;
    }
}
