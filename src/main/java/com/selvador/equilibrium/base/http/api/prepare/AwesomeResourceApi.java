/*
 * Builds a request for the awesomeTimes path of one package file: fileId goes only into the path,
 * while flag is sent as a request parameter, and the setters chain.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class AwesomeResourceApi implements IRequestApi {

    @HttpIgnore
    public String fileId;

    /**
     * Unlike fileId this is not ignored, so it is sent with the request; it is false unless set.
     */
    public boolean flag;

    @Override
    public String getApi() {
        return String.format("resource/v2/prepare/package/file/%s/awesomeTimes", fileId);
    }

    public AwesomeResourceApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public AwesomeResourceApi setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public final static class Bean {

    }
}
