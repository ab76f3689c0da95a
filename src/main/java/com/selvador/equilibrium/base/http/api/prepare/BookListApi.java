/*
 * Fetches the books for one user and describes the shape of each book in the reply. getApi puts
 * uid into the path, and @HttpIgnore keeps uid out of the parameters, so this class adds no other
 * request data. Each Bean is a book record whose children list holds ChildrenBean nodes, and each
 * ChildrenBean can hold its own children, which forms a tree of any depth. The beans are plain
 * holders with no logic; fields the parser never assigns stay null, or 0 for int fields.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class BookListApi implements IRequestApi {

    @HttpIgnore
    public String uid;

    @Override
    public String getApi() {
        // For uid u1 the path is resource/v3/prepare/books/u1; an unset uid yields
        // resource/v3/prepare/books/null.
        return String.format("resource/v3/prepare/books/%s", uid);
    }

    public BookListApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * One book record. Its ids are strings, and grade, phase, subject, edition and semester each
     * come as an id plus a separate name field.
     */
    public final static class Bean {

        /**
         * areaCode is a list while areaName is a single string, and this class does not pair the
         * two.
         */
        public List<String> areaCode;

        public String areaName;

        public String bookName;

        public String bookPeriodName;

        /**
         * Root of the book's tree of ChildrenBean nodes; it may be null or empty, so check it
         * before walking it.
         */
        public List<ChildrenBean> children;

        public String coverImgPath;

        public String createTime;

        public String editionId;

        public String editionName;

        /**
         * enabled, seq and status are ints, so an absent value reads as 0, the same as an explicit
         * 0.
         */
        public int enabled;

        public String gradeId;

        public String gradeName;

        public String id;

        /**
         * periodIds is one string, not a list; this class does not split or parse it.
         */
        public String periodIds;

        public String phaseId;

        public String phaseName;

        public String publisher;

        public String semester;

        public String semesterName;

        public int seq;

        public int status;

        public String subjectId;

        public String subjectName;

        public String updateTime;

        /**
         * Getters return the stored references directly, so a caller that changes a returned list
         * changes this bean.
         */
        public List<String> getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookPeriodName() {
            return bookPeriodName;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public String getCoverImgPath() {
            return coverImgPath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEditionId() {
            return editionId;
        }

        public String getEditionName() {
            return editionName;
        }

        public int getEnabled() {
            return enabled;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public String getPeriodIds() {
            return periodIds;
        }

        public String getPhaseId() {
            return phaseId;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getSemester() {
            return semester;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public int getSeq() {
            return seq;
        }

        public int getStatus() {
            return status;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Setters store the given reference without copying it or checking for null.
         */
        public void setAreaCode(List<String> areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setBookPeriodName(String bookPeriodName) {
            this.bookPeriodName = bookPeriodName;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public void setCoverImgPath(String coverImgPath) {
            this.coverImgPath = coverImgPath;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEditionId(String editionId) {
            this.editionId = editionId;
        }

        public void setEditionName(String editionName) {
            this.editionName = editionName;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPeriodIds(String periodIds) {
            this.periodIds = periodIds;
        }

        public void setPhaseId(String phaseId) {
            this.phaseId = phaseId;
        }

        public void setPhaseName(String phaseName) {
            this.phaseName = phaseName;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * A node of the tree under a book. children is typed as this same class, so a recursive walk
     * over getChildren reaches every level, and a null or empty list ends a branch. parentId is a
     * plain string, and nothing here checks it against the node's place in the tree.
     */
    public static class ChildrenBean {

        public List<ChildrenBean> children;

        public int enabled;

        public String id;

        public String parentId;

        public String periodName;

        public int seq;

        public int status;

        /**
         * type is an int that reads as 0 when absent; this class attaches no meaning to its
         * values.
         */
        public int type;

        /**
         * Returns the stored list itself, so changes made through it change this node.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        public int getEnabled() {
            return enabled;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getPeriodName() {
            return periodName;
        }

        public int getSeq() {
            return seq;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        /**
         * Replaces the whole subtree reference; the list is neither copied nor checked.
         */
        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
