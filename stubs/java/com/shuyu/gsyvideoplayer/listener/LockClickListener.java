/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; the real one needs ijkplayer native libraries): only the members the app calls, over MediaPlayer. */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
