/*
 * Builds a JSON request that adds a file to prepared material, with four ids in the path and the
 * file's details in the body. The fields marked @HttpIgnore (bookId, bookPeriodId, periodId and
 * uid) feed only getApi, and the remaining fields are serialized into the body. The chainable
 * setters can be called in any order. All four path ids must be set before sending, because getApi
 * reads them when the request is built and any missing one shows up as null in the path.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

public class AddPrepareApi extends RequestServer implements IRequestApi {

    @HttpIgnore
    public String bookId;

    @HttpIgnore
    public String bookPeriodId;

    public String fileExt;

    public String fileId;

    public String fileName;

    public String fileSize;

    public String fileType;

    public String fileUrl;

    public String goods;

    public String news;

    @HttpIgnore
    public String periodId;

    public String resourceType;

    public String source;

    @HttpIgnore
    public String uid;

    public String wpsKey;

    @Override
    public String getApi() {
        // The path order is bookId, periodId, uid, bookPeriodId, which is not the field order; for
        // b, p, u and bp the path is resource/v3/prepare/file/add/b/p/u/bp.
        return String.format("resource/v3/prepare/file/add/%s/%s/%s/%s", bookId, periodId, uid, bookPeriodId);
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Setters return this for chaining and do no checks, so null or empty values pass through
     * unchanged.
     */
    public AddPrepareApi setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public AddPrepareApi setBookPeriodId(String bookPeriodId) {
        this.bookPeriodId = bookPeriodId;
        return this;
    }

    public AddPrepareApi setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public AddPrepareApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public AddPrepareApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AddPrepareApi setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public AddPrepareApi setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public AddPrepareApi setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public AddPrepareApi setGoods(String goods) {
        this.goods = goods;
        return this;
    }

    public AddPrepareApi setNews(String news) {
        this.news = news;
        return this;
    }

    public AddPrepareApi setPeriodId(String periodId) {
        this.periodId = periodId;
        return this;
    }

    public AddPrepareApi setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public AddPrepareApi setSource(String source) {
        this.source = source;
        return this;
    }

    public AddPrepareApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AddPrepareApi setWpsKey(String wpsKey) {
        this.wpsKey = wpsKey;
        return this;
    }
}
