/*
 * Holds the image picker's selection state in static fields shared by every caller: a map of
 * picked images keyed by path, a count kept equal to its size, and lists of full-size and
 * thumbnail paths. addorRemoveTempPath toggles picks within MaxCount, and takeRealPathList copies
 * the picks in pick order. takeZoomPathList shrinks them one at a time through
 * BitmapCompressUtils, caches each thumbnail and finally notifies TakeImageActivity.handler. reset
 * clears the selection.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.pelledor.gxznwg.ui.imagebrowser.TakeImageActivity;
import com.pelledor.gxznwg.utils.FileCacheUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BitmapController {

    public static final int TAKE = 0, ZOOM = 1, CROP = 2;

    public static int Mode = TAKE; // 当前模式
    /**
     * Checked in addorRemoveTempPath: with a value of 1 and one pick already held, a second pick
     * is refused.
     */
    public static int MaxCount = 1;// 最大选择数
    public static int OutPut = 300;// 剪切的时候多少像素
    public static List<String> realPathList = new ArrayList<>(); // 选择好后大图集合
    public static List<String> zoomPathList = new ArrayList<>(); // 列表小图集合

    /**
     * Keyed by imagePath, so a pick is identified by its path; iteration follows pick order.
     */
    public static LinkedHashMap<String, ImageItem> TempImageItemMap = new LinkedHashMap<String, ImageItem>();
    public static int Count = 0;/*当前选择图片计数器*/

    /**
     * Counter used to name thumbnail cache files. It grows across calls, and reset does not rewind
     * it.
     */
    private static int index = 1;


    /**
     * Reads only the image bounds, then requests a decode with one side pinned to 200. When height
     * is less than width, a width of 4000 and height of 3000 give reqWidth 200 and reqHeight
     * 4000*200/3000 = 266. Otherwise, a width of 3000 and height of 4000 give reqWidth 266 and
     * reqHeight 200.
     */
    public static void revitionImageSize(final Context context, final long opt, String path,  BitmapCompressUtils.OnDecodedFListener listener) {
        final double MAXSIZE = 200;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outHeight < options.outWidth) {
                Log.d("缩小图片集", ":options.outHeight < options.outWidth` " + context);
                BitmapCompressUtils.decodeBitmapFromPath(context, opt,  path, (int) MAXSIZE, (int) (options.outWidth * MAXSIZE / options.outHeight), listener);
            } else {
                BitmapCompressUtils.decodeBitmapFromPath(context, opt,  path, (int) (options.outHeight * MAXSIZE / options.outWidth), (int) MAXSIZE, listener);
            }
        } catch (IOException e) {
            // On IOException, such as a missing file, the listener is called with a null bitmap.
            e.printStackTrace();
            listener.ondecoded(opt, null);
        }
    }


    // 返回值表示当前操作是反选还是选择,若正常添加返回true，若从已存在图list集合里移除返回false，超过最大选择数返回false
    public static boolean addorRemoveTempPath(Context context, ImageItem item) {
        // The lookup is by path, so the String overload below, which builds a fresh ImageItem,
        // still removes a pick that was added from a MediaStore item with the same path.
        if (TempImageItemMap.get(item.imagePath) != null) {
            Log.d("addorRemoveTempPath", "addorRemoveTempPath:已经存在图片，移除");
            TempImageItemMap.remove(item.imagePath);
            Count--;
            return false;
        } else {
            if (Count >= MaxCount) {
                Toast.makeText(context, "最多只能选择" + MaxCount + "张图片！", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Log.d("addorRemoveTempPath", "addorRemoveTempPath: 把选中图片放入或移出临时Map  -   添加成功");
                TempImageItemMap.put(item.imagePath, item);
                Count++;
                return true;
            }
        }
    }

    public static boolean addorRemoveTempPath(Context context, String path) {
        ImageItem item = new ImageItem();
        item.imagePath = path;
        return addorRemoveTempPath(context, item);
    }

    // 生成小图片
    public static void takeZoomPathList(final Context context, final List<String> path, final long index) {
        // Processes the path entries one at a time, with each callback starting the next decode,
        // so index must be a valid position and path must be modifiable. The index parameter is
        // the list position, while BitmapController.index names the cache file.
        final FileCacheUtils mFileCacheUtils = new FileCacheUtils(context);
        revitionImageSize(context, index, path.get((int) index), new BitmapCompressUtils.OnDecodedFListener() {
            @Override
            public void ondecoded(long opt, Bitmap map) {
                long next = index + 1;
                if (map != null) {
                    mFileCacheUtils.addBitmapToFile(String.valueOf(BitmapController.index), true, map);
                    zoomPathList.add(mFileCacheUtils.getCachaPath(String.valueOf(BitmapController.index), true));
                    BitmapController.index++;
                } else {
                    // An unreadable pick leaves the selection, so zoomPathList stays aligned with realPathList.
                    TempImageItemMap.remove(path.remove((int) index));
                    Count = TempImageItemMap.size();
                    // The removal shifted later entries down, so the same position is tried again.
                    // With [a, b, c] and b failing at 1, the list becomes [a, c] and c is decoded
                    // at 1.
                    next = index;
                }
                if (next < path.size()) {
                    Log.d("缩小图片集", "ondecoded:111111` ");
                    takeZoomPathList(context, path, next);
                } else {
                    Log.d("缩小图片集", "ondecoded:222222 ");
                    // Fires once, after the last entry. If a decode never calls back, as when the
                    // Activity is finishing, the chain stops and this line is never reached.
                    TakeImageActivity.handler.onImageNarrow();
                }
            }

        });
    }

    // 生成大图片
    public static void takeRealPathList() {
        // Rebuilt from the map on each call, in pick order.
        realPathList.clear();
        if (TempImageItemMap != null) {
            for (Map.Entry<String, ImageItem> entry : TempImageItemMap.entrySet()) {
                ImageItem tempItem = entry.getValue();
                Log.d("图片文件路径", "takeRealPathList: " + tempItem.imagePath);
                realPathList.add(tempItem.imagePath);
            }
        } else {
            Log.d("图片文件路径", "TempImageItemMap 为空: ");
        }
    }

    /**
     * Leaves realPathList, the file counter, MaxCount and Mode unchanged.
     */
    public static void reset() {
        zoomPathList.clear();
        TempImageItemMap.clear();
        Count = 0;
    }
}
