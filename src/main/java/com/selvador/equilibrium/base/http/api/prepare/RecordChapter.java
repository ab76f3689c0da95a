/*
 * Builds the request that adds a chapter cache: uid is marked @HttpIgnore and appears only in the
 * path, while bookPeriods is sent as a request parameter.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 章节缓存
 */

public class RecordChapter implements IRequestApi {

    public String bookPeriods;

    @HttpIgnore
    public String uid;

    @Override
    public String getApi() {
        // With uid "u9" the path is /resource/v3/prepare/addPeriodCache/u9.
        return String.format("/resource/v3/prepare/addPeriodCache/%s", uid);
    }

    public RecordChapter setBookPeriods(String bookPeriods) {
        this.bookPeriods = bookPeriods;
        return this;
    }

    public RecordChapter setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
