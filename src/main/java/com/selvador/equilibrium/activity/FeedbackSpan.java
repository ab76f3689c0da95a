/*
 * Clickable span for the feedback link. onClick does not open the screen itself: it wraps this
 * span, the clicked view and a join point in a FeedbackClickClosure and hands it to
 * SingleClickAspect. When the closure runs, it calls openFeedback, which opens
 * ResourceFeedBackActivity for the owning PrepareActivity's current book. The static join point
 * part is built once in the class initializer. The SingleClick annotation is looked up by
 * reflection on the first click and cached for later ones.
 */
package com.selvador.equilibrium.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedbackSpan extends ClickableSpan {
    private final PrepareActivity prepareActivity;

    public FeedbackSpan(PrepareActivity prepareActivity) {
        this.prepareActivity = prepareActivity;
    }

    // AspectJ join point of onClick, handed to SingleClickAspect
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticPart();
    }

    static void initStaticPart() {
        Factory factory = new Factory("PrepareActivity.java", FeedbackSpan.class);
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.activity.FeedbackSpan", "android.view.View", "widget", "", "void"), 78);
    }

    /**
     * The values are read at click time, so the screen gets whatever chapter id chain and
     * slash-joined book path are selected at that moment; the activity itself is the launch
     * context.
     */
    public static final void openFeedback(FeedbackSpan feedbackSpan, View view, JoinPoint joinPoint) {
        ResourceFeedBackActivity.open(feedbackSpan.prepareActivity, "", "", feedbackSpan.prepareActivity.getBook().getPeriodIds(), feedbackSpan.prepareActivity.getBookPath());
    }

    @SingleClick
    @Override
    public void onClick(@NonNull View widget) {
        JoinPoint p = Factory.makeJP(joinPointStaticPart, this, this, widget);
        try {
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The state array order (span, view, join point) must match the indexes
            // FeedbackClickClosure reads.
            ProceedingJoinPoint closurePoint = new FeedbackClickClosure(new Object[]{this, widget, p}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            if(clickAnnotation == null) {
                // The annotation is looked up only once per class and kept in the static field, so
                // later clicks skip the reflection.
                annotation = clickAnnotation = FeedbackSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
            }
            aspect.aroundJoinPoint(closurePoint, (SingleClick)annotation);
        } catch (Throwable throwable) {
            // Rethrown unchanged, so checked throwables from the aspect or the reflective lookup
            // can leave onClick even though its signature declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The link gets a fixed colour and no underline.
        ds.setColor(Color.parseColor("#198BFF"));
        ds.setUnderlineText(false);
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable be thrown without being wrapped; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    private static Annotation clickAnnotation;
}
