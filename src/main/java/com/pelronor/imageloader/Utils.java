/*
 * Hands out the running process's Application without any setup, by calling the static
 * ActivityThread.currentApplication method through reflection.
 */
package com.pelronor.imageloader;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 图片加载库内部工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 当前进程的 Application：库不需要初始化，直接从 ActivityThread 取
     */
    @SuppressLint("PrivateApi")
    public static Application getCurApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked IllegalStateException, so callers need
            // no checked-exception handling.
            throw new IllegalStateException("No running Application", e);
        }
    }
}
