/*
 * Holds a user's profile fields, each starting as an empty string, and offers static helpers that
 * post account requests. login, register and thirdlogin send their parameters through POST2, and
 * changePasswords sends through POST, each passing the given callback along. The JSON overload of
 * changePasswords checks such a reply.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.syvaNix.netutils.POST2;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */
public class User extends BaseObject {

    public String userName = "";
    public String userId = "";
    public String token = "";
    public String nickname = "";
    public String icon = "";
    public String tel = "";
    public String role = "";
    public String roleName = "";
    public String passwords = "";
    public String img = "";
    public String province = "";
    public String sex = "";
    public String county = "";
    public String city = "";
    public String headimgurl = "";

    public static void login(Context context, String name, String password, NetUtils.onNetCallBack callBack) {
        // A LinkedHashMap keeps the parameters in insertion order, so they reach the request
        // object in the order they were added.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("password", password);
        new POST2(context, ClientConfig.login, params, true, false, callBack);
    }

    public static void register(Context context, String name, String password, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("password", password);
        new POST2(context, ClientConfig.register, params, true, false, callBack);
    }

    /**
     * All six values are sent as given, in the order listed, with no empty check on any of them.
     */
    public static void thirdlogin(Context context, String openid, String type, String access_token, String nickname, String sex, String headimgurl, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("openid", openid);
        params.put("type", type);
        params.put("access_token", access_token);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headimgurl", headimgurl);
        new POST2(context, ClientConfig.thirdlogin, params, true, false, callBack);
    }

    public static void changePasswords(Context context, String oldPassword, String newPassword, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The user id comes from the user info stored in preferences rather than from an argument,
        // so this request uses whichever user is saved there.
        params.put("userId", BaseSharedPreferences.getInstance(context).getUserInfo().userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        new POST(context, ClientConfig.pass, params, true, callBack);
    }

    public static boolean changePasswords(JSONObject jsonObject) throws JSONException {
        // The result is exactly the base class's verdict on the reply; no other field is read.
        return isGetDataFine(jsonObject);
    }
}
