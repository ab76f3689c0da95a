/*
 * Covers the two binding screens reached after login. BindAccountActivity is opened with a phone
 * from one-key login and asks for an account; BindPhoneActivity is opened after a password login
 * by an account with no phone. Tests type into the screens' fields, click after laterTap so no
 * click is dropped as a quick repeat, wait for the backend, then check toasts, dialogs and the
 * flags stored in SpUtil. The seed has one account already bound to a phone and one without, and
 * the dialog cases rely on that.
 */
package com.selvador.equilibrium.entrance.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selvador.equilibrium.R;
import com.selvador.equilibrium.WithBackend;
import com.selvador.equilibrium.activity.CheckVersionActivity;
import com.selvador.equilibrium.base.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class BindActivitiesTest extends WithBackend {

    /**
     * The phone to be bound goes in through the phone extra.
     */
    private BindAccountActivity openBindAccount(String phone) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BindAccountActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
    }

    private static void signIn(BindAccountActivity activity, String account, String pwd) {
        activity.accountEdt.setText(account);
        activity.pwdEdt.setText(pwd);
        // laterTap comes before each click so that a second attempt soon after the first is not
        // ignored.
        laterTap();
        activity.loginBtn.performClick();
    }

    @Test
    public void bindAccountLinksTheOneKeyPhoneToAnAccountWithoutOne() {
        BindAccountActivity activity = openBindAccount("13900000009");
        // An empty account is refused with a toast and the screen stays open.
        signIn(activity, "", "x");
        assertEquals("请输入账户后重试", ShadowToast.getTextOfLatestToast());
        signIn(activity, "lilaoshi", "Learn#2024");
        await(activity::isFinishing);
        assertTrue(SpUtil.getInstance().getBoolean("bindPhone", false));
        // After binding, pwd is stored empty and the user name comes from the server reply. The
        // next screen is the version choice.
        assertEquals("", SpUtil.getInstance().getString("pwd", "?"));
        assertEquals("李老师", SpUtil.getInstance().getString("username", ""));
        assertEquals(CheckVersionActivity.class.getName(), nextScreen());
    }

    @Test
    public void bindAccountWithAPhoneAlreadyBoundAsksThenMovesTheBinding() {
        BindAccountActivity activity = openBindAccount("13900000009");
        signIn(activity, "zhanglaoshi", "Teach@2024");
        // This account already has a phone, so the screen shows both numbers and asks before
        // moving the binding. Confirming finishes the screen.
        await(() -> activity.reBindPhoneDialog != null && activity.reBindPhoneDialog.isShow());
        assertEquals("当前账号已绑定手机号13800000001,确定要继续绑新手机号13900000009吗？",
                activity.reBindPhoneDialog.contentView.getText().toString());
        activity.reBindPhoneDialog.sureButton.performClick();
        await(activity::isFinishing);
        assertTrue(SpUtil.getInstance().getBoolean("bindPhone", false));
    }

    private BindPhoneActivity openBindPhoneAfterLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement must be checked or login only shows its bubble. This account has no phone,
        // so the login starts BindPhoneActivity, whose intent is reused here.
        login.agreeCheckBox.setChecked(true);
        login.accountEdt.setText("lilaoshi");
        login.pwdEdt.setText("Learn#2024");
        login.loginBtn.performClick();
        await(() -> !login.loadingDialog.isShow());
        return Robolectric.buildActivity(BindPhoneActivity.class, nextStarted(login)).setup().get();
    }

    private static void tap(android.view.View view) {
        laterTap();
        view.performClick();
    }

    @Test
    public void bindPhoneChecksPhoneAndCodeThenBindsWithTheSentCode() {
        BindPhoneActivity activity = openBindPhoneAfterLogin();
        // Submit stays disabled until both the phone and code fields have text.
        assertFalse("submit waits for both fields", activity.submitButton.isEnabled());
        // Checks before sending a code: an empty phone and a short phone each give their own
        // toast, and a two-digit code is refused on submit.
        tap(activity.countdownView);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        activity.phoneEditText.setText("1390000");
        tap(activity.countdownView);
        assertEquals(activity.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        activity.phoneEditText.setText("13900000009");
        activity.codeEditText.setText("12");
        tap(activity.submitButton);
        assertEquals(activity.getString(R.string.common_code_error_hint), ShadowToast.getTextOfLatestToast());

        // After a code is sent the countdown view is disabled. The test then submits exactly the
        // code the backend recorded for that phone.
        tap(activity.countdownView);
        await(() -> backend.sentCode("13900000009") != null);
        await(() -> !activity.countdownView.isEnabled());
        assertEquals(activity.getString(R.string.common_code_send_hint), ShadowToast.getTextOfLatestToast());
        activity.codeEditText.setText(backend.sentCode("13900000009"));
        tap(activity.submitButton);
        await(activity::isFinishing);
        // On success the button shows its submitted text and stays disabled while the screen
        // finishes.
        assertEquals("提交成功", activity.submitButton.getText().toString());
        assertFalse(activity.submitButton.isEnabled());
        assertTrue(SpUtil.getInstance().getBoolean("bindPhone", false));
    }

    @Test
    public void aCodeFromAnEarlierVisitIsTakenOnlyAfterThePhoneCheck() {
        BindPhoneActivity first = openBindPhoneAfterLogin();
        first.phoneEditText.setText("13900000009");
        tap(first.countdownView);
        await(() -> backend.sentCode("13900000009") != null);
        // A fresh screen built without the login intent has sent no code itself. A code taken from
        // the earlier visit is refused with the get-code-first toast, and submit stays enabled.
        BindPhoneActivity again = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        again.phoneEditText.setText("13900000009");
        again.codeEditText.setText(backend.sentCode("13900000009"));
        tap(again.submitButton);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(again.submitButton.isEnabled());
    }

    @Test
    public void bindPhoneTakenByAnotherTeacherAsksBeforeSendingTheCode() {
        BindPhoneActivity activity = openBindPhoneAfterLogin();
        activity.phoneEditText.setText("13800000001");
        tap(activity.countdownView);
        // Asking for a code to a phone owned by another teacher first shows a confirm dialog
        // naming that teacher. The code is sent once sure is tapped.
        await(() -> activity.confirmDialog != null && activity.confirmDialog.isShow());
        assertEquals("当前手机号已绑定 张老师 ,同一手机号仅可绑定一个账号，是否继续绑定？",
                activity.confirmDialog.contentView.getText().toString());
        activity.confirmDialog.sureButton.performClick();
        await(() -> backend.sentCode("13800000001") != null);
        activity.codeEditText.setText(backend.sentCode("13800000001"));
        tap(activity.submitButton);
        await(activity::isFinishing);
        assertTrue(SpUtil.getInstance().getBoolean("bindPhone", false));
    }
}
