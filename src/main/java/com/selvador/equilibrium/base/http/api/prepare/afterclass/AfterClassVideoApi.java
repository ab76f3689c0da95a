/*
 * Holds only reply types: Bean is an empty wrapper whose nested ListBean describes one file entry,
 * and AfterClassServiceApi extends ListBean to add a resource type. No request path is defined
 * here.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

/**
 * 课后服务的视频条目（列表里非资源的一类）
 */
public class AfterClassVideoApi {

    public static final class Bean {

        public static class ListBean {
            public String fileId;
            public String fileName;
            public String fileExt;
            /**
             * Size is kept as a string as received, so any comparison or formatting needs parsing
             * first.
             */
            public String fileSize;
            public String fileType;
            public String fileUrl;
            public String reviewUrl;

            public String getFileId() {
                return fileId;
            }

            public String getFileName() {
                return fileName;
            }

            public String getFileExt() {
                return fileExt;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getReviewUrl() {
                return reviewUrl;
            }
        }
    }
}
