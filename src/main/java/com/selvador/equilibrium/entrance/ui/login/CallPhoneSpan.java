/*
 * Makes the customer service number clickable, drawn in #198BFF without an underline, and on click
 * asks for CALL_PHONE through the activity's RxPermissions. onClick packs the span, view and join
 * point into a CallPhoneSpanClickClosure and hands it to SingleClickAspect's around advice with
 * the SingleClick value of 1500. The advice decides whether the closure runs
 * requestCallPermission. The static join point is built once when the class loads.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.Manifest;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CallPhoneSpan extends ClickableSpan {

    public final BindAccountActivity activity;
    /**
     * Describes onClick; initJoinPoint fills it from the static initializer before any click.
     */
    public static JoinPoint.StaticPart clickPoint = null;
    /**
     * Looked up reflectively on the first click and reused on later clicks.
     */
    public static Annotation singleClickAnnotation;

    static {
        initJoinPoint();
    }

    public CallPhoneSpan(BindAccountActivity outer) {
        this.activity = outer;
    }

    /**
     * 当前类的静态连接点
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("BindAccountActivity.java", CallPhoneSpan.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.entrance.ui.login.CallPhoneSpan",
                        "android.view.View", "widget", "", "void"), 83);
    }

    public static final void requestCallPermission(final CallPhoneSpan span, View widget, JoinPoint joinPoint) {
        // Each emitted Permission goes to a new CallPermissionConsumer holding this span; the
        // subscription is not kept.
        span.activity.rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new CallPermissionConsumer(span));
    }

    @SingleClick(value = 1500)
    @Override
    public void onClick(@NonNull View widget) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, widget);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order this, widget, joinPoint must match the indexes CallPhoneSpanClickClosure
            // reads.
            Object[] args = new Object[]{this, widget, joinPoint};

            ProceedingJoinPoint pjp = new CallPhoneSpanClickClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = CallPhoneSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            SingleClick singleClick = (SingleClick) annotation;
            aspect.aroundJoinPoint(pjp, singleClick);
        } catch (Throwable thrown) {
            // Anything thrown, including checked exceptions from getDeclaredMethod or the advice,
            // leaves onClick without being wrapped.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The parent sets color and underline from the paint; both are then overridden.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#198BFF"));
        ds.setUnderlineText(false);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), so no return
        // statement is needed after it.
        throw (T) thrown;
    }
}
