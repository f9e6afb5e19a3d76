/*
 * Lets the user write a post, attach photos and publish it together with a stored location. The
 * image grid works off the static lists in BitmapController: realPathList holds the chosen images
 * and zoomPathList, rebuilt from it, is what publish uploads. onImageTook clears and rebuilds
 * zoomPathList behind a progress dialog, onImageNarrow dismisses the dialog and refreshes the
 * grid, and onDestroy resets BitmapController. publish checks the text and sends text, location
 * and zoomPathList through ShareAndService.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.ShareGridAdapter;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.base.PermissionProxyActivity;
import com.pelledor.gxznwg.component.xtqapi.ShareAndService;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserLatelyPop;
import com.pelledor.gxznwg.ui.imagebrowser.TakeImageActivity;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.NoScrollGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareReleaseActivity extends TakeImageActivity {
    private NoScrollGridView noScrollGridView;
    private EditText editText;
    private ShareGridAdapter shareGridAdapter;
    private TextView location;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharerelease);
        context = this;
        init(0);
        Listener();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        editText = findViewById(R.id.release_edit);
        noScrollGridView = findViewById(R.id.release_gridvew);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Three columns share the screen width minus 30 dp; for example a 1080 px screen at 3x
        // density leaves 990 px, so each cell is 330 px wide.
        int itemwidth = (int) ((width - SizeUtils.dp2px(30)) / 3);
        shareGridAdapter = new ShareGridAdapter(context, itemwidth);
        noScrollGridView.setAdapter(shareGridAdapter);
        location = findViewById(R.id.release_location);
        // The location comes from saved preferences and is read back from this view when
        // publishing.
        location.setText(BaseSharedPreferences.getInstance(context).getLocation());
    }

    private void Listener() {
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to zoomPathList's size lies past the last image; tapping it
                // hides the keyboard and, once storage and camera permissions are granted, creates
                // an ImageBrowserLatelyPop anchored to the grid.
                if (position == BitmapController.zoomPathList.size()) {
                    ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(noScrollGridView.getWindowToken(), 0);
                    String[] permissions = {PermissionProxyActivity.PERMISSION_EXTERNAL_STORAGE, PermissionProxyActivity.PERMISSION_CAMERA};
                    PermissionProxyActivity.CheckPermission(mContext, true, permissions, new PermissionProxyActivity.PermissionListened() {
                        @Override
                        public void isgot(String permission, boolean isgot) {
                            if (isgot) {
                                ImageBrowserLatelyPop imageBrowserLatelyPop = new ImageBrowserLatelyPop(context, noScrollGridView, 1, 3);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(context, ImageVisitActivity.class);
                    intent.putExtra("Index", position);
                    // Any other position opens the viewer at that index over realPathList, the
                    // same list takeZoomPathList was built from.
                    intent.putStringArrayListExtra("PathList", (ArrayList<String>) BitmapController.realPathList);
                    startActivity(intent);
                }
            }
        });
    }

    //发布图片
    public void publish(View view) {
        String addressText = location.getText().toString();
        // Whitespace-only text is rejected before any image check runs.
        if (editText.getText().toString().trim().length() == 0 ) {
            MyToastUtils.showShort("请填写内容");
            return;
        }
        // The request is sent when the location text is empty or at least one zoomed image exists;
        // in every other case the image prompt toast is shown instead.
        if(addressText.length() == 0 || BitmapController.zoomPathList.size() != 0) {
            ShareAndService.sharingPictures(context, location.getText().toString(), editText.getText().toString(), BitmapController.zoomPathList, new NetUtils.onNetCallBack() {
                @Override
                public void init() {
                }

                @Override
                public void finish(JSONObject jsonObject) throws JSONException {
                    // The two-argument sharingPictures overload parses the reply; only true closes
                    // the screen, otherwise it stays open for another attempt.
                    if (ShareAndService.sharingPictures(context, jsonObject)) {
                        MyToastUtils.showShort("分享成功");
                        ShareReleaseActivity.this.finish();
                    } else {
                        MyToastUtils.showShort("分享失败");
                    }
                }

                @Override
                public void error(int status, String error) {
                    // Network errors are logged and the user is told the share failed.
                    LogUtils.i(error);
                    MyToastUtils.showShort("分享失败");
                }
            });
        }else{
            MyToastUtils.showShort("请最少上传一张图片");
        }
    }

    @Override
    public void onImageTook() {
        super.onImageTook();
        dialog = ProgressDialog.show(context, null, "正在处理中，请稍后……");
        // Cleared first so rebuilding from realPathList does not append to entries from an earlier
        // selection.
        BitmapController.zoomPathList.clear();
        BitmapController.takeZoomPathList(context, BitmapController.realPathList, 0);
    }

    @Override
    public void onImageNarrow() {
        super.onImageNarrow();
        // The null check covers onImageNarrow arriving when onImageTook has not created a dialog.
        if (dialog != null) dialog.dismiss();
        shareGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        // BitmapController's lists are static, so they are reset here to keep one visit's images
        // out of the next.
        BitmapController.reset();
    }
}
