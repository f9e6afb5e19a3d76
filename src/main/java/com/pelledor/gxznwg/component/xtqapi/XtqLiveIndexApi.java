/*
 * Saves a user's chosen life-index types by posting uid and types as multipart form fields. It
 * blocks until the server answers, then converts the reply with toApiResponse.
 */
package com.pelledor.gxznwg.component.xtqapi;

import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class XtqLiveIndexApi extends BaseApi {

    /**
     * 保存用户关注的生活指数，types 为逗号分隔的指数id
     */
    public ApiResponse setUserLiveTypes(String uid, String types) throws IOException {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("types", types)
                .build();
        Request request = new Request.Builder()
                .url(ClientConfig.liveItem)
                .post(body)
                .build();
        // try-with-resources closes the response once toApiResponse returns, so the body must be
        // read inside it.
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }
}
