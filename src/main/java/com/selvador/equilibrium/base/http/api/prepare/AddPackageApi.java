/*
 * Describes one JSON request that adds a file record to a package. The public fields hold the
 * file's details, and each chainable setter fills one of them and returns the same object. getApi
 * builds the path from packageId when the request is built, so packageId has to be set before
 * sending; otherwise String.format writes the text null into the path. The object is mutable, so
 * any caller holding it can change what is sent.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

@Deprecated
public class AddPackageApi extends RequestServer implements IRequestApi {

    public String creator;

    public String fileExt;

    public String fileId;

    public String fileName;

    public String fileSize;

    public String fileUrl;

    public String goods;

    public String key;

    public String news;

    @HttpIgnore
    public String packageId;

    public String resourceType;

    public String source;

    public String wpsKey;

    @Override
    public String getApi() {
        // For packageId p1 this yields resource/v2/prepare/package/file/add/p1.
        return String.format("resource/v2/prepare/package/file/add/%s", packageId);
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new
     * AddPackageApi().setPackageId(id).setFileName(name); no setter checks for null or empty
     * input.
     */
    public AddPackageApi setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public AddPackageApi setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public AddPackageApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public AddPackageApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AddPackageApi setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public AddPackageApi setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public AddPackageApi setGoods(String goods) {
        this.goods = goods;
        return this;
    }

    public AddPackageApi setKey(String key) {
        this.key = key;
        return this;
    }

    public AddPackageApi setNews(String news) {
        this.news = news;
        return this;
    }

    public AddPackageApi setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public AddPackageApi setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public AddPackageApi setSource(String source) {
        this.source = source;
        return this;
    }

    public AddPackageApi setWpsKey(String wpsKey) {
        this.wpsKey = wpsKey;
        return this;
    }

    public final static class Bean {

    }
}
