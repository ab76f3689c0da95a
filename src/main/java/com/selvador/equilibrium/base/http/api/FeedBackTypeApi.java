/*
 * Requests the list of feedback categories, sending only the fixed platformId, and models each
 * entry of the reply as a Bean.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取反馈类型
 */
public class FeedBackTypeApi implements IRequestApi {

    /** 平台 */
    public String platformId = "1";

    @Override
    public String getApi() {
        return "portal/v1/client/suggestTypeList";
    }

    /**
     * Represents one category with its id, display name and seq, and the values are read and
     * written only through plain accessors.
     */
    public static final class Bean {
        public String suggestTypeId;
        public String suggestTypeName;
        public int seq;

        public String getSuggestTypeId() {
            return suggestTypeId;
        }

        public String getSuggestTypeName() {
            return suggestTypeName;
        }

        public int getSeq() {
            return seq;
        }

        public void setSuggestTypeId(String suggestTypeId) {
            this.suggestTypeId = suggestTypeId;
        }

        public void setSuggestTypeName(String suggestTypeName) {
            this.suggestTypeName = suggestTypeName;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }
    }

}
