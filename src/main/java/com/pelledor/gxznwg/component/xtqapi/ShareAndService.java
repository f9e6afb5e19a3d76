/*
 * Posts user shares with images and service evaluations, and parses the replies into
 * ShareAndService objects. Images leave the device as base64 text joined by commas. Image names
 * that come back are turned into full server addresses. The evaluation list is read
 * newest-last-first by walking the reply backwards.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享与服务
 */
public class ShareAndService extends BaseObject {
    public String content = "";
    public String id = "";
    public String createTime = "";
    /**
     * Holds full image addresses after getShare, or an empty array when the reply has no images.
     */
    public String[] pic;//多个图片路径用","分隔
    public String likeNum = "";

    public String sendAddress = "";
    public String review = "";

    public String grade = "";
    public String evaluater = "";

    /**
     * Decodes each file in picList to a bitmap and then encodes it as base64 text, keeping picList
     * order. Every image is held in memory until the request is built. An empty picList sends an
     * empty "pic" string.
     */
    public static void sharingPictures(Context context, String sendAddress, String content, List<String> picList, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("content", content);
        params.put("sendAddress", sendAddress);
        List<String> pics = new ArrayList<>();
        for (String path : picList) {
            pics.add(bitmapToBase64(BitmapFactory.decodeFile(path)));
        }
        params.put("pic", TextUtils.join(",", pics));
        POST post = new POST(context, ClientConfig.sharingPictures, params, true, callBack);
    }

    /**
     * An empty pic value gives a zero-length array rather than [""]. Otherwise the value is split
     * on commas and each part gets the server prefix, so "a.jpg,b.jpg" gives two full addresses.
     */
    public static ShareAndService getShare(Context context, JSONObject jsonObject) throws JSONException {
        ShareAndService share = new ShareAndService();
        share.content = getJsonString(jsonObject, "content");
        share.id = getJsonString(jsonObject, "id");
        share.createTime = getJsonString(jsonObject, "createTime");
        String picStr = getJsonString(jsonObject, "pic");
        share.pic = TextUtils.isEmpty(picStr) ? new String[0] : picStr.split(",");
        for(int a=0; a<share.pic.length; a++)
        {
            share.pic[a] = "http://203.0.113.10:8833/grid/"+share.pic[a];

        }
        share.likeNum = getJsonString(jsonObject, "likeNum");
        share.sendAddress = getJsonString(jsonObject, "sendAddress");
        share.review = getJsonString(jsonObject,"review");
        return share;
    }

    /**
     * Reports only the isGetDataFine result for the share reply; nothing else is read.
     */
    public static boolean sharingPictures(Context context, JSONObject jsonObject) throws JSONException {
        return isGetDataFine(jsonObject);
    }

    public static void serviceRelease(Context context, int grade, String content, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("content", content);
        params.put("grade", grade);
        String url = "http://203.0.113.10:8833/grid//mb/evaluate/edit.do";
        POST post = new POST(context, url, params, true, callBack);
    }

    public static boolean serviceRelease(Context context, JSONObject jsonObject) throws JSONException {
        return isGetDataFine(jsonObject);
    }

    /**
     * pageNumber is sent as an Integer under the key "page".
     */
    public static void serviceList(Context context, int pageNumber, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("page", pageNumber);
        String url = "http://203.0.113.10:8833/grid//mb/evaluate/list.do";
        POST post = new POST(context, url, params, true, callBack);
    }

    /**
     * There is no isGetDataFine check: a reply without data.result throws JSONException. Items are
     * read from last to first. content and createTime come from evaluateContent and evaluateDate.
     */
    public static List<ShareAndService> serviceList(Context context, JSONObject jsonObject) throws JSONException {
        JSONObject dataJson = jsonObject.getJSONObject("data");
        JSONArray jsonArray = dataJson.getJSONArray("result");
        List<ShareAndService> shareList=new ArrayList<>();
        if (jsonArray.length() == 0) {
        } else {
            for (int a = jsonArray.length() - 1; a >= 0; a--) {
                JSONObject newsJSON = jsonArray.getJSONObject(a);
                ShareAndService share = new ShareAndService();
                share.content = getJsonString(newsJSON,"evaluateContent");
                share.createTime = getJsonString(newsJSON, "evaluateDate");;
                share.grade = getJsonString(newsJSON, "grade");
                share.evaluater = getJsonString(newsJSON, "evaluater");
                shareList.add(share);
            }
        }
        return shareList;
    }
}
