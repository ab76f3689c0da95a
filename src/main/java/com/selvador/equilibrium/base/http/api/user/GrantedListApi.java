/*
 * Sends the uid set through setUid as a parameter and parses each reply item into a Bean giving
 * the granted entry's id with its school and class names.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 已授权的班级（设备）列表
 */
public class GrantedListApi implements IRequestApi {

    public String uid;

    public GrantedListApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/eduUserDevice/list";
    }

    public static final class Bean {
        public String id;
        public String schoolName;
        public String className;

        public String getId() {
            return id;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getClassName() {
            return className;
        }
    }
}
