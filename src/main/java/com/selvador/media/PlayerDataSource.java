/*
 * Player source that keeps quality names mapped to URLs in insertion order, together with the
 * index of the one in use. getCurrentUrl walks the keys up to that index and looks up the matching
 * value.
 */
package com.selvador.media;

import java.util.LinkedHashMap;

/**
 * 播放源：一个或多个清晰度的地址（名称 → 地址）与当前使用的那一个
 */
public class PlayerDataSource {

    public int currentUrlIndex;
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public String title = "";

    public PlayerDataSource(String url) {
        this(url, "");
    }

    public PlayerDataSource(String url, String title) {
        // A single URL is stored under one fixed key, so index 0 is the only quality.
        urlsMap.put("URL_KEY_DEFAULT", url);
        this.title = title;
    }

    public PlayerDataSource(LinkedHashMap<String, Object> urlsMap, String title) {
        // The entries are copied, so later changes to the given map do not show here; a null map
        // throws NullPointerException.
        this.urlsMap.putAll(urlsMap);
        this.title = title;
    }

    /** 当前清晰度的地址 */
    public Object getCurrentUrl() {
        return getValueFromLinkedMap(currentUrlIndex);
    }

    /** 第 index 个清晰度的名称 */
    public String getKeyFromDataSource(int index) {
        // The walk runs in insertion order. An index below 0 or past the last entry gives null,
        // and getValueFromLinkedMap then returns null too.
        int i = 0;
        for (String key : urlsMap.keySet()) {
            if (i++ == index) return key;
        }
        return null;
    }

    public Object getValueFromLinkedMap(int index) {
        String key = getKeyFromDataSource(index);
        return key == null ? null : urlsMap.get(key);
    }
}
