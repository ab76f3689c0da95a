/*
 * Requests the cached book for one user: setUid stores the uid and getApi formats it into the last
 * path segment, so the uid must be set first.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

public class LatestBookApi implements IRequestApi {

    /**
     * Not marked HttpIgnore, so besides filling the path it is also sent as a parameter.
     */
    public String uid;

    @Override
    public String getApi() {
        return String.format("resource/v3/prepare/query/cachebook/cache/%s", uid);
    }

    public LatestBookApi setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
