/*
 * Asks for converted links for one file in one package. packageId and fileId go into the path,
 * while fileExt, fileName and wpsKey are sent as parameters, and the reply maps to Bean. The
 * setters chain, and both path ids are read when getApi runs, so an unset one appears as null in
 * the path.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public class CopyResourceApi implements IRequestApi {

    public String fileExt;

    @HttpIgnore
    public String fileId;

    public String fileName;

    @HttpIgnore
    public String packageId;

    public String wpsKey;

    @Override
    public String getApi() {
        // The path order is packageId then fileId; for p1 and f1 this is
        // /resource/v2/prepare/package/getConvertWpsUrl/p1/f1.
        return String.format("/resource/v2/prepare/package/getConvertWpsUrl/%s/%s", packageId, fileId);
    }

    public CopyResourceApi setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public CopyResourceApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public CopyResourceApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CopyResourceApi setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public CopyResourceApi setWpsKey(String wpsKey) {
        this.wpsKey = wpsKey;
        return this;
    }

    /**
     * Reply with three String links. It is Serializable, and all of its fields are Strings, so
     * default Java serialization covers it whole.
     */
    public final static class Bean implements Serializable {

        public String fileUrl;

        public String path;

        public String wpsUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getPath() {
            return path;
        }

        public String getWpsUrl() {
            return wpsUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setWpsUrl(String wpsUrl) {
            this.wpsUrl = wpsUrl;
        }
    }
}
