/*
 * Opens the video upload screen when the discover page's publish button is tapped, with the tap
 * first passing through SingleClickAspect. onClick builds a join point from the static part made
 * at class load, wraps it in a PublishClickClosure, caches the SingleClick annotation and calls
 * aroundJoinPoint. onClickAdvice then starts UploadVideoActivity from the fragment's host
 * activity.
 */
package com.selvador.equilibrium.main.fragment;

import android.view.View;

import com.selvador.equilibrium.activity.UploadVideoActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PublishClickListener implements View.OnClickListener {
    /**
     * The DiscoverFragment whose host activity starts the upload screen.
     */
    public final DiscoverFragment fragment;

    public PublishClickListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            // The view is passed as the single argument, not in an array, since onClick takes one
            // parameter.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order must match the casts in PublishClickClosure.run: listener,
            // view, join point.
            Object[] args = {this, v, point};
            ProceedingJoinPoint proceedingPoint = new PublishClickClosure(args).linkClosureAndJoinPoint(69648);
            // the @SingleClick annotation is looked up once and cached
            Annotation clickAnnotation = annotation;
            // Only View.class is needed to find onClick; a failed lookup ends up in the catch
            // below.
            if (clickAnnotation == null) {
                clickAnnotation = PublishClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                annotation = clickAnnotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) clickAnnotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart joinPoint;
    public static Annotation annotation;

    static {
        // Must run before any tap, since onClick reads joinPoint.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiscoverFragment.java", PublishClickListener.class);
        joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.main.fragment.PublishClickListener", "android.view.View", "v", "", "void"), 53);
    }

    public static final void onClickAdvice(PublishClickListener record, View v, JoinPoint point) {
        // Starts the upload screen from the host activity of the fragment kept at construction.
        UploadVideoActivity.open(record.fragment.getActivity());
    }

    /**
     * Rethrows the original Throwable unchanged, checked or not; the return type only lets callers
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
