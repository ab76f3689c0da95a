/*
 * Fetches the prepared packages for one user and period and describes each package and its files.
 * getApi places uid and then periodId in the path. Neither field is @HttpIgnore, so the library
 * also sends both as request parameters. Each Bean is a package record with a list of FilesBean
 * entries, and FilesBean is nested as a static class inside Bean. Nearly every value arrives as a
 * string; seeTimes in FilesBean is the only int field in either bean, and neither bean does any
 * parsing or checking.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class PreparedResourceApi implements IRequestApi {

    public String periodId;

    public String uid;

    @Override
    public String getApi() {
        // uid comes first and then periodId; for uid u1 and period 7 the path is
        // resource/v3/prepare/package/file/u1/7.
        return String.format("resource/v3/prepare/package/file/%s/%s", uid, periodId);
    }

    public PreparedResourceApi setPeriodId(String periodId) {
        this.periodId = periodId;
        return this;
    }

    public PreparedResourceApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * One package record; files holds its file entries and may be null or empty.
     */
    public final static class Bean {

        public String bookId;

        public String createTime;

        public List<FilesBean> files;

        /**
         * isDefault is a string, not a boolean, so it has to be compared as text; this class does
         * not convert it.
         */
        public String isDefault;

        public String organId;

        public String organName;

        public String origin;

        public String packageId;

        public String packageName;

        public String periodId;

        /**
         * seq and status are strings too, so sorting on seq here orders by text, e.g. 10 sorts
         * before 9.
         */
        public String seq;

        public String status;

        public String uid;

        public String userName;

        public String getBookId() {
            return bookId;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returns the stored list itself; changing it changes this bean.
         */
        public List<FilesBean> getFiles() {
            return files;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public String getOrigin() {
            return origin;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPeriodId() {
            return periodId;
        }

        public String getSeq() {
            return seq;
        }

        public String getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Setters store values as given, without copies, and accept null.
         */
        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPeriodId(String periodId) {
            this.periodId = periodId;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * One file inside a package. It carries both fileUrl and wpsUrl, and it keeps fileSize and
         * time as strings that this class never parses.
         */
        public static class FilesBean {

            public String fileExt;

            public String fileId;

            public String fileName;

            public String fileSize;

            public String fileType;

            public String fileUrl;

            public String news;

            public String resourceType;

            /**
             * The only int here; a missing value reads as 0.
             */
            public int seeTimes;

            public String source;

            public String time;

            public String wpsKey;

            public String wpsUrl;

            /**
             * The getters and setters below only read and write the matching field, with no checks
             * or copies.
             */
            public String getFileExt() {
                return fileExt;
            }

            public String getFileId() {
                return fileId;
            }

            public String getFileName() {
                return fileName;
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

            public String getNews() {
                return news;
            }

            public String getResourceType() {
                return resourceType;
            }

            public int getSeeTimes() {
                return seeTimes;
            }

            public String getSource() {
                return source;
            }

            public String getTime() {
                return time;
            }

            public String getWpsKey() {
                return wpsKey;
            }

            public String getWpsUrl() {
                return wpsUrl;
            }

            public void setFileExt(String fileExt) {
                this.fileExt = fileExt;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public void setNews(String news) {
                this.news = news;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public void setSeeTimes(int seeTimes) {
                this.seeTimes = seeTimes;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setWpsKey(String wpsKey) {
                this.wpsKey = wpsKey;
            }

            public void setWpsUrl(String wpsUrl) {
                this.wpsUrl = wpsUrl;
            }
        }
    }
}
