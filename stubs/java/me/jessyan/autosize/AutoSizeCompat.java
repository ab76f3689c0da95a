/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): only the members the app calls. */
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {}

    /** Scales the resources so that the global design width spans the screen. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // This stub always uses width, unlike the library, which follows its base-on-width
        // setting.
        AutoSizeConfig.convert(resources, true, config.getDesignWidthInDp());
    }
}
