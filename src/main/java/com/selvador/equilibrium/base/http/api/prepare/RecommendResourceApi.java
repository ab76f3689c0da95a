/*
 * Requests recommended resources with no parameters; each reply item parses into the same fields
 * as a file in PreparedResourceApi.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 推荐资源（现已无调用）
 */
public class RecommendResourceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/prepare/recommend";
    }

    /** 与个人备课包里的文件同样的字段 */
    public static final class Bean extends PreparedResourceApi.Bean.FilesBean {
    }
}
