/*
 * Gives requests the host from AppConfig and a form body by default; AfterClassServiceApi extends
 * it and overrides the body type to JSON.
 */
package com.selvador.equilibrium.base.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.utils.AppConfig;

/**
 * 服务器配置：接口的主机地址与默认的表单参数提交方式
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }
}
