/*
 * Requests the phone code path with one phone field, and inherits anything not overridden here
 * from RequestServer.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.selvador.equilibrium.base.http.model.RequestServer;

public class GetCodeApi extends RequestServer implements IRequestApi {

    public String phone;


    /**
     * The argument name differs from the field name, but the value is stored in phone unchanged.
     */
    public GetCodeApi setPhone(String phoneCode) {
        this.phone = phoneCode;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/phone/code";
    }


    public final static class Bean {


    }
}
