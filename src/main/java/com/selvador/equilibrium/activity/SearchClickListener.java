/*
 * Routes taps on the search button through SingleClickAspect, so that rapid repeats are dropped
 * before StarVideoActivity.triggerSearch runs. onClick builds a join point from the static
 * description prepared at class load. It packs listener, view and join point into a closure and
 * hands them, with the cached SingleClick annotation, to the aspect. The aspect proceeds into
 * searchFromButton only when the tap is allowed.
 */
package com.selvador.equilibrium.activity;

import android.view.View;

import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索按钮点击监听器
 */
public class SearchClickListener implements View.OnClickListener {
    /**
     * Filled once by the static initializer; onClick needs it to be non-null to build join points.
     */
    public static JoinPoint.StaticPart staticPart = null;
    /**
     * Null until the first onClick, then shared by every instance; two racing first clicks just
     * store an equivalent annotation twice.
     */
    public static Annotation singleClickAnnotation;
    public final StarVideoActivity activity;

    static {
        initStaticPart();
    }

    public SearchClickListener(StarVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Describes onClick(View) for the join point. The signature strings must match the real
     * method.
     */
    public static void initStaticPart() {
        Factory factory = new Factory("StarVideoActivity.java", SearchClickListener.class);
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.activity.SearchClickListener",
                        "android.view.View", "v", "", "void"), 138);
    }

    /**
     * 执行搜索操作
     */
    public static final void searchFromButton(SearchClickListener listener, View view, JoinPoint joinPoint) {
        // The view and join point are accepted to fit the closure's fixed call shape but are not
        // used.
        StarVideoActivity.triggerSearch(listener.activity);
    }

    /**
     * 点击经 SingleClickAspect 处理后再执行搜索
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            // The view is passed as the only join point argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SearchClickAjcClosure(closureState).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once by reflection and then reused. The name and
            // parameter types must match onClick.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = SearchClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The aspect may return without proceeding, in which case no search happens.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from the aspect are rethrown unchanged, not wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Throws its argument. The unchecked cast to T lets a checked Throwable leave onClick
     * undeclared, and the RuntimeException return type only lets the call site write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
