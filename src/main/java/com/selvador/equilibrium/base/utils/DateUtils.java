/*
 * Formats millisecond timestamps and durations into fixed zero-padded text with Chinese locale
 * rules.
 */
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
        // A new SimpleDateFormat is created on every call; the date uses the device's default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
    }

    /** 毫秒时长转为 mm:ss，满一小时为 HH:mm:ss */
    public static String formatDurationTime(long duration) {
        // Milliseconds are truncated to whole seconds. For example, 3725000 ms is 3725 s, which
        // gives "01:02:05", and 125000 ms gives "02:05".
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
