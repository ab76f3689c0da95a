/*
 * Subclass of the GSY standard video player that adds only the two view constructors, so it can be
 * built in code or inflated from an XML layout.
 */
package com.selvador.equilibrium.base.media;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 音频播放器：标准播放器的控件，只放声音
 */
public class AudioPlayer extends StandardGSYVideoPlayer {

    public AudioPlayer(Context context) {
        super(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
