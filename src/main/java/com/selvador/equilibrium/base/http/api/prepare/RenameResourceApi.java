/*
 * Builds the JSON request that renames a file inside a package. packageId and fileId are kept out
 * of the parameters by @HttpIgnore and fill the path, while resourceType and fileName travel in
 * the body.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

/**
 * 重命名资源
 */
public class RenameResourceApi extends RequestServer implements IRequestApi {

    public String resourceType;

    @HttpIgnore
    public String packageId;

    @HttpIgnore
    public String fileId;

    public String fileName;

    @Override
    public String getApi() {
        // With packageId "p1" and fileId "f2" the path is
        // resource/v2/prepare/package/file/rename/p1/f2; an id left unset is formatted as "null".
        return String.format("resource/v2/prepare/package/file/rename/%s/%s", packageId, fileId);
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public RenameResourceApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public RenameResourceApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public RenameResourceApi setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public RenameResourceApi setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }
}
