/*
 * Holds one PDF entry and issues two GETs. One fetches a list from an address the caller supplies,
 * and the other passes a PDF address as the url parameter to a fixed display endpoint. The list
 * reply is parsed by getPdfList(JSONObject), which needs every field present in every entry.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pdflist extends BaseObject {
    public String id = "";
    public String createAt = "";
    public String title = "";
    public String url = "";
    public String ROWNUM = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getROWNUM() {
        return ROWNUM;
    }

    public void setROWNUM(String ROWNUM) {
        this.ROWNUM = ROWNUM;
    }

    public Pdflist() {

    }

    /**
     * Shares its name with the parser and differs only by parameter types; this one sends the
     * request with an empty parameter map.
     */
    public static final void getPdfList(Context context, String url, NetUtils.onNetCallBack onNetCallBack) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();

        new GET(context, url, linkedHashMap, false, onNetCallBack);
    }
    public static final void getPdfdetail(Context context, String url, NetUtils.onNetCallBack onNetCallBack) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        // The PDF address travels as a query parameter, not as the request target.
        linkedHashMap.put("url",url);
        new GET(context, "http://203.0.113.10:8891/gxsmswc/product/showPDF"  , linkedHashMap, false, onNetCallBack);
    }

    /**
     * Expects the same data.list layout as NewsArticle, and a missing data or list throws
     * JSONException.
     */
    public static final List<Pdflist> getPdfList(JSONObject jsonObject) throws JSONException {
        List<Pdflist> activityList = new ArrayList<>();

        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");

        if (jsonArray.length() == 0) {
            return activityList;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

            Pdflist pdflist = new Pdflist();

            // JSONObject.getString throws on a missing key, so one incomplete entry aborts the
            // whole list instead of leaving an empty field.
            pdflist.createAt = jsonObject1.getString("createAt");
            pdflist.id = jsonObject1.getString("id");
            pdflist.url =jsonObject1.getString("url");
            pdflist.ROWNUM =jsonObject1.getString("ROWNUM");
            pdflist.title = jsonObject1.getString("title");

            activityList.add(pdflist);
        }

        return activityList;
    }
}
