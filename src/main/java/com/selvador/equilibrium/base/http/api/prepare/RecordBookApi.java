/*
 * Builds the request that caches a textbook for a user: callers set bookId and uid through chained
 * setters, and getApi places both in the path.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 缓存教材
 */

public class RecordBookApi implements IRequestApi {

    public String bookId;

    public String uid;

    @Override
    public String getApi() {
        // With bookId "b1" and uid "u9" the path is /resource/v3/prepare/cachebook/b1/u9; an id
        // left unset is formatted as "null".
        return String.format("/resource/v3/prepare/cachebook/%s/%s", bookId, uid);
    }

    public RecordBookApi setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public RecordBookApi setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
