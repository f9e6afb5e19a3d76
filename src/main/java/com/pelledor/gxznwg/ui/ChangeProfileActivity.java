/*
 * Shows the stored user's avatar and name, and lets the user pick and crop a new avatar. onCreate
 * reads the User from BaseSharedPreferences, builds a FileCacheUtils, looks up the views, and then
 * setData downloads the avatar, writes it to the file cache and shows the cached file rounded.
 * changeIcon requests storage and camera permission before opening the picker popup, and the crop
 * callbacks inherited from TakeImageActivity either show the cropped file or reopen the picker.
 * BitmapController.reset is called after a crop result, after a cancel and in onDestroy.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.base.PermissionProxyActivity;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserLatelyPop;
import com.pelledor.gxznwg.ui.imagebrowser.TakeImageActivity;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.utils.FileCacheUtils;
import com.pelledor.gxznwg.utils.RoundTransformation;

public class ChangeProfileActivity extends TakeImageActivity {
    /**
     * Read once in onCreate, and must be set before setData, which reads img and userName from it.
     */
    private User user;
    private ImageView imageView;
    private EditText userName;
    private FileCacheUtils fileCacheUtils;
    /**
     * Path of the avatar file currently shown: first the cached copy of the download, then the
     * cropped file after a crop.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeprofile);
        context=this;
        user=BaseSharedPreferences.getInstance(context).getUserInfo();
        fileCacheUtils =new FileCacheUtils(context);
        init(0);
        // Runs after init so userName and imageView exist, and after fileCacheUtils is built
        // because the load callback uses it.
        setData();
    }

    @Override
    protected void init(int istop) {
        super.init(istop);
        imageView=(ImageView) findViewById(R.id.pro_icon);
        userName=(EditText)findViewById(R.id.pro_name);
    }

    private void setData(){
        // Memory and disk caching are both off, so each visit fetches user.img fresh instead of
        // showing a stale copy.
        Glide.with(context).asBitmap().load(user.img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The bitmap is written to the app's file cache under user.img, and the path is
                // then read back with the same url and flag.
                fileCacheUtils.addBitmapToFile(user.img,false,resource);
                imagePath = fileCacheUtils.getCachaPath(user.img,false);

                // The second load reads the local file, again without Glide caches, shows ic_icon
                // until it is ready, and rounds it with RoundTransformation.
                Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.mipmap.ic_icon).transform(new RoundTransformation(context)).into(imageView);
            }
        });
        // The user name is filled at once, while the avatar arrives later through the callback.
        userName.setText(user.userName);
    }

    public void change(View view){
    }

    public void changeIcon(View view){
        // Storage and camera are asked for in one call, since the picker can use either gallery
        // files or the camera.
        final String[] permission={PermissionProxyActivity.PERMISSION_EXTERNAL_STORAGE, PermissionProxyActivity.PERMISSION_CAMERA};
        CheckPermission(mContext, true, permission, new PermissionProxyActivity.PermissionListened() {
            @Override
            public void isgot(String permission, boolean gotIt) {
                // The picker opens only when the listener reports the permission as granted; on
                // refusal nothing happens.
                if (gotIt) {
                    new ImageBrowserLatelyPop(context, imageView,2,1);
                }
            }
        });
    }

    @Override
    public void onImageCropped(String imageFile) {
        super.onImageCropped(imageFile);
        BitmapController.reset();
        // From here imagePath points at the cropped file rather than the cached download.
        imagePath=imageFile;
        // Unlike setData, this load keeps Glide's default caching.
        Glide.with((Activity) mContext).load(imageFile).placeholder(R.mipmap.ic_icon).transform(new RoundTransformation(mContext)).into(imageView);
    }

    @Override
    public void onImageCropCancel() {
        super.onImageCropCancel();
        BitmapController.reset();
        // A cancelled crop reopens the picker, so the user goes back to choosing instead of
        // leaving the screen.
        new ImageBrowserLatelyPop(context, imageView,2,1);
    }

    @Override
    public void onImageNarrow() {
        super.onImageNarrow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the handler reference here means nothing in this activity can post to it after
        // destruction.
        handler=null;
        BitmapController.reset();
    }
}
