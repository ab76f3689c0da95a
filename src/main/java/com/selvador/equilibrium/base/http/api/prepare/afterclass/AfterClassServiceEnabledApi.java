/*
 * Asks whether a school has the after-class service, sending the schoolId set through setSchoolId;
 * the request defines no reply type of its own.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

import com.hjq.http.config.IRequestApi;

/**
 * 学校是否开通课后服务，返回 true / false
 */
public class AfterClassServiceEnabledApi implements IRequestApi {

    public String schoolId;

    public AfterClassServiceEnabledApi setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/afterclass/enabled";
    }
}
