/*
 * Declares latest, official and beta version lookups that report through a TaskCallback, plus a
 * location upload that takes longitude, latitude, address and city strings and has no callback.
 */
package com.pelledor.gxznwg.business;

import android.content.Context;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;

public interface MainBusiness {
    FutureTaskResponse getLastVersion(Context context,TaskCallback callback);

    FutureTaskResponse getLastOfficialVersion(Context context, TaskCallback callback );

    FutureTaskResponse getLastBetaVersion(Context context,TaskCallback callback);

    FutureTaskResponse setPutLocation(String longitude, String latitude, String address, String city);
}
