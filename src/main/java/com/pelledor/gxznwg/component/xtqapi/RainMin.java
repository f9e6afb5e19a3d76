/*
 * Requests short-range rain data for a station with a GET, and turns the data.list array of a
 * reply into RainMin objects, which carry no fields of their own.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RainMin extends BaseObject {

    /**
     * Only station and start go into the path, joined by a comma; end is written to the log
     * together with the URL and is not sent.
     */
    public final static void getRainmin(Context context,String station, String start, String end, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8888/NowcastData/r/fcst1/"+station+","+start;
        GET get=new GET(context, url, true, callBack);
        LogUtils.e(url+","+end);
    }

    /**
     * Adds one empty RainMin per element of data.list, walking from the last to the first, so the
     * list size equals the array length. A failed check or an empty array gives an empty list.
     */
    public final static List<RainMin> getCloud(JSONObject jsonObject) throws JSONException {
        List<RainMin> rainMinList = new ArrayList<>();
        if (isGetDataFine(jsonObject)) {
            JSONArray mJsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
            if (mJsonArray.length() == 0) {
                //没有数据
            } else {
                for (int a = mJsonArray.length() - 1; a >= 0; a--) {
                    JSONObject cloudJSON =mJsonArray.getJSONObject(a);
                    RainMin rainMin = new RainMin();
                    rainMinList.add(rainMin);
                }
            }
        }
        return rainMinList;
    }
}
