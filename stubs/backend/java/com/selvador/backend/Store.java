/* Part of the stand-in for the app's backend server: its state, in memory, seeded from a data file. */
package com.selvador.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    /** A teaching relation: a class and the subject taught in it. */
    static final class ClassSubject {
        String rkId;
        String classId;
        String subject;
    }

    static final class User {
        String uid;
        String userId;
        String userName;
        String password;
        String phone;
        String email;
        String avatar = "";
        /** "1" when a WeChat account is bound, with its unionId. */
        String wxBind = "0";
        String unionId;
        String organId;
        List<ClassSubject> classes = new ArrayList<>();
        /** The secret for the phonefast sign-in, made at the first one-key sign-in. */
        String secret;
    }

    static final class School {
        String id;
        String name;
        String code;
        boolean afterClassService;
    }

    final List<User> users = new ArrayList<>();
    final List<School> schools = new ArrayList<>();
    /** Every other array of the seed, and what the endpoints add: records by table name. */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by id. */
    final Map<String, byte[]> blobs = new HashMap<>();
    private int lastId = 1000;
    /** access token -> uid */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();

    Store(JsonObject seed) {
        Gson gson = new Gson();
        for (var element : seed.getAsJsonArray("users")) users.add(gson.fromJson(element, User.class));
        for (var element : seed.getAsJsonArray("schools")) schools.add(gson.fromJson(element, School.class));
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getKey().equals("users") || entry.getKey().equals("schools")) continue;
            if (entry.getKey().equals("images")) {
                // pictures the server serves (covers, banners, avatars): one solid colour each
                for (JsonElement image : entry.getValue().getAsJsonArray()) {
                    JsonObject record = image.getAsJsonObject();
                    blobs.put(record.get("id").getAsString(), Png.solid(64, 40, Integer.parseInt(record.get("color").getAsString().substring(1), 16)));
                }
                continue;
            }
            for (JsonElement record : entry.getValue().getAsJsonArray()) table(entry.getKey()).add(record.getAsJsonObject());
        }
        // a seeded file the server serves (minio/files/{id}/{name}) gets made content: a picture
        // for a .png or .jpg, else a line of text naming it
        for (List<JsonObject> records : tables.values()) {
            for (JsonObject record : records) {
                for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                    String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                    if (!value.startsWith("minio/files/")) continue;
                    String[] parts = value.split("/");
                    if (parts.length < 4 || blobs.containsKey(parts[2])) continue;
                    blobs.put(parts[2], parts[3].matches(".*\\.(png|jpg)") ? Png.solid(64, 40, 0x5B8FF9)
                            : ("示例文件 " + parts[3]).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** The record of a table whose field has this value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonObject record : table(table)) {
            if (record.has(field) && record.get(field).getAsString().equals(value)) return record;
        }
        return null;
    }

    /** A new id, unique in this server. */
    String nextId() {
        return String.valueOf(++lastId);
    }

    /** The time now as the app reads it: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    User userByAccount(String account) {
        for (User user : users) if (user.userId.equals(account)) return user;
        return null;
    }

    User userByUid(String uid) {
        for (User user : users) if (user.uid.equals(uid)) return user;
        return null;
    }

    User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User user : users) if (phone.equals(user.phone)) return user;
        return null;
    }

    School school(String id) {
        for (School school : schools) if (school.id.equals(id)) return school;
        return null;
    }

    /** A new access token for the user. */
    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    /** The user of an Authorization header "Bearer token", or null. */
    synchronized User userOfToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String uid = tokens.get(authorization.substring("Bearer ".length()).trim());
        return uid == null ? null : userByUid(uid);
    }
}
