/*
 * Reads this app's own PackageInfo from the package manager and returns its version name or
 * version code. A lookup failure is turned into an unchecked exception.
 */
package com.selvador.equilibrium.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取当前应用的版本信息
 */
public final class APKVersionInfoUtils {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        // getLongVersionCode packs versionCodeMajor in the high 32 bits, and the int cast keeps
        // only the low 32 bits, which hold versionCode.
        return (int) packageInfo(context).getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is not expected to fail, so the checked
            // exception is turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
