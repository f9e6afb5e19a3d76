/*
 * Reads images from the device's external MediaStore and groups them into albums for an image
 * picker. GetLatelyImage returns the newest images. GetImagesBucketList runs
 * GetImagesBucketListsync on a new thread, which builds a recent-images bucket plus one bucket per
 * MediaStore bucket id and hands the result to a listener. Both skip rows of 1024 bytes or less
 * and rows whose file no longer exists. Results are cached in one shared list and rebuilt only
 * when the newest image path changes, which LastImgPath tracks, so the single instance from
 * getInstance keeps state across calls.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
    /**
     * Taken from the first context passed to getInstance; every query in this class goes through
     * it.
     */
    ContentResolver contentResolver;
    /**
     * Listeners receive this same list object. A refresh clears and refills it in place, so a
     * caller that keeps the reference sees the new contents.
     */
    private List<ImageBucket> ImageBucketList = new ArrayList<>();
    private static AlbumHelper instance;
    private AlbumHelper(Context context) {
        init(context);
    }
    Context mContext;
    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * helper bound to the first one.
     */
    public static AlbumHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumHelper(context);
        }
        return instance;
    }
    /**
     * Path of the newest image seen at the last refresh check. It starts empty, so the first check
     * that finds any image reports a change.
     */
    private String LastImgPath = "";

    /**
     * 初始化，给一些对象赋值
     */
    private void init(Context context) {
        if (mContext == null) {
            mContext = context;
            contentResolver = mContext.getContentResolver();
        }
    }

    /**
     * Returns up to count qualifying images, newest modified first. The counter is compared only
     * after an add, so a count of 1 yields just the newest image, while 0 or a negative count
     * never matches and collects every qualifying row.
     */
    public List<ImageItem> GetLatelyImage(int count) {
        List<ImageItem> ImageList = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        // Sorting by DATE_MODIFIED descending makes the first rows the most recent; an empty
        // result skips the loop and returns an empty list.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor.moveToFirst()) {
            int _id_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int DATA_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int DATE_Modified_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
            int DISPLAY_NAME_SIZE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

            int _counter = 0;
            do {
                // 遍历每条，以及每个字段每条数据
                String _id = cursor.getString(_id_IMAGE);
                String image_path = cursor.getString(DATA_IMAGE);
                long image_date_Modified = cursor.getLong(DATE_Modified_IMAGE);
                String image_size = cursor.getString(DISPLAY_NAME_SIZE);
                if (image_size != null) {
                    // SIZE is read as text and parsed, so a row of exactly 1024 is dropped and one
                    // of 1025 is kept.
                    if (Integer.parseInt(image_size) > 1024) {
                        if (!fileIsExists(image_path)) {
                            // A continue inside a do-while still evaluates moveToNext, so a
                            // missing file just moves on to the next row and does not count toward
                            // count.
                            continue;
                        }

                        ImageItem imageItem = new ImageItem();
                        imageItem.imageId = _id;
                        imageItem.imagePath = image_path;
                        imageItem.imageaddtime = image_date_Modified;
                        ImageList.add(imageItem);
                        _counter++;
                        if (_counter == count) {
                            break;
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ImageList;
    }

    // 得到图片集
    public interface OnImagesBucketListGot {
        void onGot(List<ImageBucket> ImageBucketList);
    }

    /**
     * Returns at once; the listener runs later on the new thread, not on the caller's thread.
     */
    public void GetImagesBucketList(final OnImagesBucketListGot listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetImagesBucketListsync(listener);
            }
        }).start();
    }

    /**
     * Asks for the single newest image and compares its path with LastImgPath, updating
     * LastImgPath either way. It returns true only when a newest image exists and its path
     * differs; with no images it returns false and leaves LastImgPath unchanged.
     */
    private boolean isShouldRefresh() {
        List<ImageItem> _LatelyImgList = GetLatelyImage(1);
        if (_LatelyImgList.size() != 0) {
            if (_LatelyImgList.get(0).imagePath.equals(LastImgPath)) {
                LastImgPath = _LatelyImgList.get(0).imagePath;
                return false;
            }
            LastImgPath = _LatelyImgList.get(0).imagePath;
            return true;
        }
        return false;
    }

    /**
     * 得到图片集
     *
     * 根据条件到内容提供者查询我们需要的数据
     */
    private synchronized void GetImagesBucketListsync(OnImagesBucketListGot listener) {
        // Insertion order is kept, so the recent bucket put in first stays first. Folder buckets
        // follow in the order of their newest image, because rows arrive newest first. Being
        // synchronized, the method makes concurrent GetImagesBucketList threads take turns on the
        // shared list.
        Map<String, ImageBucket> bucketMap = new LinkedHashMap<>();
        List<String> imageList2 = new ArrayList<>();
        // isShouldRefresh is on the left, so it always runs and keeps LastImgPath current. The
        // empty-list test forces a rebuild whenever the cache is empty, for example when no images
        // exist and isShouldRefresh returns false.
        if (isShouldRefresh() || ImageBucketList.size() == 0) {
            ImageBucketList.clear();
            // 最近图片数据准备
            ImageBucket _LatelyImgBucket = new ImageBucket();
            // The recent bucket holds at most 100 images, and its count is that list's size;
            // folder buckets instead count up by one per image below.
            List<ImageItem> _LatelyImageList = GetLatelyImage(100);
            _LatelyImgBucket.bucketName = "最近图片";
            _LatelyImgBucket.count = _LatelyImageList.size();
            _LatelyImgBucket.imageList = _LatelyImageList;
            // Put in before any folder key, so iteration lists this bucket first.
            bucketMap.put("1", _LatelyImgBucket);
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
            // 根据条件到内容提供者查询我们需要的数据
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor.moveToFirst()) {
                int _id_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int DATA_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int DISPLAY_NAME_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int BUCKET_ID_Image = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int DATE_Modified_IMAGE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                int DISPLAY_NAME_SIZE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

                do {
                    // 遍历每条，以及每个字段每条数据
                    String _id = cursor.getString(_id_IMAGE);
                    String image_path = cursor.getString(DATA_IMAGE);
                    String bucket_display_name = cursor.getString(DISPLAY_NAME_IMAGE);
                    String bucket_id = cursor.getString(BUCKET_ID_Image);
                    long image_date_Modified = cursor.getLong(DATE_Modified_IMAGE);
                    String image_size = cursor.getString(DISPLAY_NAME_SIZE);
                    // 用来装载每个目录下的图片路径，以及每个目录的名字
                    if (image_size != null) {
                        if (Integer.parseInt(image_size) > 1024) {
                            if (!fileIsExists(image_path)) {
                                continue;
                            }

                            ImageBucket bucket = null;
                            // 判断集合中是否有该文件的父路径
                            if (bucketMap.get(bucket_id) == null) {
                                bucket = new ImageBucket();
                                // 将当前父目录加入到父目录集合之中
                                bucket.bucketName = bucket_display_name;
                                bucketMap.put(bucket_id, bucket);
                            } else {
                                // 将存在于父目录集合中的父目录取出，当前图片加入到这个父目录的集合中
                                bucket = bucketMap.get(bucket_id);
                                bucket.bucketName = bucket_display_name;
                            }
                            // For folder buckets, count stays equal to the size of imageList.
                            bucket.count++;

                            ImageItem imageItem = new ImageItem();
                            imageItem.imageId = _id;
                            imageItem.imagePath = image_path;
                            imageItem.imageaddtime = image_date_Modified;
                            bucket.imageList.add(imageItem);// 将该图片封装为一个imageItem添加到image集合中
                        }
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();

            // Copies the buckets into the shared list in map order; nothing is copied when the
            // cached list was reused.
            Iterator<Map.Entry<String, ImageBucket>> iterator = bucketMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ImageBucket> entry = iterator.next();
                ImageBucket value = entry.getValue();
                ImageBucketList.add(value);
            }
        }
        // The listener is called even when no refresh happened, with the cached list, on the
        // worker thread.
        if (listener != null) {
            listener.onGot(ImageBucketList);
        }
    }

    /**
     * Returns false when the file is absent or when creating or checking it throws; for example, a
     * null path makes new File throw NullPointerException, which is caught here.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
