/* Stand-in for the ARouter runtime (com.alibaba.android.arouter): only the members the app calls. */
package com.alibaba.android.arouter.utils;

public final class TextUtils {
    private TextUtils() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
