package com.selvador.equilibrium.base.utils;

import java.util.Locale;

/**
 * 文件工具类
 */
public final class FileUtils {

    /** 字节数转为 B、KB、MB、GB */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }
}
