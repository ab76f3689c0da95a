/*
 * A named tree node whose child list holds the next level; the picker treats a null or empty list
 * as a leaf. The bound on T lets subclasses type their children as their own kind.
 */
package com.selvador.equilibrium.base.ui.dialog.picker.bean;

import java.io.Serializable;
import java.util.List;

public class PickerBean<T extends PickerBean> implements Serializable {

    private List<T> child;
    private String name;

    public List<T> getList() {
        return child;
    }

    public String getName() {
        return name;
    }


    public void setList(List<T> list) {
        this.child = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PickerBean{" +
                "name='" + name + '\'' +
                ", list=" + child +
                '}';
    }
}
