/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

/** The players in a full window; this stand-in plays in place only, so there is none to leave. */
public final class GSYVideoManager {
    private GSYVideoManager() {}

    /** Leaves a full-window player if one is shown and says so; false when none is. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
