/*
 * Part of the stand-in for the app's backend server: the user centre (teaching relations,
 * authorised devices, password, email, avatar, WeChat) and the app's newest version.
 */
package com.selvador.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Raw;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {
    private static final int FAILED = 500;

    private final Store store;

    AccountEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("GET api/edu/ebmservice/classes/getClassInfoBySchoolIdAndUid", this::schoolClasses);
        routes.put("GET api/edu/ebmservice/teacher/getTeacherClass", this::teacherClasses);
        routes.put("GET api/edu/ebmservice/subject/list", request -> store.table("subjects"));
        routes.put("GET api/edu/ebmservice/teacher/addNewRelation", this::addRelation);
        routes.put("GET api/edu/ebmservice/teacher/deleteTeacherHasRelation", this::deleteRelation);
        routes.put("GET api/edu/uc/eduUserDevice/list", this::grants);
        routes.put("GET api/edu/uc/eduUserDevice/removeUsersDeviceAuthorize", this::removeGrant);
        routes.put("POST api/edu/uc/eduUserExt/updatePwd", this::updatePassword);
        routes.put("POST api/edu/uc/eduUserHsf/updateUserInfo", this::updateUserInfo);
        routes.put("POST api/edu/uc/eduUserHsf/deleteByUnion", this::unbindWeChat);
        routes.put("GET app/version/latest", this::latestVersion);
        routes.put("GET app/version/apk/*", this::apk);
    }

    /** The user named by the uid field; it must be the signed-in user. */
    private Store.User self(Request request, String field) throws ApiException {
        if (!request.user.uid.equals(request.required(field))) throw new ApiException(FAILED, "无权操作其他用户");
        return request.user;
    }

    private static JsonObject classView(JsonObject schoolClass) {
        JsonObject view = new JsonObject();
        view.addProperty("xxBjxxId", schoolClass.get("id").getAsString());
        view.addProperty("bjmc", schoolClass.get("name").getAsString());
        view.addProperty("njmc", schoolClass.get("grade").getAsString());
        view.addProperty("xxJbxxId", schoolClass.get("schoolId").getAsString());
        return view;
    }

    private Object schoolClasses(Request request) throws ApiException {
        String schoolId = request.required("schoolId");
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject schoolClass : store.table("classes")) {
            if (schoolClass.get("schoolId").getAsString().equals(schoolId)) classes.add(classView(schoolClass));
        }
        return classes;
    }

    private Object teacherClasses(Request request) throws ApiException {
        Store.User user = self(request, "uid");
        List<JsonObject> relations = new ArrayList<>();
        for (Store.ClassSubject relation : user.classes) {
            JsonObject view = classView(store.find("classes", "id", relation.classId));
            JsonObject subject = store.find("subjects", "code", relation.subject);
            view.addProperty("rkId", relation.rkId);
            view.addProperty("subjectId", relation.subject);
            view.addProperty("subjectName", subject.get("name").getAsString());
            view.addProperty("jsxm", user.userName);
            relations.add(view);
        }
        return relations;
    }

    private Object addRelation(Request request) throws ApiException {
        Store.User user = self(request, "uid");
        String classId = request.required("xxBjxxId");
        String subject = request.required("rjxk");
        if (store.find("classes", "id", classId) == null) throw new ApiException(FAILED, "班级不存在");
        if (store.find("subjects", "code", subject) == null) throw new ApiException(FAILED, "学科不存在");
        for (Store.ClassSubject relation : user.classes) {
            if (relation.classId.equals(classId) && relation.subject.equals(subject)) {
                throw new ApiException(FAILED, "该任课关系已存在");
            }
        }
        Store.ClassSubject relation = new Store.ClassSubject();
        relation.rkId = store.nextId();
        relation.classId = classId;
        relation.subject = subject;
        user.classes.add(relation);
        return new JsonObject();
    }

    private Object deleteRelation(Request request) throws ApiException {
        String rkId = request.required("rkid");
        if (!request.user.classes.removeIf(relation -> relation.rkId.equals(rkId))) {
            throw new ApiException(FAILED, "任课关系不存在");
        }
        return "删除成功";
    }

    private Object grants(Request request) throws ApiException {
        Store.User user = self(request, "uid");
        List<JsonObject> grants = new ArrayList<>();
        for (JsonObject grant : store.table("grants")) {
            if (grant.get("uid").getAsString().equals(user.uid)) grants.add(grant);
        }
        return grants;
    }

    private Object removeGrant(Request request) throws ApiException {
        JsonObject grant = store.find("grants", "id", request.required("id"));
        if (grant == null || !grant.get("uid").getAsString().equals(request.user.uid)) {
            throw new ApiException(FAILED, "授权信息不存在");
        }
        store.table("grants").remove(grant);
        return new JsonObject();
    }

    /** userId, oldPwd and newPwd come AES-encrypted, as at sign-in. */
    private Object updatePassword(Request request) throws ApiException {
        Store.User user = store.userByAccount(UserEndpoints.decrypt(request.required("userId")));
        if (user != request.user) throw new ApiException(FAILED, "无权操作其他用户");
        if (!user.password.equals(UserEndpoints.decrypt(request.required("oldPwd")))) {
            throw new ApiException(FAILED, "原密码错误");
        }
        String newPwd = UserEndpoints.decrypt(request.required("newPwd"));
        if (newPwd.isEmpty()) throw new ApiException(FAILED, "新密码不能为空");
        user.password = newPwd;
        return new JsonObject();
    }

    /** Changes the email (loginEmail) or the avatar, whichever is sent. */
    private Object updateUserInfo(Request request) throws ApiException {
        Store.User user = self(request, "uid");
        String email = request.string("loginEmail");
        String avatar = request.string("avatar");
        if (email == null && avatar == null) throw new ApiException(400, 400, "缺少参数 loginEmail 或 avatar");
        if (email != null) {
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}")) throw new ApiException(FAILED, "邮箱格式不正确");
            user.email = email;
        }
        if (avatar != null) user.avatar = avatar;
        return new JsonObject();
    }

    private Object unbindWeChat(Request request) throws ApiException {
        Store.User user = self(request, "uid");
        if (!"1".equals(user.wxBind) || !user.unionId.equals(request.string("unionId"))) {
            throw new ApiException(FAILED, "未绑定该微信");
        }
        user.wxBind = "0";
        user.unionId = null;
        return new JsonObject();
    }

    /** The newest version, with where its package is served. */
    private Object latestVersion(Request request) {
        JsonObject newest = null;
        for (JsonObject version : store.table("versions")) {
            if (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = version;
        }
        if (newest == null) return null;
        JsonObject view = newest.deepCopy();
        int code = newest.get("versionCode").getAsInt();
        view.addProperty("fileSize", apkOf(code).length);
        view.addProperty("apkUrl", request.host + "app/version/apk/" + code);
        return view;
    }

    /** The package of a version: bytes made from its number (a stand-in package, 256 KiB). */
    private static byte[] apkOf(int versionCode) {
        byte[] bytes = new byte[256 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + versionCode);
        return bytes;
    }

    private Object apk(Request request) throws ApiException {
        for (JsonElement version : store.table("versions")) {
            int code = version.getAsJsonObject().get("versionCode").getAsInt();
            if (String.valueOf(code).equals(request.tail)) return new Raw(apkOf(code), "application/vnd.android.package-archive");
        }
        throw new ApiException(404, 404, "版本不存在");
    }
}
