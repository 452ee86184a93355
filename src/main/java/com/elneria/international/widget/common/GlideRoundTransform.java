/*
 * Glide bitmap transformation that crops to the requested size, then redraws the crop through a
 * clamped bitmap shader into a rounded rectangle, leaving the corners outside the curve
 * transparent. The radius in pixels is fixed at construction and is the only state. equals,
 * hashCode and the disk cache key all derive from it, so transformations with different radii are
 * cached apart.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the picture and rounds its corners by radius dp; a
 * radius of half the size or more gives a circle (e.g. a head picture with radius 100).
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * ID prefixes the cache key and the hash so that they differ from those of other
     * transformations.
     */
    private static final String ID = "com.elneria.international.widget.common.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converted with the system display density: 8 dp at density 3 gives 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap square = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // An ARGB_8888 bitmap keeps the alpha channel that the transparent corners need.
        Bitmap result = pool.get(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The radius is capped at half the shorter side: a 200×200 crop with a 300 px radius draws
        // with 100 px, which gives a full circle.
        float r = Math.min(radius, Math.min(square.getWidth(), square.getHeight()) / 2f);
        canvas.drawRoundRect(new RectF(0f, 0f, square.getWidth(), square.getHeight()), r, r, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
