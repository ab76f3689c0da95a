/*
 * Part of the stand-in for the app's backend server: teaching videos (feeds, detail, follows,
 * likes, collections, comments, one's own uploads and publishing).
 */
package com.selvador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class VideoEndpoints {
    private static final int FAILED = 500;
    private static final String APPROVED = "2";

    private final Store store;

    VideoEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET app/teacher/v1/video/init", request -> new JsonObject());
        routes.put("GET app/teacher/v1/video/types", request -> store.table("videoTypes"));
        routes.put("POST app/teacher/v1/video/add", this::publish);
        routes.put("GET app/teacher/v1/video/recommendList", this::publicFeed);
        routes.put("GET app/teacher/v1/video/focusList", this::followFeed);
        routes.put("POST app/teacher/v1/video/ownCollectionList", this::collections);
        routes.put("POST app/teacher/v1/video/ownList", this::ownVideos);
        routes.put("GET app/teacher/v1/video/del/*", this::delete);
        routes.put("GET app/teacher/v1/video/details/*", this::detail);
        routes.put("GET app/teacher/v1/video/details/recommend", this::recommended);
        routes.put("GET app/teacher/v1/video/focus/*", this::follow);
        routes.put("GET app/teacher/v1/video/operation/*", this::operate);
        routes.put("GET app/teacher/v1/video/details/comment/*", this::comments);
        routes.put("POST app/teacher/v1/video/comment/add", this::addComment);
        routes.put("GET app/teacher/v1/video/details/comment/del/*", this::deleteComment);
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static long epoch(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject video(String id) throws ApiException {
        JsonObject video = store.find("videos", "id", id);
        if (video == null) throw new ApiException(FAILED, "视频不存在");
        return video;
    }

    private boolean related(String table, String videoId, String uid) {
        for (JsonObject relation : store.table(table)) {
            if (text(relation, "videoId").equals(videoId) && text(relation, "uid").equals(uid)) return true;
        }
        return false;
    }

    private boolean follows(String uid, String focusUid) {
        for (JsonObject follow : store.table("follows")) {
            if (text(follow, "uid").equals(uid) && text(follow, "focusUid").equals(focusUid)) return true;
        }
        return false;
    }

    private int count(String table, Predicate<JsonObject> test) {
        int count = 0;
        for (JsonObject record : store.table(table)) if (test.test(record)) count++;
        return count;
    }

    /** The videos that pass, newest first. */
    private List<JsonObject> videos(Predicate<JsonObject> test) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : store.table("videos")) if (test.test(video)) videos.add(video);
        videos.sort(Comparator.comparing((JsonObject video) -> text(video, "createTime")).reversed());
        return videos;
    }

    private static Predicate<JsonObject> titled(Request request) {
        String title = request.string("title");
        return video -> title == null || text(video, "title").contains(title);
    }

    /** A video as the lists show it, with its creator and the user's like. */
    private JsonObject view(JsonObject video, Request request) {
        JsonObject view = video.deepCopy();
        Store.User creator = store.userByUid(text(video, "creator"));
        view.addProperty("creatorName", creator.userName);
        view.addProperty("avatar", creator.avatar);
        view.addProperty("coverUrl", request.url(text(video, "coverUrl")));
        view.addProperty("path", request.url(text(video, "path")));
        view.addProperty("isAwesome", related("videoLikes", text(video, "id"), request.user.uid) ? 1 : 0);
        return view;
    }

    private static Map<String, Object> page(List<JsonObject> all, Request request) {
        int pageNum = request.integer("pageNum", 1);
        int pageSize = request.integer("pageSize", 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPage", String.valueOf(pageNum));
        data.put("pageSize", String.valueOf(pageSize));
        data.put("total", String.valueOf(all.size()));
        data.put("list", Store.page(all, pageNum, pageSize));
        return data;
    }

    private Object publish(Request request) throws ApiException {
        if (store.find("videoTypes", "id", request.required("type")) == null) throw new ApiException(FAILED, "视频分类不存在");
        JsonObject video = new JsonObject();
        video.addProperty("id", "V" + store.nextId());
        for (String field : new String[]{"title", "path", "coverUrl"}) video.addProperty(field, request.required(field));
        for (String field : new String[]{"description", "type", "fileExt", "fileSize", "videoDuration"}) {
            video.addProperty(field, request.string(field));
        }
        video.addProperty("creator", request.user.uid);
        video.addProperty("createTime", Store.now());
        video.addProperty("audit", "0");
        video.addProperty("auditComment", "");
        video.addProperty("recommend", 0);
        video.addProperty("seeTimes", 0);
        video.addProperty("awesomeTimes", 0);
        video.addProperty("commendTimes", 0);
        store.table("videos").add(video);
        return new JsonObject();
    }

    /**
     * Approved videos, newest first. With lastestVideoTime (load more) the page is the next
     * pageSize videos older than it; total is always the whole match count.
     */
    private Object publicFeed(Request request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject video : videos(titled(request).and(video -> APPROVED.equals(text(video, "audit"))))) {
            JsonObject view = view(video, request);
            view.addProperty("createTime", epoch(text(video, "createTime")));
            view.addProperty("audit", Integer.parseInt(text(video, "audit")));
            all.add(view);
        }
        String cursor = request.string("lastestVideoTime");
        if (cursor == null || Long.parseLong(cursor) <= 0) return page(all, request);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject video : all) if (video.get("createTime").getAsLong() < Long.parseLong(cursor)) older.add(video);
        Map<String, Object> data = page(all, request);
        data.put("list", Store.page(older, 1, request.integer("pageSize", 10)));
        return data;
    }

    private Object followFeed(Request request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject video : videos(video -> APPROVED.equals(text(video, "audit"))
                && follows(request.user.uid, text(video, "creator")))) {
            all.add(view(video, request));
        }
        return page(all, request);
    }

    private Object collections(Request request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject video : videos(titled(request).and(video -> related("videoCollections", text(video, "id"), request.user.uid)))) {
            all.add(view(video, request));
        }
        return page(all, request);
    }

    /** One's own videos, all or of one review state (audit "0" pending, "1" rejected, "2" approved). */
    private Object ownVideos(Request request) {
        String audit = request.string("audit");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject video : videos(titled(request).and(video -> text(video, "creator").equals(request.user.uid)
                && (audit == null || audit.isEmpty() || audit.equals(text(video, "audit")))))) {
            JsonObject view = view(video, request);
            for (String counter : new String[]{"seeTimes", "awesomeTimes", "commendTimes"}) {
                view.addProperty(counter, text(video, counter));
            }
            all.add(view);
        }
        return page(all, request);
    }

    private Object delete(Request request) throws ApiException {
        JsonObject video = video(request.tail);
        if (!text(video, "creator").equals(request.user.uid)) throw new ApiException(FAILED, "只能删除自己的视频");
        store.table("videos").remove(video);
        for (String table : new String[]{"videoLikes", "videoCollections", "comments"}) {
            store.table(table).removeIf(record -> text(record, "videoId").equals(request.tail));
        }
        return new JsonObject();
    }

    /** The detail, counted as one more view. */
    private Object detail(Request request) throws ApiException {
        JsonObject video = video(request.tail);
        video.addProperty("seeTimes", video.get("seeTimes").getAsInt() + 1);
        JsonObject view = view(video, request);
        String creator = text(video, "creator");
        view.addProperty("seeTimes", text(video, "seeTimes"));
        view.addProperty("commendTimes", text(video, "commendTimes"));
        view.addProperty("awesomeTimes", text(video, "awesomeTimes"));
        view.addProperty("fansNum", String.valueOf(count("follows", follow -> text(follow, "focusUid").equals(creator))));
        view.addProperty("videoTotal", String.valueOf(videos(other -> text(other, "creator").equals(creator)
                && APPROVED.equals(text(other, "audit"))).size()));
        view.addProperty("isFocus", follows(request.user.uid, creator) ? 1 : 0);
        view.addProperty("isCollection", related("videoCollections", request.tail, request.user.uid) ? 1 : 0);
        return view;
    }

    /** The approved videos marked as recommended. */
    private Object recommended(Request request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject video : videos(video -> APPROVED.equals(text(video, "audit")) && video.get("recommend").getAsInt() == 1)) {
            all.add(view(video, request));
        }
        return page(all, request);
    }

    /** focus/{uid}/{focusUid}?isFocus=true|false */
    private Object follow(Request request) throws ApiException {
        String[] parts = request.tail.split("/");
        if (parts.length != 2 || !parts[0].equals(request.user.uid)) throw new ApiException(FAILED, "无权操作其他用户");
        if (store.userByUid(parts[1]) == null || parts[1].equals(parts[0])) throw new ApiException(FAILED, "不能关注该用户");
        store.table("follows").removeIf(follow -> text(follow, "uid").equals(parts[0]) && text(follow, "focusUid").equals(parts[1]));
        if (Boolean.parseBoolean(request.required("isFocus"))) {
            JsonObject follow = new JsonObject();
            follow.addProperty("uid", parts[0]);
            follow.addProperty("focusUid", parts[1]);
            store.table("follows").add(follow);
        }
        return new JsonObject();
    }

    /** operation/{id}/{type}?flag=true|false: type awesome (0) likes, collection (1) collects, share (2) is only counted. */
    private Object operate(Request request) throws ApiException {
        String[] parts = request.tail.split("/");
        if (parts.length != 2) throw new ApiException(400, 400, "缺少参数 type");
        JsonObject video = video(parts[0]);
        String table;
        if (parts[1].equals("awesome") || parts[1].equals("0")) table = "videoLikes";
        else if (parts[1].equals("collection") || parts[1].equals("1")) table = "videoCollections";
        else if (parts[1].equals("share") || parts[1].equals("2")) return new JsonObject();
        else throw new ApiException(400, 400, "未知的操作 " + parts[1]);
        boolean was = related(table, parts[0], request.user.uid);
        boolean set = Boolean.parseBoolean(request.required("flag"));
        if (set && !was) {
            JsonObject relation = new JsonObject();
            relation.addProperty("videoId", parts[0]);
            relation.addProperty("uid", request.user.uid);
            store.table(table).add(relation);
        } else if (!set && was) {
            store.table(table).removeIf(relation -> text(relation, "videoId").equals(parts[0]) && text(relation, "uid").equals(request.user.uid));
        }
        if (table.equals("videoLikes") && set != was) {
            video.addProperty("awesomeTimes", video.get("awesomeTimes").getAsInt() + (set ? 1 : -1));
        }
        return new JsonObject();
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        Store.User creator = store.userByUid(text(comment, "creator"));
        view.addProperty("creatorName", creator.userName);
        view.addProperty("avatar", creator.avatar);
        return view;
    }

    /** The video's top-level comments, latest activity first, each with its replies. */
    private Object comments(Request request) throws ApiException {
        video(request.tail);
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject comment : store.table("comments")) {
            if (text(comment, "videoId").equals(request.tail) && text(comment, "commentId").isEmpty()) top.add(comment);
        }
        top.sort(Comparator.comparing((JsonObject comment) -> text(comment, "latestTime")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject comment : top) {
            JsonObject view = commentView(comment);
            JsonArray replies = new JsonArray();
            for (JsonObject reply : store.table("comments")) {
                if (text(reply, "commentId").equals(text(comment, "id"))) replies.add(commentView(reply));
            }
            view.add("commendReplyList", replies);
            views.add(view);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", String.valueOf(views.size()));
        data.put("list", Store.page(views, request.integer("pageNum", 1), request.integer("pageSize", 10)));
        return data;
    }

    private Object addComment(Request request) throws ApiException {
        JsonObject video = video(request.required("videoId"));
        String parentId = request.string("commentId") == null ? "" : request.string("commentId");
        JsonObject parent = parentId.isEmpty() ? null : store.find("comments", "id", parentId);
        if (!parentId.isEmpty() && (parent == null || !text(parent, "commentId").isEmpty())) {
            throw new ApiException(FAILED, "只能回复一级评论");
        }
        String now = Store.now();
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "CM" + store.nextId());
        comment.addProperty("videoId", text(video, "id"));
        comment.addProperty("commentId", parentId);
        comment.addProperty("content", request.required("content"));
        comment.addProperty("creator", request.user.uid);
        comment.addProperty("createTime", now);
        comment.addProperty("latestTime", now);
        store.table("comments").add(comment);
        if (parent == null) video.addProperty("commendTimes", video.get("commendTimes").getAsInt() + 1);
        else parent.addProperty("latestTime", now);
        return new JsonObject();
    }

    /** A top-level comment (isMainComment "1") goes with its replies; a reply ("0" or "2") alone. */
    private Object deleteComment(Request request) throws ApiException {
        JsonObject comment = store.find("comments", "id", request.tail);
        if (comment == null || !text(comment, "creator").equals(request.user.uid)) throw new ApiException(FAILED, "只能删除自己的评论");
        store.table("comments").remove(comment);
        if (text(comment, "commentId").isEmpty()) {
            store.table("comments").removeIf(reply -> text(reply, "commentId").equals(request.tail));
            JsonObject video = store.find("videos", "id", text(comment, "videoId"));
            video.addProperty("commendTimes", video.get("commendTimes").getAsInt() - 1);
        }
        return new JsonObject();
    }
}
