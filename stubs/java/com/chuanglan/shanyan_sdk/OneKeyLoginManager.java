/* Plain stand-in for the ShanYan one-key login service (vendor SDK, not rebuilt): the number is the device's own, from TelephonyManager, and the token is that number in Base64, which the backend replacement resolves back. */
package com.chuanglan.shanyan_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Codes as the SDK gives them: 1022 init or number ready, 1023 no number, 1000 auth page opened
 * or login done, 1011 the user went back.
 */
public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String phone;
    private ShanYanUIConfig config;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private ShanYanOneKeyActivity authActivity;
    private boolean autoFinish;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    static String result(int code, String desc) {
        try {
            return new JSONObject().put("innerCode", code).put("innerDesc", desc).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String readPhone() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * appId is ignored and the listener is called at once, before init returns; the ShanYan SDK
     * sends the id to its service and reports the status later.
     */
    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        phone = readPhone();
        if (TextUtils.isEmpty(phone)) {
            listener.getInitStatus(1023, result(1023, "未检测到手机号"));
        } else {
            listener.getInitStatus(1022, result(1022, "初始化成功"));
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (context == null || TextUtils.isEmpty(phone)) {
            listener.getPhoneInfoStatus(1023, result(1023, "获取本机号码失败"));
        } else {
            listener.getPhoneInfoStatus(1022, result(1022, "获取成功"));
        }
    }

    /**
     * The landscape config is dropped; the ShanYan SDK uses it when the auth page is shown in
     * landscape.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.config = portrait;
    }

    public ShanYanUIConfig getAuthThemeConfig() {
        return config;
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (context == null || TextUtils.isEmpty(phone)) {
            openListener.getOpenLoginAuthStatus(1023, result(1023, "获取本机号码失败"));
            return;
        }
        this.autoFinish = autoFinish;
        this.openListener = openListener;
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The number shown on the auth page, with its middle hidden. */
    public String getMaskedPhone() {
        return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public void onAuthOpened(ShanYanOneKeyActivity activity) {
        authActivity = activity;
        if (openListener != null) openListener.getOpenLoginAuthStatus(1000, result(1000, "授权页拉起成功"));
    }

    public void onAuthLogin() {
        if (loginListener == null) return;
        String token = Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        try {
            loginListener.getOneKeyLoginStatus(1000, new JSONObject().put("token", token).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (autoFinish) finishAuthActivity();
    }

    public void onAuthCancel() {
        if (loginListener != null) loginListener.getOneKeyLoginStatus(1011, result(1011, "用户取消登录"));
    }

    public void setLoadingVisibility(boolean visible) {
        if (authActivity != null) authActivity.setLoading(visible);
    }

    public void finishAuthActivity() {
        if (authActivity != null) authActivity.finish();
        authActivity = null;
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }
}
