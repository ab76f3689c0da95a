/*
 * Builds a follow or unfollow request whose path carries both user ids, so setUid and setFocusUid
 * must run before getApi is called. The empty Bean reads nothing from the reply.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

public class AttentionApi implements IRequestApi {

    public String uid;
    public String focusUid;
    public boolean isFocus;

    public AttentionApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AttentionApi setFocusUid(String focusUid) {
        this.focusUid = focusUid;
        return this;
    }

    public AttentionApi setFocus(boolean focus) {
        isFocus = focus;
        return this;
    }

    @Override
    public String getApi() {
        // An id that was never set appears here as the text null, because Java string
        // concatenation prints a null reference that way.
        return "app/teacher/v1/video/focus/" + uid + "/" + focusUid;
    }

    public final static class Bean {

    }

}
