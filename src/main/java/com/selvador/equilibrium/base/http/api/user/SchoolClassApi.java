/*
 * Asks the getClassInfoBySchoolIdAndUid path for class entries using one schoolId parameter, and
 * defines Bean as the shape of each entry. Bean pairs every public field with a getter and a
 * setter, and its isCheck flag starts false.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 获取学校班级
 */
public class SchoolClassApi implements IRequestApi {

    /**
     * This is the only request parameter. The path names a uid as well, but no uid field is
     * declared here.
     */
    public String schoolId;

    public SchoolClassApi setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/ebmservice/classes/getClassInfoBySchoolIdAndUid";
    }


    /**
     * 学校信息(班级)
     */
    public static final class Bean {

        public String bh;
        public String bjlxdm;
        public String bjmc;
        public String njmc;
        public String xjnjdm;
        /**
         * Same name and type as AddRelationApi.xxBjxxId, so an entry's value can be passed
         * straight to setXxBjxxId.
         */
        public String xxBjxxId;
        public String xxJbxxId;
        public String xxNjxxId;
        public String xxmc;
        /**
         * Declared as a String here, while TeacherClassApi.Bean declares xz as an int, so values
         * cannot be assigned directly between the two.
         */
        public String xz;
        /**
         * Primitive boolean, false until setCheck(true) is called. The accessors are isCheck() and
         * setCheck(), not getIsCheck() or setIsCheck().
         */
        public boolean isCheck;


        public String getBh() {
            return bh;
        }

        public void setBh(String bh) {
            this.bh = bh;
        }

        public String getBjlxdm() {
            return bjlxdm;
        }

        public void setBjlxdm(String bjlxdm) {
            this.bjlxdm = bjlxdm;
        }

        public String getBjmc() {
            return bjmc;
        }

        public void setBjmc(String bjmc) {
            this.bjmc = bjmc;
        }

        public String getNjmc() {
            return njmc;
        }

        public void setNjmc(String njmc) {
            this.njmc = njmc;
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

        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
