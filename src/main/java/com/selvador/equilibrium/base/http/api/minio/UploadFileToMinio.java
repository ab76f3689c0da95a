/*
 * Holds the file for one upload request; setFile returns this so MinioUpload can build the request
 * in one expression.
 */
package com.selvador.equilibrium.base.http.api.minio;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * 文件上传到对象存储（不带登录 token），文件以 multipart 表单的 file 字段发送
 */
public final class UploadFileToMinio implements IRequestApi {

    /** 上传的文件 */
    public File file;

    public UploadFileToMinio setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "minio/upload";
    }
}
