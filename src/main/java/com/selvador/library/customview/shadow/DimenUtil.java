/*
 * Converts a dp value to pixels using the system display density, adding 0.5 so that a later cast
 * to int rounds to the nearest pixel.
 */
package com.selvador.library.customview.shadow;

import android.content.res.Resources;

/**
 * 尺寸工具类
 */
public class DimenUtil {

    /**
     * 将dp转换成px
     */
    public static float dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }
}
