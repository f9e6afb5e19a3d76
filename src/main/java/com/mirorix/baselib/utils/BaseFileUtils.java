/*
 * Static helpers for the app's cache folder on external storage and for plain file work.
 * getCachePath builds the folder path from the storage root and package name. getCacheSize walks
 * that folder with getFolderSize, and getCacheSizeWithUnit turns the byte count into text through
 * BaseTransformUtils.formatNumber. copyFile streams one file into another, and deleteFile clears
 * the files out of a directory tree.
 */
package com.mirorix.baselib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作的工具类
 *
 */
public class BaseFileUtils {
    /**
     * 获取应用缓存存放位置
     * @param context
     * @return
     */
    public static String getCachePath(Context context){
        // Only builds the string; the folder is neither created nor checked here.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                +"/Android/data/"+context.getPackageName()+"/cache";
    }

    /**
     * 复制单个文件
     *
     * @param oldFile 原文件
     * @param newFile 复制后的文件
     * @return 是否复制成功
     */
    public static Boolean copyFile(File oldFile, File newFile) {
        try {
            // The target is created before the source is checked, so a false return for a missing
            // source can leave an empty new file.
            if (!newFile.exists())
                newFile.createNewFile();
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldFile.getAbsolutePath()); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newFile.getAbsolutePath());
                    // Copies in chunks of up to 1444 bytes, and write uses length so a short last
                    // chunk is written at its real size.
                    byte[] buffer = new byte[1444];
                    int length;
                    int bytesum = 0;
                    while ((length = inStream.read(buffer)) != -1) {
                        bytesum += length; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, length);
                    }
                } finally {
                    // The nested finally still closes the output when closing the input throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null)
                            fs.close();
                    }
                }
            }else {
                return false;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Any exception, including one from createNewFile or a close, ends as false.
            return false;
        }
        return true;
    }

    /**
     * 删除目录及其子目录下的所有文件
     *
     * @param path 目录
     */
    public static void deleteFile(File path) {

        File[] files = path.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, so such a path is left
        // untouched.
        if (files == null) {
            return;
        }
        // Only files are deleted; the emptied subdirectories and path itself remain.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteFile(files[i]);
            } else {
                files[i].delete();
            }
        }

    }

    /**
     * 获取缓存大小（单位自适应）
     *
     * @param context
     * @return
     */
    public static String getCacheSizeWithUnit(Context context) {
        long size = getCacheSize(context);

        // Each threshold is ten of the unit, e.g. 5 gives "5 Byte", 5000 gives 5000/1024 = "4.88
        // KB", and 20971520 exceeds the MB limit and gives "0.02 GB".
        if (size < 10) {
            return BaseTransformUtils.formatNumber(size, 2) + " Byte";
        } else if (size <= 10 * 1024) {
            return BaseTransformUtils.formatNumber(size / 1024F, 2) + " KB";
        } else if (size <= 10 * 1024 * 1024) {
            return BaseTransformUtils.formatNumber(size / 1024F / 1024F, 2) + " MB";
        } else {
            return BaseTransformUtils.formatNumber(size / 1024F / 1024F / 1024F, 2) + " GB";
        }
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    public static long getCacheSize(Context context) {

        File file = new File(getCachePath(context));

        return getFolderSize(file);

    }

    /**
     * 递归方法 计算文件的大小
     *
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {

        long size = 0;
        // Returns 0 when file is a plain file or cannot be listed.
        File[] fileList = file.listFiles();

        if (fileList == null) {
            return 0;
        }

        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                if (fileList[i].exists()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(fileList[i]);
                        // Each file's size is taken from available() on a fresh stream, and a file
                        // that fails to open or read adds nothing.
                        size = size + fis.available();
                        fis.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
}
