/*
 * Click handler for the feedback submit button that sends each click through SingleClickAspect
 * before validating the form. A static initializer builds the join-point description once. onClick
 * packs the view and a fresh join point into a closure, caches the @SingleClick annotation after
 * one reflective lookup, and calls aroundJoinPoint. checkAndSubmit does the actual work: it
 * validates the activity's fields and calls submitFeedback.
 */
package com.selvador.equilibrium.activity;

import android.text.TextUtils;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.utils.RegexUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SubmitClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public static Annotation singleClickAnnotation;

    /**
     * The validation reads this activity's selectedType and text fields at click time.
     */
    public final FeedBackActivity activity;

    static {
        initJoinPoint();
    }

    public SubmitClickListener(FeedBackActivity clickActivity) {
        this.activity = clickActivity;
    }

    public static void initJoinPoint() {
        // Describes the intercepted method to the aspect as onClick(View) declared on this class.
        Factory factory = new Factory("FeedBackActivity.java", SubmitClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.activity.SubmitClickListener",
                        "android.view.View", "v", "", "void"), 80);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. For
     * example, with a type selected, content "abc" and an empty phone field, only the empty-phone
     * toast shows and nothing is sent. Content is checked only for emptiness, so spaces alone
     * pass; the phone must also match RegexUtils.isMobileExact.
     */
    public static final void checkAndSubmit(SubmitClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.activity.selectedType == null) {
            ToastUtils.show("请选择反馈类型后重试");
            return;
        }
        if (TextUtils.isEmpty(listener.activity.contentEdt.getText().toString())) {
            ToastUtils.show("请输入反馈内容后重试");
            return;
        }

        if (TextUtils.isEmpty(listener.activity.phoneEdt.getText().toString())) {
            ToastUtils.show("输入手机号后重试");
            return;
        }
        if (!RegexUtils.isMobileExact(listener.activity.phoneEdt.getText().toString())) {
            ToastUtils.show("请输入正确的手机号后重试");
            return;
        }
        // 提交
        listener.activity.submitFeedback();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Routes the click through SingleClickAspect, which reaches checkAndSubmit via the closure
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Holds the arguments checkAndSubmit takes, in its parameter order: listener, view,
            // join point.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new SubmitClickAjcClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // The reflective lookup runs only on the first click; later clicks read the static
            // cache.
            if (annotation == null) {
                annotation = SubmitClickListener.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Lets any throwable, checked ones included, leave onClick unchanged without being
            // declared.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
