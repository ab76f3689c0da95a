/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.Map;

/** Plays its url with a MediaPlayer: prepare, start on prepared, pause, resume, release. */
public abstract class GSYVideoView extends FrameLayout {
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSED = 3;
    protected static final int STATE_COMPLETE = 4;
    protected static final int STATE_ERROR = 5;

    protected int mCurrentState = STATE_NORMAL;
    protected String mUrl;
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected MediaPlayer mediaPlayer;

    public GSYVideoView(Context context) {
        super(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cacheWithPlay argument is ignored here, so nothing is cached while playing. In
     * GSYVideoPlayer, passing true caches the stream as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        return true;
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        if (mapHeadData != null) mMapHeadData = mapHeadData;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    /** Prepares the url (with its headers) and starts as soon as it is prepared. */
    protected void prepareVideo() {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mp.start();
            setStateAndUi(STATE_PLAYING);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            setStateAndUi(STATE_COMPLETE);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) setStateAndUi(STATE_ERROR);
            return true;
        });
        setStateAndUi(STATE_PREPARING);
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl), mMapHeadData);
            player.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setStateAndUi(STATE_PAUSED);
        }
    }

    /**
     * The seek argument is ignored here, so playback carries on from where the MediaPlayer paused.
     * In GSYVideoPlayer, seek asks it to seek back to the saved position.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == STATE_PAUSED) {
            mediaPlayer.start();
            setStateAndUi(STATE_PLAYING);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        releaseMediaPlayer();
        setStateAndUi(STATE_NORMAL);
    }

    public int getCurrentPositionWhenPlaying() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED ? mediaPlayer.getDuration() : 0;
    }
}
