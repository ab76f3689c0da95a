package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 备课包里的资源（旧的备课包页面用，现已无调用）
 */
public class PackageResourceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/prepare/package/file/list";
    }

    public static final class Bean {
        public String fileId;
        public String fileName;
        /** 文件类型代码 "1" 到 "9" */
        public String fileType;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }
    }
}
