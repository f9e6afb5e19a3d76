/*
 * Requests the push messages for the logged-in user and parses the reply into PushMsg objects. The
 * request reads the user id from BaseSharedPreferences, so user info must be stored before
 * getPushList(Context, ...) is called. The parser fills only content, time and title. Every other
 * field keeps its empty default here and is reachable through the getters and setters.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST2;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg extends BaseObject {
    public String id = "";
    public String pushTitle = "";
    public String pushContent = "";
    public String detail = "";


    public String content="";
    public String time="";
    public String title="";
    public String jibie="";
    public String leibie="";
    public String rtime="";

    public String pushTime = "";
    public String pushType = "";
    public String pushObj = "";
    public String pushState = "";
    public String pushResultInfo = "";

    public PushMsg() {

    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    public String getLeibie() {
        return leibie;
    }

    public void setLeibie(String leibie) {
        this.leibie = leibie;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushObj() {
        return pushObj;
    }

    public void setPushObj(String pushObj) {
        this.pushObj = pushObj;
    }

    public String getPushState() {
        return pushState;
    }

    public void setPushState(String pushState) {
        this.pushState = pushState;
    }

    public String getPushResultInfo() {
        return pushResultInfo;
    }

    public void setPushResultInfo(String pushResultInfo) {
        this.pushResultInfo = pushResultInfo;
    }

    /**
     * Shares its name with the parser and differs only by parameter types.
     */
    public static final void getPushList(Context context, NetUtils.onNetCallBack onNetCallBack) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        // getUserInfo() is dereferenced at once, so it must return a user object or this call
        // throws NullPointerException.
        linkedHashMap.put("uid", BaseSharedPreferences.getInstance(context).getUserInfo().userId);

        // Sent with POST2, which takes two flags (true, then false), unlike the POST used by the
        // other request classes.
        new POST2(context, "http://203.0.113.10:8833/grid/push/pushMsg.action", linkedHashMap, true, false, onNetCallBack);
    }

    public static final List<PushMsg> getPushList(JSONObject jsonObject) throws JSONException {
        List<PushMsg> pushMsgList = new ArrayList<>();

        // data is read as an array with no status check; a missing or non-array data throws
        // JSONException.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Returns the empty list for an empty array, the same result the loop would give.
        if (jsonArray.length() == 0) {
            return pushMsgList;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

            PushMsg pushMsg = new PushMsg();

            pushMsg.content =  getJsonString(jsonObject1, "content");
            pushMsg.time =  getJsonString(jsonObject1, "time");
            pushMsg.title =  getJsonString(jsonObject1, "title");
            // Messages keep the order of the data array.
            pushMsgList.add(pushMsg);
        }

        return pushMsgList;
    }
}
