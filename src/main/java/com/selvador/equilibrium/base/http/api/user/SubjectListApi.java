/*
 * Requests the subject list with no parameters and parses each item into a Bean of name and code;
 * renaming name would break the picker lookup.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 学科列表（任课关系用）
 */
public class SubjectListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/edu/ebmservice/subject/list";
    }

    public static final class Bean {
        /** 学科名称，选择弹窗按字段名反射读取 */
        public String name;
        /** 学科代码 */
        public String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
