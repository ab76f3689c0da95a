package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 推荐资源（现已无调用）
 */
public class RecommendResourceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/prepare/recommend";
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
