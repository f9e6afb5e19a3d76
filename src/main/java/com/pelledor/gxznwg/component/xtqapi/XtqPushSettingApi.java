/*
 * Sends a user's location to the push module as a multipart form POST and passes the reply to the
 * inherited toApiResponse. The call blocks the calling thread until the server answers or an
 * IOException is thrown.
 */
package com.pelledor.gxznwg.component.xtqapi;

import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class XtqPushSettingApi extends BaseApi {

    private final String MODULE_URL = "/push";

    public ApiResponse setLocation(String uid, String lat, String lon, String city) throws IOException {
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("city", city);

        Set<String> keys = params.keySet();

        // HashMap fixes no order, so the form fields may go out in any order. A null argument,
        // such as a null city, drops that field from the body rather than sending it empty.
        for (String key : keys) {
            String v = params.get(key) == null ? null : params.get(key).toString();
            if (v != null) {
                requestBuilder.addFormDataPart(key, v);
            }
        }

        MultipartBody body = requestBuilder.build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8833/grid" + MODULE_URL + "/setLocation")
                .post(body)
                .build();
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }
}
