/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** progress and secProgress in percent, currentPosition and duration in milliseconds. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
