/*
 * Checks strings against precompiled patterns for mainland mobile numbers and email addresses,
 * returning false for null. matches() requires the whole input to match.
 */
package com.selvador.equilibrium.base.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public final class RegexUtils {

    /** 手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** 邮箱 */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobileExact(CharSequence input) {
        // "13800138000" passes, while "12800138000" fails on the second digit and a 10-digit
        // number fails on length.
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
