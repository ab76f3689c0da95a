/*
 * Part of the stand-in for the app's backend server: textbooks for lesson preparation (phases,
 * grades, subjects, semesters, the book query, the books one has prepared, the last book and
 * chapter path one chose) and the file and resource type lists.
 */
package com.selvador.backend;

import static com.selvador.backend.ResourceEndpoints.text;

import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BookEndpoints {
    private static final int FAILED = 500;

    private final Store store;

    BookEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET resource/v2/properties/getFileTypeList", request -> store.table("fileTypes"));
        routes.put("GET resource/v2/properties/getResourceTypeList", request -> store.table("resourceTypes"));
        routes.put("GET resource/v2/attribute/getPhaseList", request -> store.table("phases"));
        routes.put("GET resource/v2/attribute/getGradeList", this::grades);
        routes.put("GET resource/v3/attribute/getSubjectListByParams", this::subjects);
        routes.put("GET resource/v3/attribute/getSemetersListByParams", this::semesters);
        routes.put("GET resource/v2/attribute/getBookPeriodList", this::queryBooks);
        routes.put("GET resource/v3/prepare/books/*", this::preparedBooks);
        routes.put("GET resource/v3/prepare/query/cachebook/cache/*", this::latestBook);
        routes.put("GET resource/v3/prepare/cachebook/*", this::recordBook);
        routes.put("GET resource/v3/prepare/addPeriodCache/*", this::recordChapter);
    }

    private List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.table(table)) {
            if (text(record, field).equals(value)) found.add(record);
        }
        return found;
    }

    private Object grades(Request request) throws ApiException {
        return where("grades", "phaseId", request.required("phaseId"));
    }

    /** The subjects taught in a grade of a phase. */
    private Object subjects(Request request) throws ApiException {
        JsonObject grade = store.find("grades", "id", request.required("gradeIds"));
        if (grade == null || !text(grade, "phaseId").equals(request.required("phaseIds"))) return new ArrayList<>();
        return store.table("bookSubjects");
    }

    private Object semesters(Request request) throws ApiException {
        request.required("phaseIds");
        request.required("gradeIds");
        request.required("subjectIds");
        return store.table("semesters");
    }

    private Object queryBooks(Request request) throws ApiException {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : store.table("books")) {
            if (text(book, "phaseId").equals(request.required("phaseId"))
                    && text(book, "gradeId").equals(request.required("gradeId"))
                    && text(book, "subjectId").equals(request.required("subjectId"))
                    && text(book, "semester").equals(request.required("semester"))) {
                books.add(book);
            }
        }
        return books;
    }

    /** The uid at the end of a path must be the signed-in teacher's. */
    private static void ownPath(Request request, String uid) throws ApiException {
        if (!uid.equals(request.user.uid)) throw new ApiException(FAILED, "无权查看其他用户");
    }

    /** A copy of a book with the chapter path the teacher last chose in it (periodIds), if any. */
    private JsonObject withPath(String uid, String bookId) {
        JsonObject book = store.find("books", "id", bookId);
        if (book == null) return null;
        JsonObject copy = book.deepCopy();
        for (JsonObject cache : where("bookCaches", "uid", uid)) {
            if (text(cache, "bookId").equals(bookId) && cache.has("periodIds")) copy.add("periodIds", cache.get("periodIds"));
        }
        return copy;
    }

    /** books/{uid}: the books that hold a package of this teacher with files in it. */
    private Object preparedBooks(Request request) throws ApiException {
        ownPath(request, request.tail);
        List<JsonObject> books = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject pack : where("packages", "uid", request.tail)) {
            String bookId = text(pack, "bookId");
            if (pack.getAsJsonArray("files").size() > 0 && !seen.contains(bookId) && withPath(request.tail, bookId) != null) {
                seen.add(bookId);
                books.add(withPath(request.tail, bookId));
            }
        }
        return books;
    }

    /** cache/{uid}: the book chosen last, with its chapter path; null before any was chosen. */
    private Object latestBook(Request request) throws ApiException {
        ownPath(request, request.tail);
        JsonObject latest = null;
        for (JsonObject cache : where("bookCaches", "uid", request.tail)) {
            if (latest == null || cache.get("order").getAsLong() > latest.get("order").getAsLong()) latest = cache;
        }
        return latest == null ? null : withPath(request.tail, text(latest, "bookId"));
    }

    /** The teacher's record of a book, made the latest one. */
    private JsonObject touch(String uid, String bookId) throws ApiException {
        if (store.find("books", "id", bookId) == null) throw new ApiException(FAILED, "教材不存在");
        JsonObject found = null;
        for (JsonObject cache : where("bookCaches", "uid", uid)) {
            if (text(cache, "bookId").equals(bookId)) found = cache;
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("uid", uid);
            found.addProperty("bookId", bookId);
            store.table("bookCaches").add(found);
        }
        found.addProperty("order", Long.parseLong(store.nextId()));
        return found;
    }

    /** cachebook/{bookId}/{uid} */
    private Object recordBook(Request request) throws ApiException {
        String[] path = request.tail.split("/");
        if (path.length != 2) throw new ApiException(400, 400, "缺少参数 uid");
        ownPath(request, path[1]);
        touch(path[1], path[0]);
        return "记录成功";
    }

    /** addPeriodCache/{uid} with bookPeriods "bookId.chapterId[.sectionId[.pointId]]". */
    private Object recordChapter(Request request) throws ApiException {
        ownPath(request, request.tail);
        String periods = request.required("bookPeriods");
        touch(request.tail, periods.split("\\.")[0]).addProperty("periodIds", periods);
        return "记录成功";
    }
}
