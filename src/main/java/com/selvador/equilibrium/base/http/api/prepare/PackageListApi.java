/*
 * Requests the prepared lesson package list with no parameters and parses each reply item into a
 * Bean holding a package id and name.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 备课包列表（旧的备课包页面用，现已无调用）
 */
public class PackageListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/prepare/package/list";
    }

    public static final class Bean {
        public String packageId;
        public String packageName;

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
