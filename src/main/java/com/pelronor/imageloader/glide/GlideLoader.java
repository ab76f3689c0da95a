/*
 * Implements ILoaderStrategy on top of Glide. loadImage turns a LoaderOptions into a
 * RequestBuilder<Drawable>: it takes the first source set, in the order url, file, resource id,
 * uri. It then layers on size, scale mode, error and placeholder images, rounding, disk-cache
 * skipping, circle crop and a 200 ms cross-fade. Finally it loads into the target ImageView with a
 * listener that sets the drawable and reports to the options' callback. Source loads, pause and
 * resume share one lazily created RequestManager bound to the application; cache clearing goes
 * through the Glide instance for that application.
 */
package com.pelronor.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.pelronor.imageloader.ILoaderStrategy;
import com.pelronor.imageloader.LoaderOptions;
import com.pelronor.imageloader.Utils;

/**
 * Glide的加载器
 */
public class GlideLoader implements ILoaderStrategy {

    /**
     * Manager created from the application context, so its requests follow the application's
     * lifecycle rather than an activity's. It is volatile for the double-checked locking in
     * getRequestManager.
     */
    public static volatile RequestManager requestManager = null;

    @Override
    public void clearDiskCache() {
        Glide.get(Utils.getCurApplication())
                .clearDiskCache();
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(Utils.getCurApplication())
                .clearMemory();
    }

    public static RequestManager getRequestManager() {
        if (requestManager == null) {
            synchronized (GlideLoader.class) {
                if (requestManager == null) {
                    requestManager = Glide.with(Utils.getCurApplication());
                }
            }
        }
        return requestManager;
    }

    /**
     * Manager scoped to the view's host; loadImage uses it only when no source is set.
     */
    public final RequestManager withView(View target) {
        return Glide.with(target);
    }

    /**
     * The loaded image as a bitmap: a bitmap drawable's own, or any other drawable (a GIF's
     * current frame, say) drawn at its own size.
     */
    private static Bitmap toBitmap(Drawable resource) {
        // A bitmap drawable's own bitmap is returned as is, with no copy.
        if (resource instanceof BitmapDrawable) {
            return ((BitmapDrawable) resource).getBitmap();
        }
        // The bounds are saved and restored because the same drawable is also shown in the
        // ImageView, and the temporary bounds would change how it draws there.
        Rect bounds = resource.copyBounds();
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects sizes below 1,
        // so both are clamped: a -1 by -1 drawable yields a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, resource.getIntrinsicWidth()),
                Math.max(1, resource.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        resource.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        resource.draw(new Canvas(bitmap));
        resource.setBounds(bounds);
        return bitmap;
    }

    @Override
    public void loadImage(final LoaderOptions options) {
        RequestBuilder<Drawable> requestBuilder = null;
        // Sources are tried in a fixed order, so only the first one set counts; an empty url
        // string counts as unset.
        if (!TextUtils.isEmpty(options.getUrl())) {
            Log.d("GlideLoader", "loadImage: url===" + options.getUrl());
            requestBuilder = getRequestManager().asDrawable().load(options.getUrl());
        } else if (options.getFile() != null) {
            requestBuilder = getRequestManager().asDrawable().load(options.getFile());
            Log.d("GlideLoader", "loadImage: getFile===" + options.getFile());
        } else if (options.getDrawableResId() != 0) {
            requestBuilder = getRequestManager().asDrawable().load(options.getDrawableResId());
            Log.d("GlideLoader", "loadImage: getDrawableResId===" + options.getDrawableResId());
        } else if (options.getUri() != null) {
            requestBuilder = getRequestManager().asDrawable().load(options.getUri());
            Log.d("GlideLoader", "loadImage: uri===" + options.getUri());
        } else {
            // With no source, an empty-string model is loaded through a manager tied to the target
            // view rather than the application one.
            requestBuilder = withView(options.getTargetView()).asDrawable().load("");
        }

        if (requestBuilder == null) {
            throw new NullPointerException("Picture source is not set，and requestBuilder must not be null");
        }

        // Overrides the size only when both dimensions are positive; resize(200, 0), for example,
        // leaves the size to Glide.
        if (options.getTargetHeight() > 0 && options.getTargetWidth() > 0) {
            Log.d("GlideLoader", String.format("重置图片大小，宽==%s,高==%s", options.getTargetWidth(), options.getTargetHeight()));
            requestBuilder.override(options.getTargetWidth(), options.getTargetHeight());
        }

        // centerInside wins when both flags are set.
        if (options.isCenterInside()) {
            Log.d("GlideLoader", "loadImage: 图片显示方式   centerInside");
            requestBuilder.centerInside();
        } else if (options.isCenterCrop()) {
            Log.d("GlideLoader", "loadImage: 图片显示方式   centerCrop");
            requestBuilder.centerCrop();
        }

        if (options.getErrorResId() != 0) {
            Log.d("GlideLoader", "loadImage: 设置了加载失败图片===" + options.getErrorResId());
            requestBuilder.error(options.getErrorResId());
        }
        if (options.getError() != null) {
            Log.d("GlideLoader", "loadImage: 设置了加载失败图片===" + options.getError());
            requestBuilder.error(options.getError());
        }
        if (options.getPlaceHolderResId() != 0) {
            Log.d("GlideLoader", "loadImage: 设置了加载占位===" + options.getPlaceHolderResId());
            requestBuilder.placeholder(options.getPlaceHolderResId());
        }
        if (options.getPlaceholder() != null) {
            Log.d("GlideLoader", "loadImage: 设置了加载占位===" + options.getPlaceholder());
            requestBuilder.placeholder(options.getPlaceholder());
        }


        // The radius is cast to int, dropping any fraction. With centerCrop on,
        // GlideRoundTransform crops and rounds in one step; otherwise RoundedCorners rounds the
        // image without cropping it.
        if (options.getRadius() != 0) {
            Log.d("GlideLoader", "loadImage: 设置了图片圆角显示===" + options.getRadius());
            if (options.isCenterCrop()) {
                requestBuilder.apply(RequestOptions.bitmapTransform(new GlideRoundTransform((int) options.getRadius())));
            } else {
                requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners((int) options.getRadius())));
            }

        }

        // Disk caching is turned off for this request only; the memory cache is left as
        // configured.
        if (options.isSkipLocalCache()) {
            requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
        }

        if (options.isCircle()) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }

        // Uses the 200 ms cross-fade factory field declared at the bottom of the class; it is
        // initialised at construction, so it is ready here.
        requestBuilder.transition(DrawableTransitionOptions.with(crossFadeFactory));

        // Only ImageView targets are supported; any other view, or null, throws after the builder
        // has been configured.
        if (options.getTargetView() instanceof ImageView) {
            Log.d("GlideLoader", "options.getTargetView() instanceof ImageView");
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    //加载完成，设置图片
                    ((ImageView) options.getTargetView()).setImageDrawable(resource);
                    // For a BitmapDrawable the callback receives the very bitmap being displayed,
                    // so changing it also changes the shown image.
                    if (options.getCallBack() != null) {
                        options.getCallBack().onBitmapLoaded(toBitmap(resource));
                    }
                    // Returning false lets Glide go on to deliver the resource to the target as
                    // usual, on top of the drawable already set above.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // e may be null, as its annotation allows; the callback receives it unchanged.
                    if (options.getCallBack() != null) {
                        options.getCallBack().onBitmapFailed(e);
                    }
                    // Returning false leaves the target to Glide's normal failure handling, such
                    // as showing the error image.
                    return false;
                }
            }).into((ImageView) options.getTargetView());
        } else {
            throw new IllegalArgumentException("The target view is not ImageView or its subclass");
        }
    }

    @Override
    public void pause(Context context) {
        Log.d("GlideLoader", "pause: pause****************************************************");
        // Loads run on the application's manager (getRequestManager), so that is the one paused.
        getRequestManager().pauseAllRequests();
    }

    @Override
    public void resume(Context context) {
        Log.d("GlideLoader", "resume: resume-----------------------------------------------------");
        // Mirrors pause on the same application-level manager; the context argument is not used
        // here either.
        getRequestManager().resumeRequests();

    }


    /**
     * Cross-fade lasting 200 ms; setCrossFadeEnabled(true) fades the old image out while the new
     * one fades in, rather than drawing the new one over it.
     */
    public DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build();

}
