/*
 * Sends feedback requests through XtqWeatherFeedbackApi, with one runner per public method handed
 * to ResponseFactory.asyncDoing together with the caller's callback. Each runner calls the API,
 * then lets dealWithApiResponse copy either the data or the server message into the PreTaskResult
 * and return the success flag. Any exception becomes a message and a false result instead. The
 * image upload first shrinks the chosen file and rewrites it in place, then sends that same file.
 */
package com.pelledor.gxznwg.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.pelledor.gxznwg.business.FeedbackBusiness;
import com.pelledor.gxznwg.component.xtqapi.XtqWeatherFeedbackApi;
import com.pelledor.gxznwg.model.params.NewFeedbackParams;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;

public class FeedbackBusinessImpl extends BaseBusinessImpl
        implements FeedbackBusiness {

    /**
     * One API client per instance, created in the constructor and shared by all four methods.
     */
    private XtqWeatherFeedbackApi xtqWeatherFeedbackApi;

    public FeedbackBusinessImpl() {
        xtqWeatherFeedbackApi = new XtqWeatherFeedbackApi();
    }

    @Override
    public FutureTaskResponse getUserFeedbackSituation(String uid, String starttime, String endtime, TaskCallback callback) {

        return ResponseFactory.asyncDoing(callback, (preTaskResult, runningTaskCallback) -> {
            try {
                ApiResponse response = xtqWeatherFeedbackApi.getUserFeedbackSituation(uid, starttime, endtime);
                return dealWithApiResponse(preTaskResult, response);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Unlike the other methods here, this failure message does not append the
                // exception text.
                preTaskResult.setMessage("请求数据出现异常！");
                return false;
            }

        });
    }

    @Override
    public FutureTaskResponse addNewFeedback(NewFeedbackParams params, TaskCallback taskCallback) {

        return ResponseFactory.asyncDoing(taskCallback, (preTaskResult, runningTaskCallback) -> {
            try {
                ApiResponse response = xtqWeatherFeedbackApi.addNewFeedback(params);
                return dealWithApiResponse(preTaskResult, response);
            }
            catch (Exception e) {
                e.printStackTrace();
                preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                return false;
            }

        });
    }

    @Override
    public FutureTaskResponse uploadImg(File imgURL, String uid, Context context, TaskCallback taskCallback) {

        return ResponseFactory.asyncDoing(taskCallback, (preTaskResult, runningTaskCallback) -> {
            try {
                //压缩图片
                final Bitmap[] bmp = {null};
                // Glide decodes the file sized for a 1000 by 800 target, and get() blocks until
                // the bitmap is ready. A load failure throws into the outer catch, so nothing is
                // uploaded.
                bmp[0] = Glide.with(context)
                        .asBitmap()
                        .load(imgURL).submit(1000, 800).get();

                if (null != bmp[0]) {
                    try {
                        // Overwrites the original file with the scaled bitmap as JPEG at quality
                        // 80. A write error is only printed, and the upload below still sends
                        // whatever the file then holds.
                        FileOutputStream out = new FileOutputStream(
                                imgURL);
                        bmp[0].compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                        out.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != bmp[0]) {
                    Log.d("TakePhotoByCamera", "onActivityResult: 压缩成功！");
                    // Frees the bitmap's pixel memory once it has been written, since only the
                    // file is needed for the upload. System.gc() is only a hint to the runtime.
                    if (!bmp[0].isRecycled()) {
                        bmp[0].recycle();
                        System.gc();
                    }
                }

                // Uploads the same File object, so the server receives the compressed version when
                // the rewrite succeeded.
                ApiResponse response = xtqWeatherFeedbackApi.uploadImg(imgURL, uid);
                return dealWithApiResponse(preTaskResult, response);
            }
            catch (Exception e) {
                e.printStackTrace();
                preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                return false;
            }

        });
    }

    @Override
    public FutureTaskResponse updateContent(String id, String content, Context context, String img_id, TaskCallback taskCallback) {

        return ResponseFactory.asyncDoing(taskCallback, (preTaskResult, runningTaskCallback) -> {
            try {
                ApiResponse response = xtqWeatherFeedbackApi.updateContent(id, content, img_id);
                return dealWithApiResponse(preTaskResult, response);
            }
            catch (Exception e) {
                e.printStackTrace();
                preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                return false;
            }

        });
    }

}
