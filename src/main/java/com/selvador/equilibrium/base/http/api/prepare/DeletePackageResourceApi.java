/*
 * Builds a request that deletes one file from a package. Both ids are @HttpIgnore, so they appear
 * only in the path, packageId before fileId, and the class adds no parameters of its own.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class DeletePackageResourceApi implements IRequestApi {

    @HttpIgnore
    public String fileId;

    @HttpIgnore
    public String packageId;

    @Override
    public String getApi() {
        return String.format("/resource/v2/prepare/package/file/delete/%s/%s", packageId, fileId);
    }

    public DeletePackageResourceApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public DeletePackageResourceApi setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public final static class Bean {

    }
}
