/*
 * Carries a single rkid parameter to the deleteTeacherHasRelation path, and setRkid returns this
 * so the value can be set inline while the request is built.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *
 * 删除教师与班级的关联
 */
public class DeleteRelationApi implements IRequestApi {

    public String rkid;

    public DeleteRelationApi setRkid(String rkid) {
        this.rkid = rkid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/ebmservice/teacher/deleteTeacherHasRelation";
    }


    public static final class Bean {

    }
}
