/*
 * Asks the server for the newest app version of one type on one platform with a blocking OkHttp
 * GET, and returns the reply converted by the inherited toApiResponse.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.net.Uri;

import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class XtqAppVersionApi extends BaseApi {

    /**
     * 最新版本，type 0 正式版，1 内测版
     */
    public ApiResponse getLastVersion(int type, String platform) throws IOException {
        Uri uri = Uri.parse(ClientConfig.checkUpdate);
        Uri.Builder uriBuilder = uri.buildUpon();
        // "" + type turns the int into query text, e.g. 1 gives type=1.
        uriBuilder.appendQueryParameter("type", "" + type);
        uriBuilder.appendQueryParameter("platform", platform);

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }
}
