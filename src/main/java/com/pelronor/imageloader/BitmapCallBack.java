/*
 * Declares the callback GlideLoader calls when a request ends, with either the loaded bitmap or
 * the failure.
 */
package com.pelronor.imageloader;

import android.graphics.Bitmap;

/**
 * 加载回调
 */
public interface BitmapCallBack {
    void onBitmapFailed(Exception e);

    void onBitmapLoaded(Bitmap bitmap);

    /**
     * No-op implementation for callers that need a non-null callback.
     */
    class EmptyCallback implements BitmapCallBack {
        @Override
        public void onBitmapFailed(Exception e) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {

        }
    }
}
