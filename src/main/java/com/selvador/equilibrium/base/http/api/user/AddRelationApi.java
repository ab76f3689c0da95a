/*
 * Describes one request to the teacher addNewRelation path: three public String fields hold its
 * parameters, and fluent setters fill them in any order before the request is sent.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *
 * 添加教师与班级关联
 */
public class AddRelationApi implements IRequestApi {

    /**
     * Same name and type as the xxBjxxId field in SchoolClassApi.Bean.
     */
    public String xxBjxxId;

    public String rjxk;

    public String uid;

    public AddRelationApi setRjxk(String rjxk) {
        this.rjxk = rjxk;
        return this;
    }

    public AddRelationApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AddRelationApi setXxBjxxId(String xxBjxxId) {
        this.xxBjxxId = xxBjxxId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/ebmservice/teacher/addNewRelation";
    }


    public static final class Bean {

    }
}
