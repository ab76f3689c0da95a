/* Part of the stand-in for the app's backend server: sign-in, user info and phone binding. */
package com.selvador.backend;

import com.selvador.backend.BackendServer.ApiException;
import com.selvador.backend.BackendServer.Request;
import com.selvador.backend.BackendServer.Route;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class UserEndpoints {
    /** The key the app encrypts passwords with (AESEncrypt, AES/ECB/PKCS5Padding + Base64). */
    static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final int FAILED = 500;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    UserEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("POST api/admin/login/token", this::login);
        routes.put("GET api/admin/login/oneKey", this::oneKeyLogin);
        routes.put("GET authority/permission/userinfo", request -> userInfo(request.user));
        routes.put("GET api/edu/uc/phone/code", this::sendCode);
        routes.put("GET api/edu/uc/phone/validateCode", this::validateCode);
        routes.put("POST api/edu/uc/phone/check", this::checkPhone);
        routes.put("POST api/edu/uc/eduUserHsf/updatePhoneBind", this::updatePhoneBind);
    }

    static String decrypt(String base64) throws ApiException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiException(400, 400, "密码格式错误");
        }
    }

    private Map<String, Object> tokenOf(Store.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", store.issueToken(user));
        data.put("refresh_token", store.issueToken(user));
        data.put("token_type", "Bearer");
        data.put("expires_in", 7200);
        data.put("scope", "app");
        data.put("isBind", user.phone != null && !user.phone.isEmpty());
        data.put("phone", user.phone);
        data.put("uid", user.uid);
        return data;
    }

    /** Password sign-in (password AES-encrypted), or loginType phonefast with the one-key secret. */
    private Object login(Request request) throws ApiException {
        String account = request.required("username");
        String password = request.required("password");
        Store.User user = store.userByAccount(account);
        if ("phonefast".equals(request.string("loginType"))) {
            if (user == null || user.secret == null || !user.secret.equals(password)) {
                throw new ApiException(FAILED, "快捷登录已失效，请重新登录");
            }
        } else if (user == null || !user.password.equals(decrypt(password))) {
            throw new ApiException(FAILED, "用户名或密码错误");
        }
        return tokenOf(user);
    }

    /** The one-key token is the phone number in Base64; its owner signs in (type "2"), else it must bind an account. */
    private Object oneKeyLogin(Request request) throws ApiException {
        String phone;
        try {
            phone = new String(Base64.getUrlDecoder().decode(request.required("syToken")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiException(FAILED, "一键登录 token 无效");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        Store.User user = store.userByPhone(phone);
        if (user == null) {
            data.put("type", "1");
            return data;
        }
        if (user.secret == null) user.secret = Long.toHexString(random.nextLong());
        data.put("type", "2");
        data.put("token", store.issueToken(user));
        data.put("userId", user.userId);
        data.put("pwd", user.secret);
        return data;
    }

    /** Password strength 0-100: 4 a character up to 10 characters, and 20 for each kind of character past the first (lower, upper, digit, other). */
    static int pwdDegree(String password) {
        int kinds = 0;
        for (String kind : new String[]{".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^a-zA-Z0-9].*"}) {
            if (password.matches(kind)) kinds++;
        }
        return Math.min(password.length(), 10) * 4 + Math.max(kinds - 1, 0) * 20;
    }

    private Object userInfo(Store.User user) {
        Store.School school = store.school(user.organId);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("wxBind", user.wxBind);
        if ("1".equals(user.wxBind)) ext.put("wxBindInfo", Map.of("unionId", user.unionId, "uid", user.uid));
        ext.put("pwdDegree", pwdDegree(user.password));
        Map<String, Object> bizUser = new LinkedHashMap<>();
        bizUser.put("uid", user.uid);
        bizUser.put("userId", user.userId);
        bizUser.put("userName", user.userName);
        bizUser.put("phone", user.phone);
        bizUser.put("email", user.email);
        bizUser.put("avatar", user.avatar);
        bizUser.put("organId", user.organId);
        bizUser.put("organName", school == null ? "" : school.name);
        bizUser.put("organCode", school == null ? "" : school.code);
        bizUser.put("ext", ext);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bizUser", bizUser);
        return data;
    }

    private static String phoneOf(Request request, String field) throws ApiException {
        String phone = request.required(field);
        if (!phone.matches("1\\d{10}")) throw new ApiException(FAILED, "手机号格式不正确");
        return phone;
    }

    private Object sendCode(Request request) throws ApiException {
        String phone = phoneOf(request, "phone");
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return new LinkedHashMap<>();
    }

    private Object validateCode(Request request) throws ApiException {
        String phone = phoneOf(request, "phone");
        String code = request.required("code");
        if (!code.equals(store.codes.get(phone))) throw new ApiException(FAILED, "验证码错误");
        store.codes.remove(phone);
        return new LinkedHashMap<>();
    }

    /** flag true: the phone is free; false: it belongs to the account named. */
    private Object checkPhone(Request request) throws ApiException {
        Store.User owner = store.userByPhone(phoneOf(request, "phone"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("flag", owner == null);
        if (owner != null) {
            data.put("uid", owner.uid);
            data.put("userName", owner.userName);
            data.put("msg", "该手机号已绑定其他账号");
        }
        return data;
    }

    /** phoneBind "1" binds loginPhone to uid, "0" clears it from uid. */
    private Object updatePhoneBind(Request request) throws ApiException {
        Store.User user = store.userByUid(request.required("uid"));
        String phone = phoneOf(request, "loginPhone");
        if (user == null) throw new ApiException(FAILED, "用户不存在");
        String bind = request.required("phoneBind");
        if ("1".equals(bind)) {
            Store.User owner = store.userByPhone(phone);
            if (owner != null && owner != user) throw new ApiException(FAILED, "该手机号已绑定其他账号");
            user.phone = phone;
        } else if ("0".equals(bind)) {
            if (!phone.equals(user.phone)) throw new ApiException(FAILED, "该账号未绑定此手机号");
            user.phone = "";
        } else {
            throw new ApiException(400, 400, "phoneBind 只能是 0 或 1");
        }
        return new LinkedHashMap<>();
    }
}
