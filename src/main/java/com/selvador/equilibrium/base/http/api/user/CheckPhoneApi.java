/*
 * Sends the phone number set through setPhone and parses the reply into Bean. Bean holds a flag
 * and, when the number is already taken, the uid and user name of the owning account, plus a
 * message.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 * 校验手机号是否已绑定账号
 */
public class CheckPhoneApi implements IRequestApi {

    /** 手机号 */
    public String phone;

    public CheckPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "api/edu/uc/phone/check";
    }

    /**
     * Check flag first; uid and userName only describe an existing binding, so they are expected
     * to be empty when flag is true.
     */
    public static final class Bean {

        /** true：手机号未绑定；false：已绑定其他账号 */
        public boolean flag;
        /** 已绑定账号的 uid */
        public String uid;
        /** 已绑定账号的用户名 */
        public String userName;
        /** 提示信息 */
        public String msg;

        public boolean isFlag() {
            return flag;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getMsg() {
            return msg;
        }
    }
}
