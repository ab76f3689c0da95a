/*
 * Drives the account-security screen under Robolectric. Each test opens it with a signed-in
 * profile seeded into SpUtil, taps one SettingBar or the logout button, fills the dialog that pops
 * up, and then checks toasts, stored preferences and the bar's right-hand text. The @Before method
 * must run first, because the screen and its dialogs take the phone, email and WeChat state from
 * those preferences. ShadowToast only reports the latest toast, so each rejected input is asserted
 * right after its click, before the next click replaces it.
 */
package com.selvador.equilibrium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.UpdateEmailDialog;
import com.selvador.equilibrium.dialog.UpdatePhoneDialog;
import com.selvador.equilibrium.dialog.UpdatePwdDialog;
import com.selvador.equilibrium.entrance.ui.login.LoginActivity;
import com.selvador.library.customview.SettingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest extends WithBackend {

    /** The profile as the main screen caches it after sign-in. */
    @Before
    public void signedIn() {
        // The sign-in password is the one the password test later proves stale. The keys below
        // fill the preferences the screen reads; wx "1" makes the WeChat bar show as bound, as the
        // unbind test's first assertion relies on.
        signIn("zhanglaoshi", "Teach@2024", "U1001");
        SpUtil.getInstance().put("useId", "zhanglaoshi");
        SpUtil.getInstance().put("phone", "13800000001");
        SpUtil.getInstance().put("email", "zhang@school.example");
        SpUtil.getInstance().put("wx", "1");
        SpUtil.getInstance().put("unionId", "wx-union-1001");
    }

    private static AccountSecurityActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
    }

    private static SettingBar bar(AccountSecurityActivity activity, int id) {
        laterTap();
        SettingBar bar = activity.findViewById(id);
        // The click opens the bar's dialog or hint toast. The bar is returned so a test can read
        // its rightView after the dialog changes it.
        bar.performClick();
        return bar;
    }

    private static void changePassword(UpdatePwdDialog dialog, String old, String next, String confirm) {
        // All three fields are set on every call, so a value from an earlier attempt never carries
        // into the next one; the sure button then runs the dialog's checks.
        dialog.oldPwdEdt.setText(old);
        dialog.newPwdEdt.setText(next);
        dialog.confirmPwdEdt.setText(confirm);
        dialog.sureBtn.performClick();
    }

    private static LoginActivity login(LoginActivity activity, String pwd) {
        activity.agreeCheckBox.setChecked(true);
        activity.accountEdt.setText("zhanglaoshi");
        activity.pwdEdt.setText(pwd);
        laterTap();
        activity.loginBtn.performClick();
        // Waiting for the loading dialog to close makes the toast or token assertion that follows
        // see the finished login result.
        await(() -> !activity.loadingDialog.isShow());
        return activity;
    }

    @Test
    public void passwordChangeChecksItsFieldsThenOnlyTheNewPasswordSignsIn() {
        AccountSecurityActivity activity = open();
        bar(activity, R.id.activity_account_security_pwd_bar);
        UpdatePwdDialog dialog = popup(activity, UpdatePwdDialog.class);
        // Each of the next five calls leaves exactly one field wrong and asserts the toast it
        // gives; the sixth call has all fields valid.
        changePassword(dialog, "", "New#2025x", "New#2025x");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "Teach@2024", "", "New#2025x");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "Teach@2024", "New#2025x", "");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        // Teach@2023 differs from the signed-in password Teach@2024, so this is the one case here
        // that depends on the current password.
        changePassword(dialog, "Teach@2023", "New#2025x", "New#2025x");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "Teach@2024", "New#2025x", "New#2025y");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "Teach@2024", "New#2025x", "New#2025x");
        // a silent re-login empties the token for a moment too, so both are awaited
        await(() -> SpUtil.getInstance().getString("pwd", "?").isEmpty() && SpUtil.getInstance().getString("token", "?").isEmpty());
        // A successful change sends the user to the login screen, and the intent it started is
        // reused to build LoginActivity.
        Intent loginScreen = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginScreen).setup().get();
        // The old password must now fail and the new one succeed, which shows the change reached
        // the backend.
        login(login, "Teach@2024");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        login(login, "New#2025x");
        // A login that succeeds leaves a token with the Bearer prefix.
        assertTrue(SpUtil.getInstance().getString("token", "").startsWith("Bearer "));
    }

    @Test
    public void phoneChangeChecksTheNumberThenBindsItWithTheSentCode() {
        AccountSecurityActivity activity = open();
        // phoneBar is kept so the test can check that its right-hand text follows the newly bound
        // number.
        SettingBar phoneBar = bar(activity, R.id.activity_account_security_phone_bar);
        UpdatePhoneDialog dialog = popup(activity, UpdatePhoneDialog.class);
        // The dialog prefills the current number from the phone preference set in signedIn.
        assertEquals("13800000001", dialog.oldPhoneEdt.getText().toString());
        // Ten digits, one fewer than the eleven in the seeded number, must be rejected before any
        // code is sent.
        dialog.newPhoneEdt.setText("1370000000");
        dialog.countdown.performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        // Entering the current number again is refused as no change.
        dialog.newPhoneEdt.setText("13800000001");
        dialog.countdown.performClick();
        assertEquals("新手机号和当前手机号一样，无需修改", ShadowToast.getTextOfLatestToast());
        dialog.newPhoneEdt.setText("13700000007");
        dialog.countdown.performClick();
        // The code is taken from the backend instead of being typed, so the test first waits for
        // the backend to hold a code for this number, then for the countdown button to be disabled
        // while it counts.
        await(() -> backend.sentCode("13700000007") != null);
        await(() -> !dialog.countdown.isEnabled());
        dialog.codeEdt.setText(backend.sentCode("13700000007"));
        dialog.sureBtn.performClick();
        // Binding writes the new number to the preference and the bar, and closes the dialog.
        await(() -> "13700000007".equals(SpUtil.getInstance().getString("phone", "")));
        assertEquals("13700000007", phoneBar.rightView.getText().toString());
        assertTrue(!dialog.isShow());
    }

    @Test
    public void emailChangeChecksTheAddressThenStoresIt() throws Exception {
        AccountSecurityActivity activity = open();
        SettingBar emailBar = bar(activity, R.id.activity_account_security_email_bar);
        // The bar shows the stored email as soon as the screen opens, before any edit.
        assertEquals("zhang@school.example", emailBar.rightView.getText().toString());
        UpdateEmailDialog dialog = popup(activity, UpdateEmailDialog.class);
        assertEquals("zhang@school.example", dialog.oldEdt.getText().toString());
        dialog.sureBtn.performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        // zhang@school has an @ yet is still refused as malformed, so the format check needs more
        // than that.
        dialog.newEdt.setText("zhang@school");
        dialog.sureBtn.performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        dialog.newEdt.setText("zhang.teacher@school.example");
        dialog.sureBtn.performClick();
        // The test waits on the bar text, then checks the preference and the server's userinfo
        // record, so all three must agree on the new address.
        await(() -> "zhang.teacher@school.example".equals(emailBar.rightView.getText().toString()));
        assertEquals("zhang.teacher@school.example", SpUtil.getInstance().getString("email", ""));
        assertEquals("zhang.teacher@school.example",
                get("authority/permission/userinfo").getAsJsonObject().getAsJsonObject("bizUser").get("email").getAsString());
    }

    @Test
    public void weChatIsUnboundBehindItsConfirmAndAnUnboundOneOnlyShowsTheHint() {
        AccountSecurityActivity activity = open();
        // wx is "1" from signedIn, so the bar reads as bound and the tap opens a confirm dialog
        // rather than a hint.
        SettingBar wxBar = bar(activity, R.id.activity_account_security_wx_bar);
        assertEquals("已绑定", wxBar.rightView.getText().toString());
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        assertEquals("确定要解除当前的微信号绑定吗？", confirm.contentView.getText().toString());
        // Confirming unbinds on the server, after which the bar text, a success toast and wx set
        // to "0" all follow.
        confirm.sureButton.performClick();
        await(() -> "未绑定".equals(wxBar.rightView.getText().toString()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SpUtil.getInstance().getString("wx", ""));

        // With wx now "0", the same tap only shows a hint toast.
        bar(activity, R.id.activity_account_security_wx_bar);
        assertEquals("暂未绑定微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheTokenAndShowsTheLoginScreen() {
        // A token is stored first so the test can see logout empty it.
        SpUtil.getInstance().put("token", "Bearer t-3");
        AccountSecurityActivity activity = open();
        laterTap();
        activity.findViewById(R.id.logout_btn).performClick();
        ConfirmDialog confirm = popup(activity, ConfirmDialog.class);
        assertEquals("确定要退出登录？", confirm.contentView.getText().toString());
        confirm.sureButton.performClick();
        // Logout empties the token but keeps the saved password secret, then finishes this screen
        // and starts the login screen.
        assertEquals("", SpUtil.getInstance().getString("token", "?"));
        assertEquals("Teach@2024", SpUtil.getInstance().getSecret("pwd"));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
