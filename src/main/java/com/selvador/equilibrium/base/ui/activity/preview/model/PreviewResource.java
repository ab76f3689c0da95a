/*
 * A mutable data holder for one previewable resource: descriptive strings such as id, name, URLs
 * and linked ids, plus flags for edit mode, showing the add button and whether the resource has
 * been prepared. It implements Parcelable so an instance can be passed through a Parcel.
 * writeToParcel writes every field in one fixed order, and both the Parcel constructor and
 * readFromParcel read them back in that same order. CREATOR rebuilds instances through the Parcel
 * constructor. The setters return this so values can be chained on a new instance, except
 * setHavePrepare.
 */
package com.selvador.equilibrium.base.ui.activity.preview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用资源实体类
 */

public class PreviewResource implements Parcelable {

    public String fileId;              //资源id
    public String fileName;            //资源名称
    public String resourceType;        //资源类型
    public String typeName;            //物品或新闻类型名称
    public String goods;               //关联物品ID
    public String news;                //关联新闻ID
    public String fileExt;             //文件后缀
    public String fileUrl;             //文件url
    public String key;                 //图片id
    public String fileSize;            //文件字节数
    public String source;              //资源来源标识
    public String creator;             //上传资源用户
    public String fileType;            //文件类型
    public String wpsUrl;              //wps文件URL

    public String bookPeriod;          //教材版本Id
    public String bookPeriodName;      //教材版本名称
    /**
     * A boxed Boolean, so it can be null; isHavePrepare turns null into false.
     */
    public Boolean havePrepare;        //是否备课过

    /**
     * A boxed Boolean, so it can be null. It is sent with writeValue so that null survives the
     * round trip.
     */
    public Boolean editMode;           //资源编辑模式为true，浏览模式为false
    /**
     * A primitive, so it defaults to false and goes through the Parcel as a single byte.
     */
    public boolean showAddButton;      //显示添加资源按钮的行为独立设置


    /**
     * Parcelable 序列化部分
     */
    public PreviewResource() {

    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * The write order is the wire format. It differs from the field declaration order because
     * editMode and showAddButton come before bookPeriod. The Parcel constructor and readFromParcel
     * must read in exactly this sequence, or every later field shifts and gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(resourceType);
        dest.writeString(typeName);
        dest.writeString(goods);
        dest.writeString(news);
        dest.writeString(fileExt);
        dest.writeString(fileUrl);
        dest.writeString(key);
        dest.writeString(fileSize);
        dest.writeString(source);
        dest.writeString(creator);
        dest.writeString(fileType);
        dest.writeString(wpsUrl);
        // writeValue tags the value's type, so it handles both a Boolean and null, which writeByte
        // could not.
        dest.writeValue(editMode);
        // Encodes true as 1 and false as 0. The readers treat any non-zero byte as true.
        dest.writeByte(this.showAddButton ? (byte) 1 : (byte) 0);
        dest.writeString(bookPeriod);
        dest.writeString(bookPeriodName);
        dest.writeValue(havePrepare);
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. CREATOR uses it, and it must
     * read the fields in the same order they were written.
     */
    public PreviewResource(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        resourceType = in.readString();
        typeName = in.readString();
        goods = in.readString();
        news = in.readString();
        fileExt = in.readString();
        fileUrl = in.readString();
        key = in.readString();
        fileSize = in.readString();
        source = in.readString();
        creator = in.readString();
        fileType = in.readString();
        wpsUrl = in.readString();
        // readValue returns null when null was written, otherwise the Boolean. The cast matches
        // the Boolean that writeValue stored.
        editMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showAddButton = in.readByte() != 0;
        bookPeriod = in.readString();
        bookPeriodName = in.readString();
        havePrepare = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Refills an existing instance instead of creating a new one. Its read sequence copies the
     * constructor's, so any field added to writeToParcel must also be added here and in the
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        resourceType = in.readString();
        typeName = in.readString();
        goods = in.readString();
        news = in.readString();
        fileExt = in.readString();
        fileUrl = in.readString();
        key = in.readString();
        fileSize = in.readString();
        source = in.readString();
        creator = in.readString();
        fileType = in.readString();
        wpsUrl = in.readString();
        editMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showAddButton = in.readByte() != 0;
        bookPeriod = in.readString();
        bookPeriodName = in.readString();
        havePrepare = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unparcelling, so it
     * must keep that name.
     */
    public static final Creator<PreviewResource> CREATOR = new Creator<PreviewResource>() {
        @Override
        public PreviewResource createFromParcel(Parcel in) {
            return new PreviewResource(in);
        }

        @Override
        public PreviewResource[] newArray(int size) {
            // The array's slots start as null. The caller fills them in.
            return new PreviewResource[size];
        }
    };


    /**
     * Each setter of this kind returns this, so calls can be chained, for example new
     * PreviewResource().setFileId(id).setFileName(name).
     */
    public PreviewResource setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public PreviewResource setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public PreviewResource setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public PreviewResource setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public PreviewResource setGoods(String goods) {
        this.goods = goods;
        return this;
    }

    public PreviewResource setNews(String news) {
        this.news = news;
        return this;
    }

    public PreviewResource setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public PreviewResource setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public PreviewResource setKey(String key) {
        this.key = key;
        return this;
    }

    public PreviewResource setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public PreviewResource setSource(String source) {
        this.source = source;
        return this;
    }

    public PreviewResource setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public PreviewResource setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public PreviewResource setWpsUrl(String wpsUrl) {
        this.wpsUrl = wpsUrl;
        return this;
    }

    public PreviewResource setEditMode(Boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public PreviewResource setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        return this;
    }

    public PreviewResource setBookPeriod(String bookPeriod) {
        this.bookPeriod = bookPeriod;
        return this;
    }

    public PreviewResource setBookPeriodName(String bookPeriodName) {
        this.bookPeriodName = bookPeriodName;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a chain of setters. Because the primitive is
     * autoboxed, havePrepare is never null after this call.
     */
    public void setHavePrepare(boolean havePrepare) {
        this.havePrepare = havePrepare;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getGoods() {
        return goods;
    }

    public String getNews() {
        return news;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getKey() {
        return key;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getSource() {
        return source;
    }

    public String getCreator() {
        return creator;
    }

    public String getFileType() {
        return fileType;
    }

    public String getWpsUrl() {
        return wpsUrl;
    }

    /**
     * It can return null when editMode was never set. Unboxing that result straight into a boolean
     * throws a NullPointerException.
     */
    public Boolean getEditMode() {
        return editMode;
    }

    public String getBookPeriod() {
        return bookPeriod;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public boolean isHavePrepare() {
        // unset counts as not prepared
        return Boolean.TRUE.equals(havePrepare);
    }

    public String getBookPeriodName() {
        return bookPeriodName;
    }

}
