/*
 * Defines the contract for an image-loading backend; ImageLoader forwards each load, cache-clear,
 * pause and resume call to one implementation, GlideLoader by default.
 */
package com.pelronor.imageloader;

import android.content.Context;

public interface ILoaderStrategy {

    /**
     * 加载图像
     *
     * @param options 加载参数
     */
    void loadImage(LoaderOptions options);

    /**
     * 清除内存缓存
     */
    void clearMemoryCache();

    /**
     * 清除磁盘缓存
     */
    void clearDiskCache();

    /**
     * 暂停加载任务
     */
    void pause(Context context);

    /**
     * 重新加载任务
     */
    void resume(Context context);
}
