/*
 * Center-crops a bitmap to the requested size with Glide's CenterCrop, then rounds its corners.
 * transform crops first, and applyRoundCorners then paints the cropped bitmap through a shader
 * into a round rectangle on an ARGB_8888 bitmap, taken from Glide's pool when one of that size is
 * available. getId, hashCode and updateDiskCacheKey all build on the class name plus the rounded
 * radius.
 */
package com.pelronor.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop {
    public float radius = 10f;

    /**
     * The argument is used directly as pixels; no dp-to-pixel conversion is done.
     */
    public GlideRoundTransform(int dp) {
        radius = dp;
    }

    public GlideRoundTransform() {
        this(10);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap bitmapTemp = super.transform(pool, bitmap, outWidth, outHeight);
        return applyRoundCorners(pool, bitmapTemp);
    }


    /**
     * 圆角核心实现
     */
    public Bitmap applyRoundCorners(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle can stay
        // transparent.
        Bitmap corners = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (null == corners) {
            corners = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        }

        Canvas canvas = new Canvas(corners);
        Paint paint = new Paint();

        //设置 着色器
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        //抗锯齿
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        //画圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return corners;
    }

    public String getId() {
        // Math.round keys on the nearest whole radius, so a radius of 10.4 gives the same id as
        // 10.
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }

    // Transforms with different radii give different images, so the radius is part of the
    // cache keys.
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
