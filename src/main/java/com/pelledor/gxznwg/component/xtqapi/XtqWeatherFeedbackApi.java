/*
 * Talks to the weatherFeedback module. One GET reads a user's feedback situation at a position.
 * Three multipart POSTs add a feedback record, attach a JPEG image to a feedback, and update a
 * feedback's content and share flag. Every method blocks on the inherited HTTP client and converts
 * the reply with toApiResponse. The feedbackId sent by uploadImg and updateContent identifies the
 * feedback those calls act on.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.net.Uri;

import com.brabevo.jtcomponent.utils.ObjectsUtil;
import com.pelledor.gxznwg.model.params.NewFeedbackParams;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XtqWeatherFeedbackApi extends BaseApi {
    private final String MODULE_URL = "/weatherFeedback";

    public ApiResponse getUserFeedbackSituation(String userId, String lon, String lat) throws IOException {
        Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/userFeedbackSituation");
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("userId", userId);
        uriBuilder.appendQueryParameter("lon", lon);
        uriBuilder.appendQueryParameter("lat", lat);

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        // The response is closed when toApiResponse returns, here and in addNewFeedback, so the
        // conversion must have read the body by then.
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }

    /**
     * 提交反馈相关文字信息
     */
    public ApiResponse addNewFeedback(NewFeedbackParams newFeedbackParams) throws IllegalAccessException, IOException {
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The params object arrives as a name-to-value map. Each non-null value becomes a text
        // form field through toString, and null entries are left out.
        Map<String, Object> params = ObjectsUtil.getMapFromObject(newFeedbackParams);
        Set<String> keys = params.keySet();

        for (String key : keys) {
            String v = params.get(key) == null ? null : params.get(key).toString();
            if (v != null) {
                requestBuilder.addFormDataPart(key, v);
            }
        }

        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8833/grid" + MODULE_URL + "/add")
                .post(body)
                .build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }

    /**
     * 为反馈上传图片文件
     */
    public ApiResponse uploadImg(File imgFile, String feedbackId) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The part is always labelled image/jpeg, whatever the file actually holds.
        MediaType MTYPE = MediaType.parse("image/jpeg");

        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("feedbackId", feedbackId);
        // The server receives the file under the form name "file", with the local file name as its
        // filename. The file's bytes are read when the body is written during the call, not at
        // this line.
        builder.addFormDataPart("file", imgFile.getName(), RequestBody.create(MTYPE, imgFile));

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8833/grid" + MODULE_URL + "/uploadImg")
                .post(body)
                .addHeader("Connection", "close")
                .build();
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }

    public ApiResponse updateContent(String feedbackContent, String feedbackId, String share) throws IOException {
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        Map<String, Object> params = new HashMap<>();
        params.put("feedbackId", feedbackId);
        // The text is sent under the field name content. If share is null, for example, only
        // feedbackId and content are sent.
        params.put("content", feedbackContent);
        params.put("share", share);
        Set<String> keys = params.keySet();

        for (String key : keys) {
            String v = params.get(key) == null ? null : params.get(key).toString();
            if (v != null) {
                requestBuilder.addFormDataPart(key, v);
            }
        }

        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8833/grid" + MODULE_URL + "/updateContent")
                .post(body)
                .build();
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }
}
