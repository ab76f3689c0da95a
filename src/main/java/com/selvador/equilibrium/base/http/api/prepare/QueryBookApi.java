/*
 * Requests the book period list from a fixed path. Every public field, including the preset
 * areaCode, is sent as a request parameter, and the setters chain.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

public class QueryBookApi implements IRequestApi {

    /**
     * Preset, and it has no setter; to change it, assign the public field directly.
     */
    public String areaCode = "677f48ebfb9bd66fe0506e0a1f013e04";

    public String gradeId;

    public String phaseId;

    public String semester;

    public String subjectId;

    @Override
    public String getApi() {
        return "resource/v2/attribute/getBookPeriodList";
    }

    public QueryBookApi setGradeId(String gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public QueryBookApi setPhaseId(String phaseId) {
        this.phaseId = phaseId;
        return this;
    }

    public QueryBookApi setSemester(String semester) {
        this.semester = semester;
        return this;
    }

    public QueryBookApi setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }
}
