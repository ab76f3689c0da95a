/*
 * Builds the updatePwd path for a password change. Each setter passes its value through
 * AESEncrypt.encrypt, and getApi then URL-encodes userId, oldPwd and newPwd into the query string.
 * Call the setters first, because getApi reads whatever the fields hold at that moment.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;
import com.selvador.equilibrium.base.utils.AESEncrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改用户密码
 */
public class UpdatePwdApi extends RequestServer implements IRequestApi {

    public String newPwd;
    public String oldPwd;
    public String userId;

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserExt/updatePwd?userId="+encode(userId)+"&oldPwd="+encode(oldPwd)+"&newPwd="+encode(newPwd);
    }

    private static String encode(String value) {
        try {
            // If the encrypted text contains +, / or =, this turns them into %2B, %2F and %3D so
            // they are not read as query syntax.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public UpdatePwdApi setNewPwd(String newPwd) {
        this.newPwd = AESEncrypt.encrypt(newPwd);
        return this;
    }

    public UpdatePwdApi setOldPwd(String oldPwd) {
        this.oldPwd = AESEncrypt.encrypt(oldPwd);
        return this;
    }

    public UpdatePwdApi setUserId(String userId) {
        // The user id is encrypted as well as the two passwords, and assigning userId directly
        // skips that step.
        this.userId = AESEncrypt.encrypt(userId);
        return this;
    }

    public static final class Bean {

    }
}
