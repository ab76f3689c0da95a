/*
 * One shared instance holds the last tag and time for all annotated methods, so a click on any
 * other target replaces the remembered one and ends the previous target's window.
 */
package com.selvador.equilibrium.base.aop;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 防重复点击切面：同一监听的同一方法，对同样的参数（同一个 View）在 {@link SingleClick#value()}
 * 毫秒内的再次点击被丢弃。编译时织入到带 {@link SingleClick} 的方法；手工织入的方法在织入后的
 * 执行里再调用本切面，这次调用直接放行，不再判断一次。
 */
@Aspect
public class SingleClickAspect {

    /** 上次点击的方法 */
    public String lastTag;
    /** 上次点击的时间 */
    public long lastTime;
    /** 已放行、正在执行的点击所在的对象 */
    private Object running;

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.selvador.equilibrium.base.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        // This is an identity compare: only the very object whose click is already executing skips
        // the repeat check.
        if (running != null && running == joinPoint.getThis()) {
            joinPoint.proceed();
            return;
        }
        // 同一个监听对象的同一个方法，同样的参数
        StringBuilder tag = new StringBuilder(joinPoint.getSignature().getDeclaringTypeName())
                .append('.').append(joinPoint.getSignature().getName())
                .append('@').append(System.identityHashCode(joinPoint.getThis()));
        for (Object arg : joinPoint.getArgs()) {
            // Views contribute their identity hash and other arguments their toString. A tap at
            // position 3 on a given view ends the tag with ",<view hash>,3", so taps on different
            // rows are not treated as repeats.
            tag.append(',').append(arg instanceof View ? System.identityHashCode(arg) : arg);
        }
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            // If value() returns 500, a repeat 400 ms later is dropped and one 600 ms later
            // passes. A dropped click leaves lastTime unchanged, so the window counts from the
            // last accepted click.
            if (tag.toString().equals(lastTag) && now - lastTime < singleClick.value()) {
                Log.i("SingleClick", "发生快速点击：" + tag);
                return;
            }
            lastTag = tag.toString();
            lastTime = now;
        }
        // The previous running object is saved and restored in finally, so nested calls and
        // exceptions leave it as it was.
        Object outer = running;
        running = joinPoint.getThis();
        try {
            joinPoint.proceed();
        } finally {
            running = outer;
        }
    }
}
