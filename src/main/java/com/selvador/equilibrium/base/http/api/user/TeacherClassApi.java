/*
 * Requests the getTeacherClass path with one uid parameter and defines Bean as the shape of each
 * returned entry. Bean exposes every field both publicly and through a getter and setter pair, so
 * reads and writes through either route stay in step. Some of its field types differ from
 * SchoolClassApi.Bean, so entries from the two classes are not interchangeable.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 获取老师所在班级
 */
public class TeacherClassApi implements IRequestApi {

    /**
     * Declared as a String, while Bean.uid is an Object, so a value read from a Bean must be
     * converted before it is passed to setUid.
     */
    public String uid;

    public TeacherClassApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/ebmservice/teacher/getTeacherClass";
    }


    /**
     * 老师班级信息
     */
    public static final class Bean {

        public String bjmc;
        public String jsJbxxId;
        public String jsxm;
        public String njmc;
        /**
         * Spelled rkId with a capital I, while the field in DeleteRelationApi is rkid, so the two
         * names do not match exactly.
         */
        public String rkId;
        public String subjectId;
        public String subjectName;
        public String teacherType;
        /**
         * Declared as Object, so getUid() returns whatever runtime type was stored, and callers
         * must check that type before casting.
         */
        public Object uid;
        public String xjnjdm;
        /**
         * Same name and type as SchoolClassApi.Bean.xxBjxxId and AddRelationApi.xxBjxxId.
         */
        public String xxBjxxId;
        public String xxJbxxId;
        public String xxNjxxId;
        public String xxmc;
        /**
         * Primitive int that defaults to 0, while SchoolClassApi.Bean holds xz as a String.
         */
        public int xz;

        public String getBjmc() {
            return bjmc;
        }

        public void setBjmc(String bjmc) {
            this.bjmc = bjmc;
        }

        public String getJsJbxxId() {
            return jsJbxxId;
        }

        public void setJsJbxxId(String jsJbxxId) {
            this.jsJbxxId = jsJbxxId;
        }

        public String getJsxm() {
            return jsxm;
        }

        public void setJsxm(String jsxm) {
            this.jsxm = jsxm;
        }

        public String getNjmc() {
            return njmc;
        }

        public void setNjmc(String njmc) {
            this.njmc = njmc;
        }

        public String getRkId() {
            return rkId;
        }

        public void setRkId(String rkId) {
            this.rkId = rkId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getTeacherType() {
            return teacherType;
        }

        public void setTeacherType(String teacherType) {
            this.teacherType = teacherType;
        }

        public Object getUid() {
            return uid;
        }

        public void setUid(Object uid) {
            this.uid = uid;
        }

        public String getXjnjdm() {
            return xjnjdm;
        }

        public void setXjnjdm(String xjnjdm) {
            this.xjnjdm = xjnjdm;
        }

        public String getXxBjxxId() {
            return xxBjxxId;
        }

        public void setXxBjxxId(String xxBjxxId) {
            this.xxBjxxId = xxBjxxId;
        }

        public String getXxJbxxId() {
            return xxJbxxId;
        }

        public void setXxJbxxId(String xxJbxxId) {
            this.xxJbxxId = xxJbxxId;
        }

        public String getXxNjxxId() {
            return xxNjxxId;
        }

        public void setXxNjxxId(String xxNjxxId) {
            this.xxNjxxId = xxNjxxId;
        }

        public String getXxmc() {
            return xxmc;
        }

        public void setXxmc(String xxmc) {
            this.xxmc = xxmc;
        }

        public int getXz() {
            return xz;
        }

        public void setXz(int xz) {
            this.xz = xz;
        }
    }
}
