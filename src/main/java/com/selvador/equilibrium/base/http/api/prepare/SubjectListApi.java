/*
 * Requests the subjects that match phase and grade filters, sent as string parameters to a fixed
 * path, and maps each returned subject to Bean. The request class itself also implements
 * Serializable, unlike the other request classes in this package shown here.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 学科列表
 */
public class SubjectListApi implements IRequestApi, Serializable {

    /**
     * Both filters stay null until set through the chained setters, which return this.
     */
    public String gradeIds;

    public String phaseIds;

    public SubjectListApi setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
        return this;
    }

    public SubjectListApi setPhaseIds(String phaseIds) {
        this.phaseIds = phaseIds;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v3/attribute/getSubjectListByParams";
    }

    /**
     * One subject entry: id and subjectName are strings, while seq, enabled and status are
     * separate ints. Each field has a getter and a setter that pass the value through unchanged,
     * so an unset int reads 0 and an unset string reads null.
     */
    public final static class Bean implements Serializable {
        public int enabled;
        public String id;
        public int seq;
        public int status;
        public String subjectName;

        public int getEnabled() {
            return enabled;
        }

        public String getId() {
            return id;
        }

        public int getSeq() {
            return seq;
        }

        public int getStatus() {
            return status;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
