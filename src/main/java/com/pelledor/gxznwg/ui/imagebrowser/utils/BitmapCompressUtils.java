/*
 * Decodes images at reduced sizes in two styles. The methods that take a listener cast the context
 * to an Activity and return early if it is finishing. They then ask Glide to load a path, a
 * resource id, a byte array or a cached copy of a bitmap into a SimpleTarget of the requested
 * size, and the result comes back through OnDecodedFListener tagged with the caller's time value.
 * The methods that return a Bitmap decode synchronously with BitmapFactory, either by sampling a
 * file or by cropping or scaling a resource.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelledor.gxznwg.utils.FileCacheUtils;

public class BitmapCompressUtils {

    /**
     * 通过选择大小解析位图，
     * 防止返回太大的图片
     *
     * @param path 要解析的图片路径
     * @param reqWidth  重新读取的宽度
     * @param reqHeight 重新读取的高度
     * @param listener 解析完成后的回调
     */
    public static synchronized void decodeBitmapFromPath(final Context context, final long time, String path, int reqWidth,
                                                         int reqHeight, final OnDecodedFListener listener) {
        // A non-Activity context throws ClassCastException at the cast, which is caught and
        // printed, and a finishing Activity returns early. In both cases, as with a null context,
        // the listener is never called.
        if (context != null) {
            try {
                if (((Activity) context).isFinishing()) return;
                // synchronized covers only issuing the request; Glide delivers the bitmap later,
                // sized to fit reqWidth by reqHeight.
                Glide.with(((Activity) context)).asBitmap().load(path).into(new SimpleTarget<Bitmap>(reqWidth,
                        reqHeight) {
                    @Override
                    public void
                    onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.ondecoded(time, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Only this path variant reports failure. It passes null with the same
                        // time so the caller can match it to its request.
                        listener.ondecoded(time, null);
                    }
                });
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Works in two passes: the first reads only the bounds, the second decodes with a sample size.
     * Taking the smaller rounded ratio keeps both sides near or above the request. A 4000x3000
     * file asked for 1000x1000 gives ratios 3 and 4, so the sample size is 3. An image no larger
     * than the request on both sides keeps size 1.
     */
    public static synchronized Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 计算 inSampleSize 的值
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 根据选择的大小解析图片资源
     *
     * @param resId  资源ID
     * @param reqWidth  重新读取的宽度
     * @param reqHeight 重新读取的高度
     * @param listener 解析完成后的回调
     */
    public static synchronized void decodeBitmapFromResource(final Context context, final long time, final int resId, int reqWidth, int reqHeight, final OnDecodedFListener listener) {
        if (context != null) {
            try {
                if (((Activity) context).isFinishing()) return;
                // There is no onLoadFailed override here, so a failed load never calls the
                // listener.
                Glide.with(((Activity) context)).asBitmap().load(resId).into(new SimpleTarget<Bitmap>(reqWidth,
                        reqHeight) {
                    @Override
                    public void
                    onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.ondecoded(time, resource);
                    }
                });
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Decodes the full resource first, then takes one of three paths. If it is larger on both
     * sides, ThumbnailUtils makes a center crop of exactly the requested size and recycles the
     * decoded original. If it is exactly equal, the original is returned. Otherwise each axis is
     * scaled on its own, so the aspect ratio can change: 300x100 asked for 200x200 is scaled by
     * about 0.67 and 2 and comes out 200x200.
     */
    public static synchronized Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        //加载要需要裁剪的图片
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidtn = (float) reqWidth / width;
        float scaleHeight = (float) reqHeight / height;
        if (width > reqWidth && height > reqHeight) {
            return ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else if (width == reqWidth && height == reqHeight) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidtn, scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            return newBitmap;
        }
    }

    /**
     * 根据选择的大小解析字节数据中的图片
     * @param data 字节数据
     * @param reqWidth   重新读取的宽度
     * @param reqHeight 重新读取的高度
     * @param listener 解析完成后的回调 */
    public static synchronized void decodeBitmapFromByteArray(final Context context, final long timestamp, byte[]
            data, int reqWidth, int reqHeight, final OnDecodedFListener listener) {
        if (context != null) {
            try {
                if (((Activity) context).isFinishing()) return;
                // Same Activity checks as the other listener variants; with no failure callback, a
                // byte array that cannot be decoded never reaches the listener.
                Glide.with(((Activity) context)).asBitmap().load(data).into(new SimpleTarget<Bitmap>(reqWidth,
                        reqHeight) {
                    @Override
                    public void
                    onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.ondecoded(timestamp, resource);
                    }
                });
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Round-trips through a file: the bitmap is written to the cache under the timestamp as its
     * key, then Glide loads that file at the requested size.
     */
    public static synchronized void decodeBitmapFromBitmap(final Context context, final long timestamp, Bitmap reqbitmap, int reqWidth, int reqHeight, final OnDecodedFListener listener) {
        String reqImgURI = String.valueOf(timestamp);
        FileCacheUtils cacheUtils = new FileCacheUtils(context);
        // The write happens before the context checks, so the file is written even when no load
        // follows. The write and the path lookup use the same key and flag, so both point at the
        // same file.
        cacheUtils.addBitmapToFile(reqImgURI, false, reqbitmap);

        if (context != null) {
            try {
                if (((Activity) context).isFinishing()) return;
                Glide.with(((Activity) context)).asBitmap().load(cacheUtils.getCachaPath(reqImgURI, false)).into(new
                        SimpleTarget<Bitmap>(reqWidth,
                                reqHeight) {
                            @Override
                            public void
                            onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                listener.ondecoded(timestamp, resource);
                            }
                        });
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * opt echoes the time or timestamp passed to the decode call; map is null on the failures that
     * are reported.
     */
    public interface OnDecodedFListener {
        void ondecoded(long opt, Bitmap map);
    }
}
