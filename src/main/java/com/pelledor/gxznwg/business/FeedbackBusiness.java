package com.pelledor.gxznwg.business;

import android.content.Context;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.pelledor.gxznwg.model.params.NewFeedbackParams;

import java.io.File;

/**
 * Every method returns a FutureTaskResponse and takes its TaskCallback as the last argument.
 * uploadImg and updateContent also need a Context, and updateContent receives arrayList as a
 * String, not a list.
 */
public interface FeedbackBusiness {
    /**
     * 上传图片
     *
     * @param file
     * @param userId
     * @param context
     * @param callback
     * @return
     */
    FutureTaskResponse uploadImg(File file, String userId, Context context, TaskCallback callback);

    /**
     * 获取反馈情况
     * @param userId
     * @param feedBackContent
     * @param feedBackCategory
     * @param callback
     * @return
     */
    FutureTaskResponse getUserFeedbackSituation(String userId, String feedBackContent, String feedBackCategory, TaskCallback callback);

    /**
     * 提交问题
     * @param json
     * @param callback
     * @return
     */
    FutureTaskResponse addNewFeedback(NewFeedbackParams json, TaskCallback callback);

    /**
     * 上传内容
     * @param id
     * @param arrayList
     * @param context
     * @param img_url
     * @param callback
     * @return
     */
    FutureTaskResponse updateContent(String id, String arrayList, Context context, String img_url,  TaskCallback callback);
}
