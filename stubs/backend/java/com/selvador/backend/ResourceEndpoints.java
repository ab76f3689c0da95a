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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ResourceEndpoints {
    private static final int FAILED = 500;
    /** Office files (1 to 5) open in the online office view, which takes wpsUrl. */
    private static final String OFFICE_TYPES = "12345";

    private final Store store;

    ResourceEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("POST resource/v3/prepare/file/add/*", this::addToPackage);
        routes.put("POST resource/v2/logs/saveAndUpdateFileLogs", this::previewLog);
        routes.put("GET resource/v2/prepare/package/getConvertWpsUrl/*", this::editableCopy);
        routes.put("GET resource/v2/prepare/fileInfo/*", this::pool);
        routes.put("GET resource/v2/prepare/package/file/*", this::like);
        routes.put("GET resource/v3/prepare/package/file/*", this::preparedFiles);
        routes.put("POST resource/v2/prepare/package/file/delete/*", this::remove);
        routes.put("POST resource/v2/prepare/package/file/rename/*", this::rename);
        routes.put("POST resource/v2/prepare/package/file/sort/*", this::sort);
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

    static String wpsUrlOf(String fileType, String fileUrl) {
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
        long last = 0;
        for (JsonElement file : pack.getAsJsonArray("files")) {
            last = Math.max(last, Long.parseLong(text(file.getAsJsonObject(), "time")));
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
        file.addProperty("time", String.valueOf(last + 1_000_000));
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
        // served under its name, percent-encoded as an upload's is
        String fileUrl = request.host + "minio/files/" + copyId + "/" + java.net.URLEncoder.encode(
                text(pool, "fileName") + "." + text(pool, "fileExt"), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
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

    /** The dotted path from the book to a chapter, section or knowledge point, or null. */
    private static String pathOf(JsonArray children, String prefix, String periodId) {
        if (children == null) return null;
        for (JsonElement element : children) {
            JsonObject node = element.getAsJsonObject();
            String path = prefix + "." + text(node, "id");
            if (text(node, "id").equals(periodId)) return path;
            String below = pathOf(node.getAsJsonArray("children"), path, periodId);
            if (below != null) return below;
        }
        return null;
    }

    /**
     * fileInfo/{bookId}/{periodId}: a page of the pool resources filed at the chapter, above it or
     * below it, of one resource type ("" for all), each with the teacher's like and whether it is
     * in the teacher's package for the chapter.
     */
    private Object pool(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 2) throw new ApiException(400, 400, "缺少参数 periodId");
        JsonObject book = store.find("books", "id", path[0]);
        if (book == null) throw new ApiException(FAILED, "教材不存在");
        String chosen = pathOf(book.getAsJsonArray("children"), path[0], path[1]);
        if (chosen == null) chosen = path[0];
        String type = request.string("resourceType") == null ? "" : request.string("resourceType");
        JsonObject pack = packageOf(request.user.uid, path[1]);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject resource : store.table("resources")) {
            boolean filed = false;
            for (JsonElement period : resource.getAsJsonArray("bookPeriod")) {
                String at = period.getAsString();
                filed |= at.equals(chosen) || chosen.startsWith(at + ".") || at.startsWith(chosen + ".");
            }
            if (!filed || !type.isEmpty() && !type.equals(text(resource, "resourceType"))) continue;
            JsonObject item = resource.deepCopy();
            String url = request.url(text(resource, "path"));
            item.addProperty("path", url);
            item.addProperty("wpsUrl", wpsUrlOf(text(resource, "fileType"), url));
            item.addProperty("awesome", liked(request.user.uid, text(resource, "_id")) != null);
            boolean prepared = false;
            for (JsonElement file : pack == null ? new JsonArray() : pack.getAsJsonArray("files")) {
                prepared |= text(file.getAsJsonObject(), "fileId").equals(text(resource, "_id"));
            }
            item.addProperty("isHavePrepare", prepared);
            found.add(item);
        }
        int pageNum = request.integer("pageNum", 1);
        int pageSize = request.integer("pageSize", 10);
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", String.valueOf(pageNum));
        data.addProperty("pageSize", String.valueOf(pageSize));
        data.addProperty("total", String.valueOf(found.size()));
        data.add("list", new com.google.gson.Gson().toJsonTree(Store.page(found, pageNum, pageSize)));
        return data;
    }

    private JsonObject liked(String uid, String fileId) {
        for (JsonObject like : store.table("resourceLikes")) {
            if (text(like, "uid").equals(uid) && text(like, "fileId").equals(fileId)) return like;
        }
        return null;
    }

    /** {fileId}/awesomeTimes with flag: like (true) or unlike a pool resource. */
    private Object like(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        JsonObject resource = store.find("resources", "_id", path[0]);
        if (path.length != 2 || !path[1].equals("awesomeTimes") || resource == null) throw new ApiException(FAILED, "资源不存在");
        JsonObject like = liked(request.user.uid, path[0]);
        boolean flag = Boolean.parseBoolean(request.required("flag"));
        if (flag == (like != null)) throw new ApiException(FAILED, flag ? "已点赞" : "未点赞");
        if (flag) {
            like = new JsonObject();
            like.addProperty("uid", request.user.uid);
            like.addProperty("fileId", path[0]);
            store.table("resourceLikes").add(like);
        } else {
            store.table("resourceLikes").remove(like);
        }
        int times = resource.has("awesomeTimes") ? resource.get("awesomeTimes").getAsInt() : 0;
        resource.addProperty("awesomeTimes", times + (flag ? 1 : -1));
        return flag ? "点赞成功" : "取消点赞成功";
    }

    /** file/{uid}/{periodId}: the teacher's package for the chapter, files in their order; null when there is none. */
    private Object preparedFiles(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 2 || !path[0].equals(request.user.uid)) throw new ApiException(FAILED, "无权查看其他用户");
        JsonObject pack = packageOf(path[0], path[1]);
        if (pack == null) return null;
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement file : pack.getAsJsonArray("files")) files.add(file.getAsJsonObject());
        files.sort(Comparator.comparingLong(file -> Long.parseLong(text(file, "time"))));
        JsonObject data = pack.deepCopy();
        data.add("files", new com.google.gson.Gson().toJsonTree(files));
        return data;
    }

    /** The file of a package named by "{packageId}/{fileId}" of the signed-in teacher. */
    private JsonObject fileAt(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 2) throw new ApiException(400, 400, "缺少参数 fileId");
        for (JsonElement file : packageById(path[0], request.user).getAsJsonArray("files")) {
            if (text(file.getAsJsonObject(), "fileId").equals(path[1])) return file.getAsJsonObject();
        }
        throw new ApiException(FAILED, "资源不存在");
    }

    private Object remove(Request request) throws ApiException {
        JsonObject file = fileAt(request);
        packageById(request.tail.split("/")[0], request.user).getAsJsonArray("files").remove(file);
        return "删除成功";
    }

    private Object rename(Request request) throws ApiException {
        JsonObject file = fileAt(request);
        file.addProperty("fileName", request.required("fileName"));
        file.addProperty("resourceType", request.required("resourceType"));
        return "修改成功";
    }

    /** Moves a file between its new neighbours: its time is set between theirs ("" where there is none). */
    private Object sort(Request request) throws ApiException {
        JsonObject file = fileAt(request);
        String pre = request.string("preTime") == null ? "" : request.string("preTime");
        String next = request.string("nextTime") == null ? "" : request.string("nextTime");
        if (pre.isEmpty() && next.isEmpty()) throw new ApiException(400, 400, "缺少参数 preTime");
        long time = pre.isEmpty() ? Long.parseLong(next) - 1_000_000
                : next.isEmpty() ? Long.parseLong(pre) + 1_000_000
                : (Long.parseLong(pre) + Long.parseLong(next)) / 2;
        file.addProperty("time", String.valueOf(time));
        return String.valueOf(time);
    }
}
