/*
 * Fetches the feedback history list and models each entry as a Bean that can move between Android
 * components through a Parcel. The request has no fields of its own beyond the path from getApi.
 * Bean writes its eight strings in writeToParcel, and it reads them back in the same order in both
 * the Parcel constructor and readFromParcel. Android rebuilds beans from a Parcel through CREATOR.
 */
package com.selvador.equilibrium.base.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

/**
 * 历史反馈记录
 */
public class FeedBackHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "portal/v1/client/mySuggestList";
    }


    /**
     * Because it implements Parcelable, a Bean can be placed in an Intent or a Bundle.
     */
    public static final class Bean implements Parcelable{

        public String id;
        public String suggestTypeId;
        public String suggestTypeName;
        public String suggestion;
        public String phoneNum;
        public String creator;
        public String createTime;
        public String strCreateTime;

        /**
         * This explicit empty constructor is needed because declaring the Parcel constructor
         * removes Java's implicit default constructor.
         */
        public Bean() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them. Parcel strings carry no
         * names, so changing the order on only one side would silently put values into the wrong
         * fields.
         */
        public Bean(Parcel in) {
            id = in.readString();
            suggestTypeId = in.readString();
            suggestTypeName = in.readString();
            suggestion = in.readString();
            phoneNum = in.readString();
            creator = in.readString();
            createTime = in.readString();
            strCreateTime = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSuggestTypeId() {
            return suggestTypeId;
        }

        public void setSuggestTypeId(String suggestTypeId) {
            this.suggestTypeId = suggestTypeId;
        }

        public String getSuggestTypeName() {
            return suggestTypeName;
        }

        public void setSuggestTypeName(String suggestTypeName) {
            this.suggestTypeName = suggestTypeName;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(String suggestion) {
            this.suggestion = suggestion;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStrCreateTime() {
            return strCreateTime;
        }

        public void setStrCreateTime(String strCreateTime) {
            this.strCreateTime = strCreateTime;
        }

        /**
         * Returns a readable dump of all eight fields, including phoneNum; any null field is
         * printed as null.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id='" + id + '\'' +
                    ", suggestTypeId='" + suggestTypeId + '\'' +
                    ", suggestTypeName='" + suggestTypeName + '\'' +
                    ", suggestion='" + suggestion + '\'' +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", creator='" + creator + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", strCreateTime='" + strCreateTime + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returning zero declares that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Uses the same read sequence as the Parcel constructor but refills an existing Bean, so
         * any change here must be matched in writeToParcel and the constructor.
         */
        public void readFromParcel(Parcel parcel) {
            id = parcel.readString();
            suggestTypeId = parcel.readString();
            suggestTypeName = parcel.readString();
            suggestion = parcel.readString();
            phoneNum = parcel.readString();
            creator = parcel.readString();
            createTime = parcel.readString();
            strCreateTime = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(suggestTypeId);
            parcel.writeString(suggestTypeName);
            parcel.writeString(suggestion);
            parcel.writeString(phoneNum);
            parcel.writeString(creator);
            parcel.writeString(createTime);
            parcel.writeString(strCreateTime);
        }

        /**
         * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of length i whose slots are all null.
         */
        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel parcel) {
                return new Bean(parcel);
            }

            @Override
            public Bean[] newArray(int i) {
                return new Bean[i];
            }
        };
    }

}
