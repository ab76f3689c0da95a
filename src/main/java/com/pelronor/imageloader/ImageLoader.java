/*
 * Routes image requests and cache and lifecycle calls to a pluggable ILoaderStrategy. The
 * with(...) factories build a LoaderOptions, whose into or submit comes back through
 * getInstance().loadOptions. Cache clearing, pause and resume always go to the static
 * globalLoader, after ensureLoaderSet checks that it is non-null.
 */
package com.pelronor.imageloader;

import android.content.Context;
import android.net.Uri;

import com.pelronor.imageloader.glide.GlideLoader;

import java.io.File;

/**
 * 图像加载类
 */
public class ImageLoader {
    public volatile static ImageLoader instance;
    //设置图片加载框架
    public static ILoaderStrategy globalLoader = new GlideLoader();


    public static ImageLoader getInstance() {
        // The volatile field lets this unlocked check see a fully built instance; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void ensureLoaderSet() {
        if (globalLoader == null) {
            throw new NullPointerException("you must be set your imageLoader at first!");
        }
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDiskCache() {
        ensureLoaderSet();
        globalLoader.clearDiskCache();
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        ensureLoaderSet();
        globalLoader.clearMemoryCache();
    }

    /**
     * 加载图片
     *
     * @param options 加载图片配置
     */
    public void loadOptions(LoaderOptions options) {
        // A per-request loader wins. Only with(String) sets one, capturing globalLoader at that
        // moment, so a later setGlobalImageLoader does not change an already built url request.
        // The other sources fall back to the global loader current at load time.
        if (options.getLoader() != null) {
            options.getLoader().loadImage(options);
        } else {
            ensureLoaderSet();
            globalLoader.loadImage(options);
        }
    }

    /**
     * 暂停所有请求
     */
    public static void pause(Context context) {
        ensureLoaderSet();
        globalLoader.pause(context);
    }

    /**
     * 重新请求
     */
    public static void resume(Context context) {
        ensureLoaderSet();
        globalLoader.resume(context);
    }

    /**
     * Affects every later call that falls back to the global loader; null makes those calls throw
     * in ensureLoaderSet.
     */
    public void setGlobalImageLoader(ILoaderStrategy strategy) {
        globalLoader = strategy;
    }

    public LoaderOptions with(String url) {
        return new LoaderOptions(url).loader(globalLoader);
    }

    public static LoaderOptions with(int resId) {
        return new LoaderOptions(resId);
    }

    public static LoaderOptions with(File file) {
        return new LoaderOptions(file);
    }

    public static LoaderOptions with(Uri uri) {
        return new LoaderOptions(uri);
    }
}
