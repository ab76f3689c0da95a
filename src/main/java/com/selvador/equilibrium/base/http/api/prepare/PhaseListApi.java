/*
 * Requests the list of school phases with no parameters and parses each reply item into a Bean
 * holding the phase id and its display name.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 学段列表
 */
public class PhaseListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/attribute/getPhaseList";
    }

    public static final class Bean {
        public String id;
        public String phaseName;

        public String getId() {
            return id;
        }

        public String getPhaseName() {
            return phaseName;
        }
    }
}
