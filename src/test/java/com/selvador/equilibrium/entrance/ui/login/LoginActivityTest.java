/*
 * Exercises LoginActivity against the test backend in both sign-in paths: account and password,
 * and one-key login through the phone-number auth screen. The password path checks local
 * validation, the agreement gate and the server's refusal. On success it checks the token, uid,
 * phone and encrypted password kept in SpUtil, then routes to the version choice or to phone
 * binding depending on bindPhone. The one-key path grants the phone permission, sets the device
 * number and taps through the auth screen. It then checks whether the phone's owner is signed in
 * or account binding opens.
 */
package com.selvador.equilibrium.entrance.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.activity.CheckVersionActivity;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithBackend {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(LoginActivity activity, String account, String pwd) {
        activity.accountEdt.setText(account);
        activity.pwdEdt.setText(pwd);
        // laterTap keeps this click from being dropped as a quick repeat of the previous one.
        laterTap();
        activity.loginBtn.performClick();
    }

    @Test
    public void passwordLoginChecksItsInputsAndShowsTheServersRefusal() {
        LoginActivity activity = open();
        login(activity, "", "x");
        // Clicked again without laterTap, the toast count stays at 1, which shows the repeat
        // guard.
        activity.loginBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("a quick second tap is dropped", 1, ShadowToast.shownToastCount());
        assertEquals("请输入账户后重试", ShadowToast.getTextOfLatestToast());
        // The account field strips the space, the Chinese character and the surrogate pair,
        // leaving only the Latin letters.
        login(activity, "张 zhang\uD83D\uDE00laoshi", "");
        assertEquals("zhanglaoshi", activity.accountEdt.getText().toString());
        assertEquals("请输入密码后重试", ShadowToast.getTextOfLatestToast());
        login(activity, "zhanglaoshi", "wrong");
        // With the agreement unchecked, login only shows the agreement bubble.
        assertTrue("agreement bubble", activity.bubblePopup.isShow());

        // Checking the box stores privacy=true. The next wrong-password attempt then reaches the
        // server, whose refusal is toasted and leaves the token empty.
        activity.agreeCheckBox.getCheckBox().performClick();
        assertTrue(SpUtil.getInstance().getBoolean("privacy", false));
        login(activity, "zhanglaoshi", "wrong");
        await(() -> !activity.loadingDialog.isShow());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getInstance().getString("token", "?"));
    }

    @Test
    public void passwordLoginStoresTheSessionThenRoutesByPhoneBinding() {
        LoginActivity activity = open();
        activity.agreeCheckBox.setChecked(true);
        login(activity, "zhanglaoshi", "Teach@2024");
        await(activity::isFinishing);
        // The token is stored with the Bearer prefix, and the phone and uid come from the login
        // reply.
        assertTrue(SpUtil.getInstance().getString("token", "").startsWith("Bearer "));
        assertEquals("13800000001", SpUtil.getInstance().getString("phone", ""));
        assertEquals("U1001", SpUtil.getInstance().getString("uid", ""));
        assertTrue(SpUtil.getInstance().getBoolean("bindPhone", false));
        assertEquals(CheckVersionActivity.class.getName(), nextScreen());

        // the password is kept encrypted and comes back into the form
        assertFalse(SpUtil.getInstance().getString("pwd", "").contains("Teach@2024"));
        // A new login form is prefilled with the last account and the decrypted password.
        LoginActivity second = open();
        assertEquals("zhanglaoshi", second.accountEdt.getText().toString());
        assertEquals("Teach@2024", second.pwdEdt.getText().toString());
        second.agreeCheckBox.setChecked(true);
        login(second, "lilaoshi", "Learn#2024");
        await(() -> !second.loadingDialog.isShow());
        // This account has no phone, so bindPhone is stored false and the form opens
        // BindPhoneActivity instead.
        assertFalse(SpUtil.getInstance().getBoolean("bindPhone", true));
        assertEquals(BindPhoneActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void oneKeyLoginRefusedThePhoneStateForGoodAsksForThatPermission() {
        LoginActivity activity = open();
        activity.agreeCheckBox.setChecked(true);
        activity.oneKeyLoginBtn.performClick();
        // RxPermissions adds a fragment under this tag. Calling its result callback directly with
        // DENIED makes the screen show the manual-grant message in confirmDialog.
        RxPermissions.RequestFragment asked = (RxPermissions.RequestFragment) activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asked.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败，请手动授予电话权限", activity.confirmDialog.contentView.getText().toString());
    }

    private ShanYanOneKeyActivity openOneKeyAuth(String devicePhone) {
        Application app = ApplicationProvider.getApplicationContext();
        // The phone permission is granted up front and the device number set, so the one-key path
        // goes straight to the auth screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(devicePhone);
        LoginActivity activity = open();
        activity.agreeCheckBox.setChecked(true);
        activity.oneKeyLoginBtn.performClick();
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(ShanYanOneKeyActivity.class.getName(), auth.getComponent().getClassName());
        ShanYanOneKeyActivity page = Robolectric.buildActivity(ShanYanOneKeyActivity.class, auth).setup().get();
        View root = page.getWindow().getDecorView();
        // The auth screen masks the number: the first three digits, four stars, then everything
        // from index 7. An 11-digit number therefore shows 3 digits, 4 stars and the last 4
        // digits.
        assertTrue(viewWithText(root, devicePhone.substring(0, 3) + "****" + devicePhone.substring(7)) != null);
        viewWithText(root, "同意协议").performClick();
        viewWithText(root, "本机号码一键登录").performClick();
        return page;
    }

    @Test
    public void oneKeyLoginSignsInTheTeacherWhoOwnsThePhone() {
        ShanYanOneKeyActivity page = openOneKeyAuth("13800000001");
        assertTrue("auth page finished after the token", page.isFinishing());
        await(() -> SpUtil.getInstance().getBoolean("bindPhone", false));
        assertEquals("zhanglaoshi", SpUtil.getInstance().getString("account", ""));
        // the server-issued password is kept encrypted, not as it came
        String secret = SpUtil.getInstance().getSecret("secretPwd");
        // getSecret returns the decrypted value, and the raw stored string must not contain it.
        assertFalse(secret.isEmpty());
        assertFalse(SpUtil.getInstance().getString("secretPwd", "").contains(secret));
        assertTrue(SpUtil.getInstance().getString("token", "").startsWith("Bearer "));
        // A one-slot array lets the lambda keep the screen name it polled for.
        String[] next = new String[1];
        await(() -> (next[0] = nextScreen()) != null);
        assertEquals(CheckVersionActivity.class.getName(), next[0]);
    }

    @Test
    public void oneKeyLoginWithAnUnknownPhoneOpensAccountBinding() {
        ShanYanOneKeyActivity page = openOneKeyAuth("13900000009");
        Application app = ApplicationProvider.getApplicationContext();
        // A one-slot array keeps the intent taken inside the polled lambda.
        Intent[] bind = new Intent[1];
        await(() -> (bind[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(page.isFinishing());
        assertEquals(BindAccountActivity.class.getName(), bind[0].getComponent().getClassName());
        assertEquals("13900000009", bind[0].getStringExtra("phone"));
        // No token is kept for an unknown phone; the phone travels to binding as the phone extra.
        assertEquals("", SpUtil.getInstance().getString("token", ""));
    }
}
