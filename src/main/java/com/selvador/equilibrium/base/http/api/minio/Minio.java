/*
 * Groups the callback contract and the result type of an object storage upload. MinioUpload
 * forwards each HTTP callback to an UploadListener and hands it the UploadResult unwrapped from
 * the reply. The private constructor stops the holder class from being created.
 */
package com.selvador.equilibrium.base.http.api.minio;

import okhttp3.Call;

/**
 * 对象存储上传的回调与结果
 */
public final class Minio {

    private Minio() {
    }

    /**
     * 上传过程的回调，均在主线程
     */
    public interface UploadListener {

        default void onStart(Call call) {
        }

        /** 上传进度 0-100 */
        default void onProgress(int progress) {
        }

        /**
         * This is the only abstract callback, so a listener can be written as a lambda that
         * handles success alone.
         */
        void onSucceed(UploadResult result);

        default void onFail(Exception e) {
        }

        default void onEnd(Call call) {
        }
    }

    /**
     * 上传结果：访问地址、文件名（不含扩展名）、扩展名（不含点）、大小（字节）、文档转码标识
     */
    public static final class UploadResult {
        public String url;
        public String fileName;
        public String fileExt;
        public long fileSize;
        public String transcodePath;

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileExt() {
            return fileExt;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getTranscodePath() {
            return transcodePath;
        }
    }
}
