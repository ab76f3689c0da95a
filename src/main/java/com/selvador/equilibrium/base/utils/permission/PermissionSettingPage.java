/*
 * Builds an Intent that opens this app's details page in system settings, where permissions can be
 * changed by hand.
 */
package com.selvador.equilibrium.base.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * 权限设置页：打开本应用的详情页，用户在那里手动授予权限
 */
public final class PermissionSettingPage {

    public static Intent getSmartPermissionIntent(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's package name selects which app's details page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the Intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
