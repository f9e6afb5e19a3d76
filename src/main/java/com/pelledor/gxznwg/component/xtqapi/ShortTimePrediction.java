/*
 * Fetches the list of short-term forecast documents with a GET and parses data.list into objects
 * holding the creation time, name and text of each document. The list is built by walking the
 * reply backwards, so it is in the reverse of the server's order.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短时预报
 */
public class ShortTimePrediction extends BaseObject {
    public String createTime = "";
    public String documentContent = "";//内容
    public String documentName = "";
	
    //短时预报
    public final static void getShortTimePredictionList(Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid//mb/document/listTxt.do";
        GET get=new GET(context, url, false, callBack);
    }

    /**
     * There is no status check: a reply without data.list throws JSONException. An empty list
     * returns an empty result, and elements are taken from last to first.
     */
    public final static List<ShortTimePrediction> getShortTimePredictionList(JSONObject jsonObject) throws JSONException {
        JSONObject dataJson = jsonObject.getJSONObject("data");
        JSONArray jsonArray = dataJson.getJSONArray("list");
        List<ShortTimePrediction> shortTimePredictionList=new ArrayList<>();
        if (jsonArray.length() == 0) {
        } else {
            for (int a = jsonArray.length() - 1; a >= 0; a--) {
                JSONObject newsJSON = jsonArray.getJSONObject(a);
                ShortTimePrediction shortTimePrediction = new ShortTimePrediction();
                shortTimePrediction.createTime = getJsonString(newsJSON,"createTime");
                shortTimePrediction.documentName = getJsonString(newsJSON, "documentName");
                shortTimePrediction.documentContent= getJsonString(newsJSON, "documentContent");
                shortTimePredictionList.add(shortTimePrediction);
            }
        }
        return shortTimePredictionList;
    }
}
