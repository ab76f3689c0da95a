/*
 * Requests the semesters that match phase, grade and subject filters, each sent as a single string
 * parameter to a fixed path. Each returned entry maps to Bean, which pairs a semester value with
 * its name.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 学期列表
 */

public class SemesterListApi implements IRequestApi {

    /**
     * The filters stay null until their chained setters, which return this and may be called in
     * any order, fill them.
     */
    public String gradeIds;

    public String phaseIds;

    public String subjectIds;

    public SemesterListApi setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
        return this;
    }

    public SemesterListApi setPhaseIds(String phaseIds) {
        this.phaseIds = phaseIds;
        return this;
    }

    public SemesterListApi setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v3/attribute/getSemetersListByParams";
    }
    
    /**
     * One returned semester: semester and semesterName are plain strings, stored and returned
     * unchanged by their accessors.
     */
    public final static class Bean implements Serializable {
        public String semester;
        public String semesterName;

        public String getSemester() {
            return semester;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }
    }
}
