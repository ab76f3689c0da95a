/*
 * Runtime-retained method annotation whose value is a click interval in milliseconds, defaulting
 * to one second.
 */
package com.selvador.equilibrium.base.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止重复点击的方法注解，value 为间隔时间（毫秒）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    long value() default 1000L;
}
