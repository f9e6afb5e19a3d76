/*
 * Requests a page of documents of a given type and parses the reply into NewsArticle objects,
 * turning each relative file path into a full address on the same server.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsArticle extends BaseObject {

    public String createTime = "";
    public String documentName = "";
    public String documentType = "";
    public String fileUrl = "";
    /**
     * The parser never sets isChecked, so it starts false on each object.
     */
    public boolean isChecked = false;

    /**
     * 获取知识文章列表
     */
    public static final void getNewsArticleList(Context context, String documentType,String page, NetUtils.onNetCallBack onNetCallBack) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("documentType", documentType);
        linkedHashMap.put("page", page);

        new POST(context, "http://203.0.113.10:8833/grid//mb/document/listWord.do", linkedHashMap, true, onNetCallBack);
    }

    /**
     * Reads data.list directly. If data or list is missing, JSONObject throws JSONException
     * instead of returning an empty list.
     */
    public static final List<NewsArticle> getNewsArticleList(JSONObject jsonObject)  throws JSONException{
        List<NewsArticle> newsArticleList = new ArrayList<>();

        JSONArray jsonArray =jsonObject.getJSONObject("data").getJSONArray("list");
        if (jsonArray.length()==0){
            return newsArticleList;
        }
        for (int i =0;i<jsonArray.length();i++){
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            NewsArticle newsArticle  = new NewsArticle();
            newsArticle.createTime =  getJsonString(jsonObject1,"createTime");
            newsArticle.documentName = getJsonString(jsonObject1,"documentName");
            // fileUrl in the reply is relative, so the server base is prefixed; documentType is
            // left empty by this parser.
            newsArticle.fileUrl = "http://203.0.113.10:8833/grid/"+getJsonString(jsonObject1,"fileUrl");
            newsArticleList.add(newsArticle);
        }
        return newsArticleList;
    }

}
