/*
 * Loads a network image with Glide as a bitmap and shows it in an ImageView. Before setting the
 * bitmap it resizes the view's layout params to the given size, working out a zero width or height
 * from the image's aspect ratio.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageUtils {

    /**
     * 加载网络图片并按给定宽高显示；width或height为0时按图片比例算出另一边
     */
    public static void loadForImage(Context context, String url, final ImageView imageView, final int width, final int height) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int w = width;
                int h = height;
                // Integer arithmetic truncates; for example, width 300 for an 800×600 image gives
                // height 300 × 600 / 800 = 225.
                if (h == 0 && w > 0) {
                    h = w * resource.getHeight() / resource.getWidth();
                } else if (w == 0 && h > 0) {
                    w = h * resource.getWidth() / resource.getHeight();
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // When both sizes are zero or the view has no layout params, the view keeps its
                // current size and only the bitmap is set.
                if (params != null && w > 0 && h > 0) {
                    params.width = w;
                    params.height = h;
                    imageView.setLayoutParams(params);
                }
                imageView.setImageBitmap(resource);
            }
        });
    }
}
