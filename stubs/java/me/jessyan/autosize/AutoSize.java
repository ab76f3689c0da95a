/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): only the members the app calls. */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {}

    /** Scales the activity so that the given design height spans the screen. */
    public static void autoConvertDensityBaseOnHeight(Activity activity, float designHeightInDp) {
        AutoSizeConfig.convert(activity.getResources(), false, designHeightInDp);
    }

    /** Scales the activity so that the global design width spans the screen. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        // This stub always scales by width. The library uses the design height when its config is
        // not set to base on width.
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }
}
