/*
 * Request at path "api/edu/uc/phone/validateCode" that carries a phone and a code set through
 * chained setters; its Bean is empty.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

public class ValidateCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/edu/uc/phone/validateCode";
    }

    public String phone;
    public String code;

    /**
     * Returns this, so the two setters can be chained.
     */
    public ValidateCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public ValidateCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public final static class Bean{

    }
}
