/*
 * Tap handler for the feedback history list that sends each tap through SingleClickAspect before
 * the detail screen opens. A static initializer builds the join-point description once.
 * onItemClick packs its arguments and a fresh join point into a closure, looks up the @SingleClick
 * annotation and caches it, then calls aroundJoinPoint. openFeedbackDetail does the actual work:
 * it takes the item at the tapped position from the activity's adapter and opens
 * FeedbackDetailActivity with it.
 */
package com.selvador.equilibrium.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ItemClickListener implements OnItemClickListener {
    /**
     * Static, so every instance shares it; it is filled once by the static initializer.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Filled by the first tap's reflective lookup; later taps reuse it.
     */
    public static Annotation singleClickAnnotation;

    public final FeedBackHistoryActivity activity;

    static {
        initJoinPoint();
    }

    public ItemClickListener(FeedBackHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once when the class loads. It describes the intercepted method as onItemClick on
     * ItemClickListener with adapter, view and position.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("FeedBackHistoryActivity.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.activity.ItemClickListener",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 90);
    }

    /**
     * Uses only the listener and the position; the adapter, view and join point are ignored. The
     * item comes from the activity's own adapter, not from the adapter passed in.
     */
    public static final void openFeedbackDetail(ItemClickListener listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint joinPoint) {
        FeedBackHistoryActivity activity = listener.activity;
        FeedbackDetailActivity.open(activity, activity.adapter.getItem(position));
    }

    @Override
    @SingleClick
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Routes the click through SingleClickAspect, which reaches openFeedbackDetail via the closure
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Holds the arguments openFeedbackDetail takes, in its parameter order: listener,
            // adapter, view, boxed position, join point.
            Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new FeedbackItemClickAjcClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // The reflective lookup runs only while the cache is empty, so after the first tap no
            // reflection is needed.
            if (annotation == null) {
                annotation = ItemClickListener.class
                        .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Whatever the aspect or the lookup throws, checked or not, escapes unchanged instead
            // of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked, so the original throwable is thrown as it is. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
