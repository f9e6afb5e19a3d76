/*
 * Static GET helpers for a track list and for each track's live and forecast weather. Replies go
 * straight to the caller's callback unparsed.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;

public class TrackWeatherApi {
    public final static void getTrackList(Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid/youthSports/getTrackList";
        GET post=new GET(context, url,  false, callBack);
    }

    /**
     * The numeric track id is appended to the query string; getPredict builds its URL the same
     * way.
     */
    public final static void getLive(int id, Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid/youthSports/getTrackWeatherRealList?id="+id;
        GET post=new GET(context, url,  false, callBack);
    }

    public final static void getPredict(int id, Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid/youthSports/getTrackWeatherForecastList?id="+id;
        GET post=new GET(context, url,  false, callBack);
    }
}
