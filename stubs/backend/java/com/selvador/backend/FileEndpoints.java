/* Part of the stand-in for the app's backend server: the object storage that files are uploaded to. */
package com.selvador.backend;

import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Part;
import com.selvador.backend.BackendServer.Raw;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

final class FileEndpoints {
    /** Office files get a transcode key (the file's id) for the online office view. */
    private static final Set<String> OFFICE = Set.of("doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf");

    private final Store store;

    FileEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("POST minio/upload", this::upload);
        routes.put("GET minio/files/*", this::download);
    }

    /** Keeps the "file" part and answers where it is served. */
    private Object upload(Request request) throws ApiException {
        Part part = request.files.get("file");
        if (part == null) throw new ApiException(400, 400, "缺少参数 file");
        String id = store.nextId();
        store.blobs.put(id, part.bytes);
        int dot = part.fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : part.fileName.substring(dot + 1);
        JsonObject result = new JsonObject();
        result.addProperty("url", request.host + "minio/files/" + id + "/"
                + URLEncoder.encode(part.fileName, StandardCharsets.UTF_8).replace("+", "%20"));
        result.addProperty("fileName", dot < 0 ? part.fileName : part.fileName.substring(0, dot));
        result.addProperty("fileExt", ext);
        result.addProperty("fileSize", part.bytes.length);
        result.addProperty("transcodePath", OFFICE.contains(ext.toLowerCase()) ? id : "");
        return result;
    }

    /** The bytes of an uploaded file: minio/files/{id}/{name}. */
    private Object download(Request request) throws ApiException {
        String id = request.tail.split("/")[0];
        byte[] bytes = store.blobs.get(id);
        if (bytes == null) throw new ApiException(404, 404, "文件不存在");
        String type = URLConnection.guessContentTypeFromName(request.tail);
        return new Raw(bytes, type == null ? "application/octet-stream" : type);
    }
}
