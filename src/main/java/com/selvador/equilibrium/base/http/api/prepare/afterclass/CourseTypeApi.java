/*
 * Holds only a reply type, a Bean with the course type name; no request path is defined here.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

/**
 * 课后服务的课程类型
 */
public class CourseTypeApi {

    public static final class Bean {
        public String name;

        public String getName() {
            return name;
        }
    }
}
