/*
 * Holds the source and display settings of one image request in a mutable, chainable builder.
 * ImageLoader.with creates it from one source (url, resource id, file or uri), and the setters
 * fill public fields and return this. into(view) stores the target and submits it through
 * ImageLoader.loadOptions to a strategy, which reads the fields through the getters. Zero, null
 * and false mean "not set", and GlideLoader skips any setting left at those values.
 */
package com.pelronor.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.File;

public class LoaderOptions {
    /**
     * Target size in pixels; GlideLoader applies it only when both width and height are above
     * zero, so resize(300, 0) is ignored.
     */
    public int targetWidth;
    public int targetHeight;
    public float degrees;
    /**
     * Defaults to RGB_565, a 16-bit format with no alpha channel.
     */
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    public boolean centerCrop;
    public boolean centerInside;
    public int errorResId;
    public Drawable error;
    public int placeholderResId;
    public Drawable placeholder;
    /**
     * Corner radius; GlideLoader truncates it to int, so 4.7 becomes 4, and 0 means no rounding.
     */
    public float radius;
    public boolean skipLocalCache;
    public boolean skipNetCache;
    public View targetView;
    public String url;
    /**
     * Source resource id; 0 counts as no resource in GlideLoader's source checks.
     */
    public int drawableResId;
    public Uri uri;
    public File file;
    public BitmapCallBack callBack;
    public boolean circle;
    /**
     * Strategy for this request only; when null, ImageLoader.loadOptions uses its global loader at
     * load time.
     */
    public ILoaderStrategy loader;


    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions(int drawableResId) {
        this.drawableResId = drawableResId;
    }


    public LoaderOptions(File file) {
        this.file = file;
    }

    public LoaderOptions(Uri uri) {
        this.uri = uri;
    }

    public ILoaderStrategy getLoader() {
        return loader;
    }

    /**
     * Hands this request to the singleton ImageLoader, which picks the strategy and starts the
     * load.
     */
    public final void submit() {
        ImageLoader.getInstance().loadOptions(this);
    }


    public LoaderOptions callback(BitmapCallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    /**
     * If both centerInside and centerCrop are true, GlideLoader applies centerInside only.
     * centerCrop also makes a nonzero radius use GlideRoundTransform instead of RoundedCorners.
     */
    public LoaderOptions centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }


    public LoaderOptions centerInside(boolean centerInside) {
        this.centerInside = centerInside;
        return this;
    }


    public LoaderOptions circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public LoaderOptions config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    /**
     * Resource and Drawable error images are stored separately; GlideLoader passes both to the
     * builder when set, the resource first.
     */
    public LoaderOptions error(@DrawableRes int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public LoaderOptions error(Drawable drawable) {
        this.error = drawable;
        return this;
    }

    public BitmapCallBack getCallBack() {
        return callBack;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public float getDegrees() {
        return degrees;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public Drawable getError() {
        return error;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public File getFile() {
        return file;
    }

    public int getPlaceHolderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public float getRadius() {
        return radius;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Terminal call that sets the target, then submits. GlideLoader throws
     * IllegalArgumentException unless the view is an ImageView.
     */
    public void into(View view) {
        this.targetView = view;
        submit();
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isSkipLocalCache() {
        return skipLocalCache;
    }

    public boolean isSkipNetCache() {
        return skipNetCache;
    }


    public LoaderOptions loader(ILoaderStrategy loader) {
        this.loader = loader;
        return this;
    }


    public LoaderOptions placeholder(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public LoaderOptions placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public LoaderOptions radius(float radius) {
        this.radius = radius;
        return this;
    }


    public LoaderOptions resize(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }


    public LoaderOptions rotate(float degrees) {
        this.degrees = degrees;
        return this;
    }

    /**
     * When true, GlideLoader sets DiskCacheStrategy.NONE for the request.
     */
    public LoaderOptions skipLocalCache(boolean skip) {
        this.skipLocalCache = skip;
        return this;
    }

    public LoaderOptions skipNetCache(boolean skip) {
        this.skipNetCache = skip;
        return this;
    }
}
