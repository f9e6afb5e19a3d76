package com.mirorix.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.mirorix.baselib.R;

public class ImageUtils {
    /**
     * 压缩图片
     *
     * @param context 上下文
     * @param drawRec 图片在Drawable的id
     * @param dstW    想要压缩成的宽
     * @param dstH    想要压缩成的高
     * @return 压缩后的Drawable
     */
    public static Drawable zoomImage(Context context, int drawRec, int dstW, int dstH) {
        Resources resources = context.getResources();
        // The whole resource is decoded before scaling. The aspect ratio is not kept when
        // dstW:dstH differs from the source.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, drawRec), dstW, dstH, true);
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 压缩图片高度宽度相同
     *
     * @param context 上下文
     * @param drawRec 图片在Drawable的id
     * @param dstWH   想要压缩成的宽高
     * @return 压缩后的Drawable
     */
    public static Drawable zoomImage(Context context, int drawRec, int dstWH) {
        return zoomImage(context, drawRec, dstWH, dstWH);
    }

    /**
     * 仅仅获取指定大小的Bitmap
     *
     * @param context 上下文
     * @param drawRec 图片在Drawable的id
     * @param dstW    想要的宽
     * @param dstH    想要的高
     * @return Bitmap
     */
    public static Bitmap zoomBitmapFromDrawable(Context context, int drawRec, int dstW, int dstH) {
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawRec);
        // The result may have a different aspect ratio from the source, since both sides are set
        // directly.
        bitmap = Bitmap.createScaledBitmap(bitmap, dstW, dstH, true);
        return bitmap;
    }

    /**
     * 将图片转视图
     *
     * @param ctx
     * @param drawableId
     * @param w
     * @param h
     * @return
     */
    public static View zoomImageToView(Context ctx, int drawableId, int w, int h) {
        // The layout must hold an ImageView with id iv_icon, or the cast fails.
        View view = View.inflate(ctx, R.layout.view_multi_image, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        iv.setImageDrawable(zoomImage(ctx, drawableId, w, h));
        return view;
    }

    /**
     * Square variant: the same value is used for width and height.
     */
    public static View zoomImageToView(Context ctx, int drawableId, int widthHeight) {
        return zoomImageToView(ctx, drawableId, widthHeight, widthHeight);
    }


    public static View zoomImage2View(Context ctx, int drawableId, int widthHeight) {
        // Unlike zoomImageToView, the size first goes through HeightUtils.x, and the int cast
        // drops any fraction.
        int ix = (int) HeightUtils.x(widthHeight);
        return zoomImageToView(ctx, drawableId, ix);
    }

    public static View zoomImage2View(Context ctx, int drawableId, int iwidth, int iheight) {
        // Both sides go through HeightUtils.x, so the result stays consistent with the square
        // variant above.
        int ix = (int) HeightUtils.x(iwidth);
        int iy = (int) HeightUtils.x(iheight);
        return zoomImageToView(ctx, drawableId, ix, iy);
    }
}
