/*
 * Glide bitmap transformation that rounds image corners with a 5dp radius, converted to pixels for
 * the given context. Glide uses equals, hashCode and updateDiskCacheKey to recognise identical
 * transformations in its memory and disk caches, so all three depend on the ID string and the
 * radius.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换，圆角半径5dp
 */
public class RoundTransformation extends BitmapTransformation {

    private static final String ID = "com.pelledor.gxznwg.utils.RoundTransformation";
    private final int radius;

    public RoundTransformation(Context context) {
        radius = DensityUtil.dip2px(context, 5);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Because the key includes the pixel radius, an image rounded at another screen density
        // gets its own cache entry.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
