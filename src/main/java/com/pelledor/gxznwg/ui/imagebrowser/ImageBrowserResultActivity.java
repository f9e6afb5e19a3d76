/*
 * Gets a single final image by camera capture, cropping or both, then returns it to the
 * image-taking screen. onCreate chooses the route: a restored instance waits for its pending
 * result, an empty "Path" opens the camera after the permission check, and a given path goes
 * straight to the square cropper. onActivityResult joins the steps: a camera photo is either
 * handed back directly (ZOOM or TAKE mode) or passed to the cropper (CROP mode), and a crop result
 * goes to TakeImageActivity.handler, after which every activity in group 2 is finished. The static
 * helpers at the end downsample a file by dimensions and then by JPEG quality, or write a bitmap
 * to a file.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Window;

import com.soundcloud.android.crop.Crop;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.utils.ActivityCollector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 最终结果展示
 */

public class ImageBrowserResultActivity extends Activity {

    private Context mContext;
    /**
     * Camera output file or crop source; saved in onSaveInstanceState so a recreated activity
     * still knows where the camera wrote.
     */
    private String path = "";
    /**
     * Crop output file, reported to the handler once the crop succeeds.
     */
    private String outPath = "";
    /**
     * Null when the intent has extras but no "FeedbackActivity" string; stays empty when there are
     * no extras, and the check in onActivityResult tests only for null.
     */
    private String activityFrom = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        mContext = ImageBrowserResultActivity.this;
        // Registers in group 2, so finishAll(2) after a result also closes the other screens of
        // this flow.
        ActivityCollector.addActivity(this, 2);

        // Asks for read and write storage at start-up on versions above Lollipop; the camera and
        // crop paths below do not wait for the answer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {   //没有写入权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);     //申请读写权限
            }
        }

        Intent intent = getIntent();
        if (intent.getExtras() != null)
            activityFrom = intent.getExtras().getString("FeedbackActivity");

        path = getIntent().getStringExtra("Path");
        // After recreation only the saved paths come back and nothing is relaunched; the pending
        // camera or crop result arrives in onActivityResult.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            outPath = savedInstanceState.getString("outPath");
        } else if (path == null || path.length() == 0) {
            checkPermissionAndCamera();
        } else {
            CropImage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
        outState.putString("outPath", outPath);
    }

    /**
     * Builds a timestamped .jpg path under the app's external Pictures folder and gives the camera
     * a FileProvider URI for it; the result returns with request code 250.
     */
    private void TakePhotoByCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // mkdir creates only the last folder; the Pictures folder itself comes from
        // getExternalFilesDir.
        String TempPicPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/Xiaotianqi";
        File tempFile = new File(TempPicPath);
        if (!tempFile.exists())     //文件夹
            tempFile.mkdir();

        File file = new File(TempPicPath, System.currentTimeMillis() + ".jpg");
        path = file.getPath();
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        startActivityForResult(intent, 250);
    }


    /**
     * Request code used for all storage permission requests here; onRequestPermissionsResult acts
     * only on 256, so these answers trigger nothing.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 申请相机、写权限和读权限
     */
    public void persionFunc(){
        //申请写入权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

            //请求权限
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
        }
        // Checks write access again right after the request, which has not been answered yet, so a
        // missing permission shows the settings dialog at once.
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {    //没有写入权限
                Log.d("TakePhotoByCamera", "TakePhotoByCamera: 没有写权限");
                //申请读写权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                 showPermissionDialog();
            } else {    //有写入权限
                Log.d("TakePhotoByCamera", "TakePhotoByCamera: 有写权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera when CAMERA and ACCESS_FINE_LOCATION are both granted; otherwise it
     * requests CAMERA and RECORD_AUDIO with code 256, and the camera opens from the result
     * callback.
     */
    public void checkPermissionAndCamera(){
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED && android.support.v4.app.ActivityCompat
                .checkSelfPermission(this, Manifest.permission
                        .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //权限同时获取
            TakePhotoByCamera();
        } else {
            //进行权限请求
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission
                            .RECORD_AUDIO},
                    256);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live CAMERA permission rather than grantResults, so the camera opens once the
        // camera permission is granted, whatever was decided for the other permissions.
        if (requestCode == 256 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            TakePhotoByCamera();
        }
    }

    /**
     * 提示打开设置
     */
    private void showPermissionDialog() {
        // The dialog cannot be cancelled; "设置" opens the system app-details page for this package,
        // built from the "package:" scheme plus the package name.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("帮助");
        alertBuilder.setMessage("当前应用缺少必要权限。请点击\\\"设置\\\"-打开所需权限");
        alertBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertBuilder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * 得到SD卡的路径
     */
    public String getSDPath() {
        // The SD card root is returned when external storage is mounted, else the app files directory.
        File sdDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory() : getFilesDir();
        return sdDir.toString();
    }

    /**
     * 开始裁剪
     */
    private void CropImage() {
        // The crop output goes under /Xiaotianqi in the storage root from getSDPath, and the file
        // is named by the current time in milliseconds.
        outPath = getSDPath() + "/Xiaotianqi";
        File outDir = new File(outPath);
        if (!outDir.exists())     //文件夹
            outDir.mkdir();
        outPath = new File(outPath, System.currentTimeMillis() + ".jpg").getPath();
        Uri source = Uri.fromFile(new File(path));
        Uri output = Uri.fromFile(new File(outPath));
        // Crops to a square no larger than OutPut on each side; the result comes back with
        // Crop.REQUEST_CROP.
        Crop.of(source, output).withMaxSize(BitmapController.OutPut, BitmapController.OutPut).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only success and cancel are handled; other result codes leave the activity open.
        if (resultCode == RESULT_OK) {
            // A finished crop goes to the handler with its output path, then the whole group
            // closes.
            if (requestCode == Crop.REQUEST_CROP) {  //裁剪结果
                TakeImageActivity.handler.onImageCropped(outPath);
                ActivityCollector.finishAll(2);
            } else if (requestCode == 250) {    //照相结果，选择是否进行裁剪
                // ZOOM and TAKE use the camera photo as it is; CROP sends it on to the cropper.
                if (BitmapController.Mode == BitmapController.ZOOM || BitmapController.Mode == BitmapController.TAKE) {
                    // Feedback route: puts the photo path in "path" on the starting intent and
                    // sets it as the result, with code RESULT_CANCELED, before closing the group.
                    if (activityFrom != null) {     //来自于投诉图片采集
                        Intent intent = getIntent();
                        intent.putExtra("path", path);
                        setResult(RESULT_CANCELED, intent);
                        runOnUiThread(() -> ActivityCollector.finishAll(2));

                    } else {    //一般调用图片
                        Log.d("TakePhotoByCamera", "result 一般调用图片");
                        // Adds the new photo to the shared selection first, so the zoom list built
                        // below includes it.
                        BitmapController.addorRemoveTempPath(mContext, path);
                        TakeImageActivity it =  new TakeImageActivity();
                        it.onImageTook();
                        // Clears zoomPathList, then passes realPathList to takeZoomPathList.
                        BitmapController.zoomPathList.clear();
                        BitmapController.takeZoomPathList(this, BitmapController.realPathList, 0L);
                        ActivityCollector.finishAll(2);
                    }
                } else if (BitmapController.Mode == BitmapController.CROP) {
                    // Adds the photo to the temp selection and starts the square crop on it; the
                    // flow then ends in the Crop.REQUEST_CROP branch.
                    Log.d("TakePhotoByCamera", "result 图片保存失败");
                    BitmapController.addorRemoveTempPath(mContext, path);
                    CropImage();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {      //返回上一页面
            finish();
        }
    }

    /**
     * Does nothing for a null bitmap; the stream is closed by try-with-resources, and errors are
     * only logged.
     */
    public static void savePicToSdkcard(String filepath, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(filepath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downsamples the file so its longer side comes near 480 px (landscape) or 800 px (portrait),
     * then hands the bitmap to compressImage.
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设为true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds the call returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //缩放的目标高宽
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        int be = 1;//be=1表示不缩放
        // Integer scale factor from the longer side, e.g. 4000x3000 gives (int)(4000/480) = 8 and
        // 3000x4000 gives (int)(4000/800) = 5; a square image matches neither branch and stays at
        // 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a factor of 0 so the decoder always gets a sample size of at least 1.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时把options.inJustDecodeBounds 设回false
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then lowers the quality in steps of 10 until the
     * bytes fit, and decodes the last encoding into a new bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // For example, if quality 100 gives 250 KB and quality 90 gives 120 KB, the loop
        // re-encodes at 90 and 80 and stops when the result is below the limit.
        int options = 90;
        // Integer KB division means the loop stops once the data is below 101*1024 = 103424 bytes.
        // Quality steps 90, 80, 70 and so on, down to 0.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The decoded bitmap has the same pixel size as the input, so only the JPEG artefacts
        // change; its memory use does not shrink.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
