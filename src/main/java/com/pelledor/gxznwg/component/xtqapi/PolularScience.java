/*
 * Fetches one knowledge item by id and parses the reply into a PolularScience object. Its media
 * paths become full server addresses and its createTime is cut to ten characters.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PolularScience extends BaseObject {

    public String createTime = "";
    public String title = "";
    public String content = "";
    public String pic = "";
    public String video = "";
    public String sort = "";
    public String isShow = "";

    public PolularScience() {

    }

    public static final void getPolularScience(Context context, String id, NetUtils.onNetCallBack onNetCallBack) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", id);

        new POST(context, "http://203.0.113.10:8833/grid//mb/weatherKnowledge/browse.do", linkedHashMap, true, onNetCallBack);
    }

    /**
     * When isGetDataFine rejects the reply, this returns an object with every field empty, so a
     * rejected reply and an item with empty fields look the same.
     */
    public static final PolularScience getPolularScience(JSONObject jsonObject) throws JSONException {
        PolularScience polularScience = new PolularScience();

        if (isGetDataFine(jsonObject)) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

            polularScience.createTime = getJsonString(jsonObject1, "createTime");
            polularScience.title = getJsonString(jsonObject1, "title");
            polularScience.content = getJsonString(jsonObject1, "content");
            // pic is prefixed whatever it holds, while video is prefixed only when the key is
            // present and not null; otherwise video stays empty.
            polularScience.pic = "http://203.0.113.10:8833/grid/"+getJsonString(jsonObject1, "pic");
            if (!jsonObject1.isNull("video")) {
                polularScience.video ="http://203.0.113.10:8833/grid/"+getJsonString(jsonObject1, "video");
            }
            polularScience.sort = getJsonString(jsonObject1, "sort");
            polularScience.isShow = getJsonString(jsonObject1, "isShow");

            // Keeps the first ten characters. For example, a 19-character yyyy-MM-dd HH:mm:ss
            // value becomes yyyy-MM-dd, and values of ten characters or fewer are left unchanged.
            if (polularScience.createTime.length() > 10) {
                polularScience.createTime = polularScience.createTime.substring(0, 10);
            }
        }

        return polularScience;
    }
}
