package com.selvador.equilibrium.base.http.api.minio;

import com.hjq.http.config.IRequestApi;

/**
 * 文件上传到对象存储（不带登录 token）
 */
public final class UploadFileToMinio implements IRequestApi {

    @Override
    public String getApi() {
        return "minio/upload";
    }
}
