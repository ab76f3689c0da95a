/*
 * Requests the files of prepared lesson packages with no parameters; its Bean adds nothing to
 * PreparedResourceApi's file type, so its fields follow that type.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 备课包里的资源（旧的备课包页面用，现已无调用）
 */
public class PackageResourceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/prepare/package/file/list";
    }

    /** 与个人备课包里的文件同样的字段 */
    public static final class Bean extends PreparedResourceApi.Bean.FilesBean {
    }
}
