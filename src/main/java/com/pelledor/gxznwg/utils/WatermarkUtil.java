/*
 * Stamps a one-line text caption onto photos and stores them as JPEG files in the external storage
 * folder held in tbsReaderTemp, alongside helpers for camera capture targets and URI handling.
 * CreateBitmapWithWatermark builds the caption, has CreateWatermark render it into a 150-pixel
 * strip, draws that strip over a mutable copy of the photo and passes the copy to saveFile.
 * saveFile writes the file and then broadcasts a media scan so the gallery picks it up.
 * createImageUri and createImageFile prepare places a camera can write to, getRealFilePath turns a
 * file or content URI into a path, and deleteUri removes an image by whichever of those routes
 * fits.
 */
package com.pelledor.gxznwg.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.os.EnvironmentCompat;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WatermarkUtil {

    /**
     * Evaluated once at class load; saveImage, saveFile and createImageFile all write into this
     * folder, named Xiaotianqi, at the external storage root.
     */
    public static String tbsReaderTemp = Environment.getExternalStorageDirectory()
            + File.separator + "Xiaotianqi";

    public static Bitmap CreateWatermark(int width, String waterName){
        // The strip is as wide as the photo and a fixed 150 pixels tall; the 50-pixel text starts
        // at the left edge on a baseline at y = 100, so text longer than the width is cut off at
        // the right edge.
        Bitmap icon = Bitmap.createBitmap(width, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint photoPaint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        photoPaint.setColor(Color.YELLOW);// 设置字体颜色
        photoPaint.setTypeface(font);
        photoPaint.setTextSize(50);
        photoPaint.setFilterBitmap(true);
        canvas.drawText(waterName, 0, 100, photoPaint);
        return icon;
    }

    /**
     * Returns the saved file's path, or null when source is null or saveFile fails; source itself
     * is left unchanged.
     */
    public static String CreateBitmapWithWatermark(Context context, Bitmap source, String address){
        if(source == null){
            return null;
        }
        String prefix_img = "fangLei";
        Date now = new Date();
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(now);
        String mytxt = prefix_img+date;
        // The caption is a leading space, the prefix, the yyyyMMdd_HHmmss stamp, then the two
        // labels, with the address after the second one.
        mytxt = " "+mytxt+" 拍摄账号: "+" 地址: "+address;
        Bitmap waterBitmap = WatermarkUtil.CreateWatermark(source.getWidth(), mytxt);
        int sWidth = source.getWidth();
        int sHeight = source.getHeight();
        int wWidth = waterBitmap.getWidth();
        int wHeight = waterBitmap.getHeight();
        // Drawing needs a mutable bitmap, so the photo is copied with its own config.
        Bitmap inbitmap = source.copy(source.getConfig(), true);
        Canvas canvas = new Canvas(inbitmap);
        canvas.drawBitmap(source, 0, 0, null);
        // Because the strip is as wide as the photo, x works out to 5 and y to the height minus
        // 145: for a 1080 x 1920 photo the strip lands at (5, 1775), so its last 5 rows and
        // columns fall outside the image.
        canvas.drawBitmap(waterBitmap, sWidth - wWidth + 5, sHeight - wHeight + 5, null);// 在右下角画出水印
        canvas.save();
        canvas.restore();

        // The name has a one-millisecond resolution, so photos saved in the same second get
        // separate files.
        return WatermarkUtil.saveFile(context, inbitmap, prefix_img+date+new SimpleDateFormat("_SSS",Locale.getDefault()).format(now));

    }


    // 保存图片
    public static Boolean saveImage(Context cx, Bitmap bm) {
        // Returns true only when compress reports success and nothing was thrown; any exception,
        // including a missing tbsReaderTemp folder, yields false.
        boolean flag = false;
        try {
            // 指定我们想要存储文件的地址
            long imageName = System.currentTimeMillis();
            String photoname = "Capture_PHOTO_NAME_POSTFIX_SDF.format(new Date())";
            // createTempFile inserts a generated string between the prefix and the .jpg suffix, so
            // repeated calls do not overwrite each other, and it creates the file empty before it
            // is written.
            File file = File.createTempFile(photoname, ".jpg",
                    new File(tbsReaderTemp));
            if (!file.exists()) {
                // 逐级创建目录
                file.mkdirs();
            }
            // The try block closes the stream even when compress throws; quality 100 keeps the
            // most JPEG detail.
            try (BufferedOutputStream fos = new BufferedOutputStream(
                    new FileOutputStream(file))) {
                // 格式为 JPG
                flag = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 保存图片
     * @param context
     * @param bm
     * @param name
     * @return
     */
    public static String saveFile(Context context, Bitmap bm, String name) {
        // Creates the fangLei folder as a side effect; the file itself goes into tbsReaderTemp,
        // whose folders the next line creates.
        createCustomCameraOutPath(context);
        new File(tbsReaderTemp).mkdirs();
        String filePath = tbsReaderTemp + File.separator ;
        String imageName = name+".jpg";
        // An existing file with this name is overwritten, since FileOutputStream truncates it.
        File myCaptureFile = new File(filePath + File.separator + imageName);
        BufferedOutputStream bos = null;
        boolean isSave = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Quality 80; compress returns false without throwing when encoding fails, which also
            // leaves isSave false.
            isSave = bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (Exception e) {
            Log.d("sdf", "保存失败");
        }  finally {
            // An error from flush or close marks the save as failed. No stream means opening
            // the file failed.
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (Exception e) {
                isSave = false;
            }
        }
        //通知Android系统更新图库
        if(isSave){
            // Only a successfully written file is announced to the media scanner; on failure null
            // is returned and nothing is broadcast.
            sendBroadcastForNewFile(context, myCaptureFile);
        } else {
            return null;
        }

        Log.d("sdf", "保存成功"+myCaptureFile.getPath());

        // The path is returned only when the write succeeded.
        return myCaptureFile.getPath();

    }

    /**
     * 通知保存图片到本地相册
     * @param ctx
     * @param photoFile
     */
    public static void sendBroadcastForNewFile(Context ctx, File photoFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photoFile);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }


    /**
     * 创建图片地址uri
     *
     * @return
     */
    public static Uri createImageUri(Context context) {
        // Inserts an empty row into the external image table when external storage is mounted,
        // otherwise into the internal one, and returns the new row's content URI for a camera to
        // write into.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * 创建调用系统照相机待存储的临时文件
     *
     * @return
     */
    public static File createImageFile() {
        // A second-resolution timestamp without an extension becomes the file name, so two calls
        // within the same second yield the same File.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File tempFolder = new File(tbsReaderTemp);
        if (!tempFolder.exists()) {
            // mkdir creates only the last folder level; its parent here is the external storage
            // root.
            tempFolder.mkdir();
        }
        File tmpFile = new File(tempFolder, timeStamp);
        String state = EnvironmentCompat.getStorageState(tmpFile);
        // Returns null when the storage holding the file is not mounted; only the path is built
        // here, no file is created.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return tmpFile;
        }

        return null;
    }

    /**
     * 解析保存在uri的图片并返回
     *
     * @param uri
     * @return
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        // A URI without a scheme is treated as a plain path, like a file URI; any scheme other
        // than file or content returns null.
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Reads the DATA column of the first row; when no row comes back or the column is
            // absent, data stays null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 删除uri对应的存储数据文件
     *
     * @param contex
     * @param uri
     */
    public static void deleteUri(Context contex, Uri uri) {
        try {
            // Content URIs are deleted through the resolver; anything else is resolved to a path
            // and removed as a regular file, and a null path makes the File constructor throw,
            // which the catch absorbs.
            if (uri.toString().startsWith("content://")) {
                contex.getContentResolver().delete(uri, null, null);
            } else {
                File file = new File(getRealFilePath(contex, uri));
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义保存路径
     *
     * @return
     */
    private static String createCustomCameraOutPath(Context context) {
        File file;
        // checkedAndroid_Q returns false, so the branch taken is the fangLei folder at the
        // external storage root.
        if(checkedAndroid_Q()){//Android 10分区存储
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            File dPath = Environment.getExternalStorageDirectory();
            file = new File(dPath.getAbsolutePath() + File.separator + "fangLei");
            if(!file.exists()) {
                file.mkdirs();
            }
        }
        // The returned path ends with a separator; it is null only when getExternalFilesDir gives
        // null.
        return file!=null?file.getAbsolutePath() + File.separator:null;
    }

    /**
     * Android 10分区存储判断
     * @return
     */
    public static boolean checkedAndroid_Q(){
        // Fixed at false, so createCustomCameraOutPath always takes the pre-Android 10 branch.
        return false;
    }

    /**
     * Android 11存储权限判断
     * @return
     */
    public static boolean checkedAndroid_R(){
        // Fixed at false as well.
        return false;
    }

}
