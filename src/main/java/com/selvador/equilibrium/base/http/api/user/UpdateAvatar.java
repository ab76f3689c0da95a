/*
 * Sends an avatar change to updateUserInfo with uid, avatar_old and avatar in the query string,
 * each URL-encoded by the private encode helper when getApi is called. Call the setters before
 * getApi, because the path is rebuilt from the current field values on every call.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 修改用户头像
 */
public class UpdateAvatar extends RequestServer implements IRequestApi {

    public String avatar;
    public String avatar_old;
    public String uid;

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserHsf/updateUserInfo?uid="+encode(uid)+"&avatar_old="+encode(avatar_old)+"&avatar="+encode(avatar);
    }

    private static String encode(String value) {
        try {
            // Applies URLEncoder form encoding: a space becomes + and @ becomes %40, so "a b@c"
            // appears as a+b%40c in the path.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdateAvatar setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateAvatar setAvatar_old(String avatar_old) {
        this.avatar_old = avatar_old;
        return this;
    }

    public UpdateAvatar setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public static final class Bean {

    }
}
