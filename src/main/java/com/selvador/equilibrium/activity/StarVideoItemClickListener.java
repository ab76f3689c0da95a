/*
 * Debounces taps on video list items. onItemClick wraps its arguments in a join point and a
 * closure, and SingleClickAspect decides whether to proceed into the static openDetail. openDetail
 * looks up the tapped item in StarVideoActivity's adapter and opens its detail page. The static
 * join point description and the cached annotation are shared by every instance.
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

/**
 * Item click listener whose handler runs through SingleClickAspect before the video detail page
 * opens.
 */
public class StarVideoItemClickListener implements OnItemClickListener {
    /**
     * Assigned in the static initializer before any instance exists; makeJP in onItemClick relies
     * on it being set.
     */
    public static JoinPoint.StaticPart staticPart = null;
    /**
     * Null until the first click, then reused by all instances.
     */
    public static Annotation singleClickAnnotation;
    /**
     * Supplies both the context for the detail page and the adapter that the tapped position is
     * resolved against.
     */
    public final StarVideoActivity activity;

    static {
        initStaticPart();
    }

    public StarVideoItemClickListener(StarVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Describes onItemClick for the join point. The parameter type and name lists must match its
     * real signature.
     */
    public static void initStaticPart() {
        // The source file name and lexical class given to Factory only describe where the join
        // point is reported; they do not affect dispatch.
        Factory factory = new Factory("StarVideoActivity.java", StarVideoItemClickListener.class);
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onItemClick", "com.selvador.equilibrium.activity.StarVideoItemClickListener",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 87);
    }

    /**
     * Handler body, reached only through the closure. position indexes the adapter's current list,
     * and that item's id opens VideoDetailActivity.
     */
    public static final void openDetail(StarVideoItemClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        StarVideoActivity activity = listener.activity;
        // The position is used as given, so it must still be valid for the adapter's current list.
        // The aspect proceeds inside aroundJoinPoint on the same tap, so the list has no chance to
        // change in between.
        VideoDetailActivity.open(activity, StarVideoActivity.getAdapter(activity).getItem(position).getId());
    }

    /**
     * 点击经 SingleClickAspect 处理后再打开详情
     */
    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            // position is boxed for both the join point and the closure state.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The closure reads these slots by fixed index, so their order cannot change without
            // changing it too.
            Object[] closureState = {this, adapter, view, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ItemClickAjcClosure(closureState).linkClosureAndJoinPoint(69648);
            // The SingleClick annotation is found by reflection once and cached in a static. The
            // name and parameter types must match this method or getDeclaredMethod throws.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = StarVideoItemClickListener.class
                        .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // When the aspect judges this a repeat tap within the annotation's window, it returns
            // without proceeding and no page opens.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Anything thrown, including checked exceptions from aroundJoinPoint, is rethrown
            // unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape undeclared. The RuntimeException return
     * type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
