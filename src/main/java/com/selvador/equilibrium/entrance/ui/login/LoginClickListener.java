/*
 * Handles the login button for two screens. Built with either BindAccountActivity or
 * LoginActivity, it holds exactly one non-null activity field, and validateAndLogin picks its path
 * from which one is set. As in CallPhoneSpan, onClick hands a LoginClickClosure to
 * SingleClickAspect with the SingleClick value of 1500, and validation runs only if the advice
 * proceeds. An empty account or password stops with a toast before any request is sent.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 登录按钮的点击事件监听：平衡账号登录（{@link BindAccountActivity}）与密码登录（{@link LoginActivity}）
 */
public class LoginClickListener implements View.OnClickListener {

    /**
     * Non-null only when built for BindAccountActivity; loginActivity is null in that case, and
     * the reverse holds for the other constructor.
     */
    public final BindAccountActivity activity;
    public final LoginActivity loginActivity;
    public static JoinPoint.StaticPart clickPoint = null;
    public static Annotation singleClickAnnotation;

    static {
        initJoinPoint();
    }

    public LoginClickListener(BindAccountActivity outer) {
        this.activity = outer;
        this.loginActivity = null;
    }

    public LoginClickListener(LoginActivity activity){
        this.activity = null;
        this.loginActivity = activity;
    }

    /**
     * 当前类的静态连接点
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("BindAccountActivity.java", LoginClickListener.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.entrance.ui.login.LoginClickListener",
                        "android.view.View", "v", "", "void"), 169);
    }

    public static final void validateAndLogin(LoginClickListener listener, View widget, JoinPoint joinPoint) {
        // loginActivity is checked first because activity is null for that screen, and the
        // dereferences below would throw.
        if (listener.loginActivity != null) {
            listener.loginWithPassword(widget);
            return;
        }
        if (TextUtils.isEmpty(listener.activity.accountEdt.getText().toString())) {
            ToastUtils.show("请输入账户后重试");
            return;
        }
        if (TextUtils.isEmpty(listener.activity.pwdEdt.getText().toString())) {
            ToastUtils.show("请输入密码后重试");
            return;
        }

        // Reached only when both fields hold text; login reads them again itself.
        listener.activity.login();
    }

    @SingleClick(value = 1500)
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order this, v, joinPoint must match the indexes LoginClickClosure reads.
            Object[] args = new Object[]{this, v, joinPoint};

            ProceedingJoinPoint pjp = new LoginClickClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                // Looked up reflectively on the first click and cached in the static field for
                // later clicks.
                annotation = LoginClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            SingleClick singleClick = (SingleClick) annotation;
            aspect.aroundJoinPoint(pjp, singleClick);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void loginWithPassword(View v) {
        LoginActivity activity = loginActivity;
        if (TextUtils.isEmpty(activity.accountEdt.getText().toString())) {
            //提示账户
            ToastUtils.show("请输入账户后重试");
            return;
        }
        if (TextUtils.isEmpty(activity.pwdEdt.getText().toString())) {
            //提示密码
            ToastUtils.show("请输入密码后重试");
            return;
        }
        // An unchecked agreement box stops the login and calls showAgreementTip instead.
        if (!activity.agreeCheckBox.isChecked()){
            activity.showAgreementTip();
            return;
        }
        //展示弹窗动画
        activity.ensureLoadingDialog();
        activity.loadingDialog.setTitle("正在登录");
        // While logging in, the loading dialog cannot be closed with the back key or an outside
        // touch. popupBuilder is dereferenced here, so it must already exist.
        activity.popupBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false);
        activity.popupBuilder.asCustom(activity.loadingDialog);
        activity.loadingDialog.show();
        //执行登录
        activity.doLogin();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
