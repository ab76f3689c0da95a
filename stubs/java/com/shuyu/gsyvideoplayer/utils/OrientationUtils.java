/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Turns the screen for a player: back to portrait on request; sensor rotation only while enabled. */
public class OrientationUtils {
    private final Activity activity;

    /**
     * The player is ignored; GSYVideoPlayer's OrientationUtils watches the sensor and turns the
     * player with it.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        activity.setRequestedOrientation(enable ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait; answers the delay before the player may leave fullscreen (none here). */
    public int backToProtVideo() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 0;
    }

    public void releaseListener() {
    }
}
