/*
 * Builds the request that reorders one file within a package. packageId and fileId are excluded
 * from the parameters by @HttpIgnore and fill the path, while preTime and nextTime are sent as the
 * timestamps on either side.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 文件排序
 */
public class ResourceSortApi implements IRequestApi {

    @HttpIgnore
    public String packageId;

    @HttpIgnore
    public String fileId;

    /**
     * 前一个时间戳
     */
    public String preTime;

    /**
     * 后一个时间戳
     */
    public String nextTime;

    @Override
    public String getApi() {
        // With packageId "p1" and fileId "f2" the path is
        // /resource/v2/prepare/package/file/sort/p1/f2; an id left unset is formatted as "null".
        return String.format("/resource/v2/prepare/package/file/sort/%s/%s", packageId, fileId);
    }

    public ResourceSortApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public ResourceSortApi setNextTime(String nextTime) {
        this.nextTime = nextTime;
        return this;
    }

    public ResourceSortApi setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public ResourceSortApi setPreTime(String preTime) {
        this.preTime = preTime;
        return this;
    }
}
