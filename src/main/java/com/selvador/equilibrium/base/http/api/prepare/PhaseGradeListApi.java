/*
 * Requests the grade list from a fixed path. phaseId is sent as a request parameter rather than in
 * the path, because it is not marked @HttpIgnore. Each reply Bean is one grade with its own id and
 * gradeName, plus a phaseId and phaseName, and seq, enabled and status as ints.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public class PhaseGradeListApi implements IRequestApi {

    /**
     * Left null if setPhaseId is never called; the class sends whatever value it holds.
     */
    public String phaseId;

    public PhaseGradeListApi setPhaseId(String phaseId) {
        this.phaseId = phaseId;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/attribute/getGradeList";
    }

    /**
     * Serializable, with only String and int fields; int fields that are never assigned read as 0.
     */
    public final static class Bean implements Serializable {

        public int enabled;

        public String gradeName;

        public String id;

        public String phaseId;

        public String phaseName;

        public int seq;

        public int status;

        public int getEnabled() {
            return enabled;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public String getPhaseId() {
            return phaseId;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public int getSeq() {
            return seq;
        }

        public int getStatus() {
            return status;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhaseId(String phaseId) {
            this.phaseId = phaseId;
        }

        public void setPhaseName(String phaseName) {
            this.phaseName = phaseName;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
