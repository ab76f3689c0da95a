/*
 * Mutable holder that pairs a name with an HttpData object. Both fields are public and also
 * reachable through getters and setters, and the constructor accepts either as null.
 */
package com.selvador.equilibrium.main.fragment.entity;

import com.selvador.equilibrium.base.http.model.HttpData;

public class HomeDataModel {
    public String name;
    public HttpData data;

    public HomeDataModel(String name, HttpData data) {
        this.name = name;
        this.data = data;
    }

    public HttpData getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setData(HttpData data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }
}
