/*
 * Base activity that receives image-picking results and holds screen metrics for the module. On
 * create it restores or measures the display density and width into static fields, and the first
 * instance registers itself as the static handler that other screens call. Each callback logs and
 * clears Glide's memory cache, and the took and cropped callbacks also have BitmapController build
 * its path list. On destroy it leaves group 2 and deletes the file cache.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageHandler;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.FileCacheUtils;

public class TakeImageActivity extends BaseActivity implements ImageHandler {

    protected Context mContext;
    /**
     * Static so screens such as ImageBrowserVisitActivity can reach it without holding a
     * reference; it is set only when empty, so the first instance created stays the receiver.
     */
    public static ImageHandler handler;
    private FileCacheUtils mFileCacheUtils;

    //定义变量为屏幕的缩放密度
    public static float scale = -1;
    public static int phoneW;//屏幕的宽度
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext=this;
        mFileCacheUtils=new FileCacheUtils(mContext);
        if(savedInstanceState!=null)
        {
            scale=savedInstanceState.getFloat("scale", -1);
            phoneW=savedInstanceState.getInt("phoneW",0);
        }
        // -1 means neither an earlier instance nor saved state supplied the density, so it is read
        // from the display; a density of 2.0 on a screen 1080 pixels wide stores scale 2.0 and
        // phoneW 1080.
        if(scale==-1)
        {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density  = metric.density;
            scale=density;
            phoneW=metric.widthPixels;
        }
        if(handler==null)
        {
            handler=this;
        }
    }

    @Override
    public void onImageCropped(String uri)
    {
        Log.i("tag", "ImageCropped地址 :" + uri);
        // Each result callback clears Glide's memory cache, releasing images decoded while
        // browsing.
        Glide.get(mContext).clearMemory();
        BitmapController.takeRealPathList();
    }

    @Override
    public void onImageCropCancel()
    {
        Log.i("tag", "CropCancel");
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onImageTook()
    {
        Log.i("tag", "ImageTook");
        Glide.get(mContext).clearMemory();

        BitmapController.takeRealPathList();

    }

    @Override
    public void onImageCancel()
    {
        Log.i("tag", "ImageCancel");
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onImageNarrow()
    {
        Log.i("tag", "ImageNarrow");
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        //保存基础信息
        outState.putFloat("scale", scale);
        outState.putInt("phoneW", phoneW);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs for every subclass instance, so the cache directory is deleted whenever one of
        // these screens is destroyed.
        ActivityCollector.removeActivity(this,2);
        //将所有缓存区的内容强行清除
        mFileCacheUtils.deleteDir(true);
    }
}
