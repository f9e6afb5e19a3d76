/*
 * Stores bitmaps as files under the app cache folder, in a temp or an image subfolder, with names
 * built from a hash of the caller's key. Writes and deleteDir hold the instance lock, while reads
 * check for the file and decode it without the lock.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：isTemp为true的放在临时目录（用后整体清除），否则放在图片目录；文件名由key算出
 */
public class FileCacheUtils {

    /**
     * Created lazily by getInstance; the public constructor can still make separate instances that
     * use the same folders.
     */
    private static FileCacheUtils instance;
    private final File tempDir;
    private final File imageDir;

    public FileCacheUtils(Context context) {
        File root = context.getApplicationContext().getCacheDir();
        tempDir = new File(root, "temp");
        imageDir = new File(root, "image");
    }

    public static synchronized FileCacheUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileCacheUtils(context);
        }
        return instance;
    }

    private File getFile(String key, boolean isTemp) {
        // The name is the key's hash in hex, then "_" and the key's length; for example "abc"
        // gives "17862_3". Two keys with the same hash and length share one file.
        return new File(isTemp ? tempDir : imageDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /**
     * 保存图片，有透明度的存PNG，其余存JPEG
     */
    public synchronized void addBitmapToFile(String key, boolean isTemp, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        File file = getFile(key, isTemp);
        // Creates the temp or image folder on first write; the cache root itself comes from
        // getCacheDir.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG, while PNG is lossless and ignores it; an existing file
            // for the key is overwritten.
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so a failed write is not read back later as cached.
            file.delete();
        }
    }

    /**
     * 已缓存时返回文件路径，否则返回null
     */
    public String getCachaPath(String key, boolean isTemp) {
        if (key == null) {
            return null;
        }
        File file = getFile(key, isTemp);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public Bitmap getBitmapFromFile(String key, boolean isTemp) {
        String path = getCachaPath(key, isTemp);
        // decodeFile returns null when the file cannot be decoded, so null means the image is
        // either not cached or unreadable.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * 清空对应的缓存目录
     */
    public synchronized void deleteDir(boolean isTemp) {
        // Only files directly in the folder are deleted and the folder itself stays; listFiles
        // returns null when the folder does not exist yet.
        File[] files = (isTemp ? tempDir : imageDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
