package com.selvador.equilibrium.base.aop;

import android.os.SystemClock;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 防重复点击切面：同一监听的同一方法在 {@link SingleClick#value()} 毫秒内的再次点击被丢弃
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 上次点击的方法 */
    public String lastTag;
    /** 上次点击的时间 */
    public long lastTime;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        // 同一个监听对象的同一个方法
        String tag = joinPoint.getSignature().getDeclaringTypeName() + "." + joinPoint.getSignature().getName()
                + "@" + System.identityHashCode(joinPoint.getThis());
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            if (tag.equals(lastTag) && now - lastTime < singleClick.value()) {
                Log.i("SingleClick", "发生快速点击：" + tag);
                return;
            }
            lastTag = tag;
            lastTime = now;
        }
        joinPoint.proceed();
    }
}
