/*
 * Requests one page of files attached to a textbook chapter and describes the reply. bookId and
 * periodId are marked @HttpIgnore and only shape the path, while pageNum, pageSize and
 * resourceType are the public fields left to send as parameters. Chained setters fill those fields
 * before the request goes out. The reply is read into Bean, whose list holds one ListBean per file
 * with its metadata, counters and classification lists.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表
 */

public class ResourceListApi implements IRequestApi {

    /**
     * Page to fetch; as an int it is 0 until setPageNum is called, and that 0 is then sent as it
     * stands.
     */
    public int pageNum;

    /**
     * Rows per page; it also defaults to 0 and is sent unchanged.
     */
    public int pageSize;

    /**
     * Resource type filter sent as a parameter; each returned file carries its own value in
     * ListBean.resourceType.
     */
    public String resourceType;

    /**
     * Textbook id, used only as the first path segment after fileInfo.
     */
    @HttpIgnore
    public String bookId;

    /**
     * Chapter id, used only as the second path segment.
     */
    @HttpIgnore
    public String periodId;

    @Override
    public String getApi() {
        // With bookId "b1" and periodId "c3" the path is /resource/v2/prepare/fileInfo/b1/c3; a
        // missing id is formatted as "null".
        return String.format("/resource/v2/prepare/fileInfo/%s/%s", bookId, periodId);
    }

    /**
     * Each setter stores its value and returns this, so a request can be built in one chain, such
     * as setBookId(b).setPeriodId(c).setPageNum(1).setPageSize(20).
     */
    public ResourceListApi setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public ResourceListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ResourceListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ResourceListApi setPeriodId(String periodId) {
        this.periodId = periodId;
        return this;
    }

    public ResourceListApi setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    /**
     * One page of the reply. The paging values currentPage, pageSize and total are held as
     * strings, so they must be parsed before numeric use: compared as text, "9" sorts after "10".
     */
    public final static class Bean implements Serializable {

        // 当前页
        public String currentPage;

        /**
         * Page size echoed by the reply, kept as a string like the other paging values.
         */
        public String pageSize;

        // 资源列表
        public List<ListBean> list;

        // 总数
        public String total;

        /**
         * The getters return fields exactly as stored, with no parsing or defaults.
         */
        public String getCurrentPage() {
            return currentPage;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from it
         * changes this page; it is null if the list was never set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotal() {
            return total;
        }

        /**
         * The setters replace fields without checks, so null or non-numeric text is kept and later
         * returned by the getters.
         */
        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * One file entry in the page. Counters such as downloadTimes and seeTimes are ints,
         * awesome and isHavePrepare are booleans, and classification values such as grade, phase,
         * subject, semester and edition are string lists. An entry that has not been filled holds
         * 0, false and null.
         */
        public static class ListBean implements Serializable {

            /**
             * 审核状态
             */
            public int audit;

            /**
             * 是否精品
             */
            public boolean awesome;

            /**
             * 点赞次数
             */
            public int awesomeTimes;

            /**
             * 教材章节id 集合
             */
            public List<String> bookPeriod;

            /**
             * 创建时间
             */
            public String createTime;

            /**
             * 创建者
             */
            public String creator;

            /**
             * 创建者姓名
             */
            public String creatorName;

            /**
             * 下载次数
             */
            public int downloadTimes;

            /**
             * 版本 (数组)
             */
            public List<String> edition;

            /**
             * 启用状态
             */
            public int enabled;

            /**
             * 文件扩展名
             */
            public String fileExt;

            /**
             * 文件名称
             */
            public String fileName;

            /**
             * 文件大小
             */
            public String fileSize;

            /**
             * 文件类型
             */
            public String fileType;

            /**
             * Plain string with no conversion, read and written through getGoods and setGoods.
             */
            public String goods;

            /**
             * 年级 (数组)
             */
            public List<String> grade;

            /**
             * Boolean whose accessors are named differently from the field: isHavePrepare() reads
             * it and setHavePrepare(boolean) writes it.
             */
            public boolean isHavePrepare;

            /**
             * 是否已被打包
             */
            public List<String> isPackaged;

            /**
             * 文件key
             */
            public String key;

            /**
             * 机构id
             */
            public String organId;

            /**
             * 机构名称
             */
            public String organName;

            /**
             * 文件路径
             */
            public String path;

            /**
             * 学段(数组)
             */
            public List<String> phase;

            /**
             * 备注
             */
            public String remarks;

            /**
             * 资源类型
             */
            public String resourceType;

            /**
             * 浏览次数
             */
            public int seeTimes;

            /**
             * 学期 (数组)
             */
            public List<String> semester;

            /**
             * Integer status kept apart from the audit and enabled ints, read and written through
             * getStatus and setStatus.
             */
            public int status;

            /**
             * 学科 (数组)
             */
            public List<String> subject;

            /**
             * 更新时间
             */
            public String updateTime;

            /**
             * 更新者
             */
            public String updator;

            /**
             * 更新者姓名
             */
            public String updatorName;

            /**
             * wps_url路径
             */
            public String wpsUrl;

            /**
             * 资源id
             */
            public String _id;

            /**
             * Each getter below returns its field as stored; an int such as audit reads 0 if it
             * was never set.
             */
            public int getAudit() {
                return audit;
            }

            public int getAwesomeTimes() {
                return awesomeTimes;
            }

            /**
             * Returns the stored list reference, so a caller that edits it changes this entry; the
             * same holds for the other list getters below.
             */
            public List<String> getBookPeriod() {
                return bookPeriod;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreator() {
                return creator;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public int getDownloadTimes() {
                return downloadTimes;
            }

            public List<String> getEdition() {
                return edition;
            }

            public int getEnabled() {
                return enabled;
            }

            public String getFileExt() {
                return fileExt;
            }

            public String getFileName() {
                return fileName;
            }

            /**
             * File size is held as text, so it must be parsed before numeric use such as adding
             * sizes together.
             */
            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getGoods() {
                return goods;
            }

            public List<String> getGrade() {
                return grade;
            }

            /**
             * isPackaged is a list of strings rather than a boolean, so callers read it as a
             * collection that may be null or empty.
             */
            public List<String> getIsPackaged() {
                return isPackaged;
            }

            public String getKey() {
                return key;
            }

            public String getOrganId() {
                return organId;
            }

            public String getOrganName() {
                return organName;
            }

            public String getPath() {
                return path;
            }

            public List<String> getPhase() {
                return phase;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getResourceType() {
                return resourceType;
            }

            public int getSeeTimes() {
                return seeTimes;
            }

            public List<String> getSemester() {
                return semester;
            }

            public int getStatus() {
                return status;
            }

            public List<String> getSubject() {
                return subject;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdator() {
                return updator;
            }

            public String getUpdatorName() {
                return updatorName;
            }

            public String getWpsUrl() {
                return wpsUrl;
            }

            /**
             * The accessor names keep the underscore of the field, giving get_id and set_id.
             */
            public String get_id() {
                return _id;
            }

            /**
             * Boolean getters use the is prefix: isAwesome reads awesome.
             */
            public boolean isAwesome() {
                return awesome;
            }

            /**
             * Reads the isHavePrepare field; its setter is setHavePrepare, below.
             */
            public boolean isHavePrepare() {
                return isHavePrepare;
            }

            /**
             * Setters store the value given without validation, so negative counters or null lists
             * are kept as passed.
             */
            public void setAudit(int audit) {
                this.audit = audit;
            }

            public void setAwesome(boolean awesome) {
                this.awesome = awesome;
            }

            public void setAwesomeTimes(int awesomeTimes) {
                this.awesomeTimes = awesomeTimes;
            }

            /**
             * Keeps the caller's list itself, so later changes the caller makes to it show through
             * getBookPeriod; the other list setters behave the same way.
             */
            public void setBookPeriod(List<String> bookPeriod) {
                this.bookPeriod = bookPeriod;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setCreatorName(String creatorName) {
                this.creatorName = creatorName;
            }

            public void setDownloadTimes(int downloadTimes) {
                this.downloadTimes = downloadTimes;
            }

            public void setEdition(List<String> edition) {
                this.edition = edition;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public void setFileExt(String fileExt) {
                this.fileExt = fileExt;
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

            public void setGoods(String goods) {
                this.goods = goods;
            }

            public void setGrade(List<String> grade) {
                this.grade = grade;
            }

            /**
             * The setter drops the is prefix but assigns the isHavePrepare field directly.
             */
            public void setHavePrepare(boolean havePrepare) {
                isHavePrepare = havePrepare;
            }

            public void setIsPackaged(List<String> isPackaged) {
                this.isPackaged = isPackaged;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }

            public void setOrganName(String organName) {
                this.organName = organName;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setPhase(List<String> phase) {
                this.phase = phase;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public void setSeeTimes(int seeTimes) {
                this.seeTimes = seeTimes;
            }

            public void setSemester(List<String> semester) {
                this.semester = semester;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSubject(List<String> subject) {
                this.subject = subject;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdator(String updator) {
                this.updator = updator;
            }

            public void setUpdatorName(String updatorName) {
                this.updatorName = updatorName;
            }

            public void setWpsUrl(String wpsUrl) {
                this.wpsUrl = wpsUrl;
            }

            /**
             * Stores the resource id that get_id returns.
             */
            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }
}
