package com.selvador.equilibrium.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class DateUtils {

    /** 毫秒时间戳转为 yyyy-MM-dd HH:mm */
    public static String formatTimeStamp(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
    }
}
