/*
 * Background task that compresses the video at sourcePath into destinationPath through
 * SiliCompressor and only logs the outcome. All three fields are set by the constructor, before
 * the task is executed.
 */
package com.selvador.equilibrium;

import android.content.Context;
import android.util.Log;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.selvador.equilibrium.base.compressor.SiliCompressor;

/**
 * 视频压缩 Task
 */
public class VideoCompressorTask extends PictureThreadUtils.Task{

    /**
     * Passed to SiliCompressor.with when the work runs.
     */
    public Context context;

    public String sourcePath;

    public String destinationPath;

    public VideoCompressorTask(Context context, String sourcePath, String destinationPath) {

        this.context=context;
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
    }

    @Override
    public Object doInBackground() throws Throwable {
        Log.d("VideoCompressorTask", "doInBackground: 开始压缩了--------------");
        // The value compressVideo returns is the result that onSuccess later logs. A thrown error
        // surfaces through onFail instead.
        return SiliCompressor.with(context).compressVideo(sourcePath,destinationPath);
    }

    @Override
    public void onSuccess(Object result) {
        Log.d("VideoCompressorTask", "onSuccess: result === " + result);
    }

    /**
     * Only the message is logged, so a failure leaves no trace beyond logcat.
     */
    @Override
    public void onFail(Throwable t) {
        Log.d("VideoCompressorTask", "onFail: onFail === " + t.getMessage());
    }

    @Override
    public void onCancel() {
        Log.d("VideoCompressorTask", "onCancel:取消压缩==== result === " );
    }
}
