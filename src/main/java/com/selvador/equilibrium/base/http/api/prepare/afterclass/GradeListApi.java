/*
 * Requests the after-class grade list with no parameters and parses each item into a Bean of id
 * and name.
 */
package com.selvador.equilibrium.base.http.api.prepare.afterclass;

import com.hjq.http.config.IRequestApi;

/**
 * 课后服务的年级列表（可多选）
 */
public class GradeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/afterclass/grades";
    }

    public static final class Bean {
        public String id;
        public String gradeName;
        /** 是否选中，只在本地使用 */
        public transient boolean checked;

        public String getId() {
            return id;
        }

        public String getGradeName() {
            return gradeName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
