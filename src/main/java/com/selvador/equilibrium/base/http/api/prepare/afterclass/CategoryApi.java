/*
 * Requests the after-class category tree for the kind given by code and parses it into Bean nodes.
 * Each node keeps its id itself and keeps its name and children in PickerBean. It implements
 * Parcelable so a whole tree can be written into a Parcel. Reading and writing must keep the same
 * order: id, then name, then children.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;
import com.selvador.equilibrium.base.ui.dialog.picker.bean.PickerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课后服务分类（系列），code 为分类的种类
 */
public class CategoryApi implements IRequestApi {

    public String code;

    public CategoryApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/afterclass/category";
    }

    /**
     * 分类节点：名称与子节点（child）来自 PickerBean
     */
    public static final class Bean extends PickerBean<Bean> implements Parcelable {
        public String id;

        public Bean() {
        }

        protected Bean(Parcel in) {
            id = in.readString();
            setName(in.readString());
            // Children are read recursively through CREATOR, so every level of the tree is
            // restored in one pass.
            setList(in.createTypedArrayList(CREATOR));
        }

        public String getId() {
            return id;
        }

        public List<Bean> getChild() {
            return getList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(id);
            parcel.writeString(getName());
            // A null child list is written as empty, so a leaf node reads back with an empty list
            // instead of null.
            parcel.writeTypedList(getList() == null ? new ArrayList<>() : getList());
        }

        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };
    }
}
