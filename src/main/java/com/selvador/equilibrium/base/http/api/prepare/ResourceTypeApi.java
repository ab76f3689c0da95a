/*
 * Requests the resource type list with no parameters and parses each item into Bean.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 资源类型列表（课件、教案等）
 */
public class ResourceTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/properties/getResourceTypeList";
    }

    /**
     * Unlike the other reply types here, it has an explicit no-argument constructor and setters,
     * so items can also be built in code. Renaming typeName would break the picker that looks the
     * field up by name.
     */
    public static final class Bean {
        public String id;
        /** 类型名称，选择弹窗按字段名反射读取 */
        public String typeName;

        public Bean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
