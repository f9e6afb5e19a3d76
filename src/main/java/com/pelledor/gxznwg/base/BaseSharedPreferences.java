/*
 * Single access point to the default SharedPreferences for user, login, location, city-list and
 * push state. getInstance must be called first: it lazily creates the shared instance and binds
 * the static preferences field to the first Context it is given, and every other method reads or
 * writes through that field. Values are stored as strings or booleans under fixed keys, with one
 * asynchronous apply per key. Getters fall back to fixed defaults when a key was never written.
 * Some similar data lives under separate keys, such as "TOKEN" in the user record versus "Token",
 * "LOCATION" versus "mLocation", and "inGx" versus "mInGx".
 */
package com.pelledor.gxznwg.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.pelledor.gxznwg.component.location.LocationInfo;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.component.xtqapi.WeiXinLoginInfo;
import com.pelledor.gxznwg.model.CityWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储用户信息和当前定位城市信息
 */

public class BaseSharedPreferences {

    private static BaseSharedPreferences baseSharedPreferences;
    private static SharedPreferences sharedPreferences;

    /**
     * Once the preferences exist, later calls reuse them and ignore their context argument.
     */
    public static BaseSharedPreferences getInstance(Context context){

        if (baseSharedPreferences == null){
            baseSharedPreferences = new BaseSharedPreferences();
        }

        if (sharedPreferences == null){
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return baseSharedPreferences;
    }

    //保存用户信息
    public void saveUserInfo(User user){
        // Each field is a separate edit and apply, so a reader may briefly see some fields updated
        // and others not; a null user throws NullPointerException before anything is written.
        sharedPreferences.edit().putString("USERNAME",user.userName).apply();
        sharedPreferences.edit().putString("USERID",user.userId).apply();
        sharedPreferences.edit().putString("TOKEN",user.token).apply();
        sharedPreferences.edit().putString("NICKNAME",user.nickname).apply();
        sharedPreferences.edit().putString("ICON",user.icon).apply();
        sharedPreferences.edit().putString("TEL",user.tel).apply();
        sharedPreferences.edit().putString("ROLE",user.role).apply();
        sharedPreferences.edit().putString("ROLENAME",user.roleName).apply();
        sharedPreferences.edit().putString("PASS",user.passwords).apply();
        sharedPreferences.edit().putString("IMG",user.img).apply();
    }

    //获取用户信息
    public User getUserInfo(){
        // Fields never saved come back as empty strings, so before any save this yields a User
        // whose ten fields are all "".
        User user = new User();
        user.userName = sharedPreferences.getString("USERNAME","");
        user.userId = sharedPreferences.getString("USERID","");
        user.token = sharedPreferences.getString("TOKEN","");
        user.nickname = sharedPreferences.getString("NICKNAME","");
        user.icon = sharedPreferences.getString("ICON","");
        user.tel = sharedPreferences.getString("TEL","");
        user.role = sharedPreferences.getString("ROLE","");
        user.roleName = sharedPreferences.getString("ROLENAME","");
        user.passwords = sharedPreferences.getString("PASS","");
        user.img = sharedPreferences.getString("IMG","");
        return  user;
    }

    //保存当前定位地址
    public void setLocation(String Text){
        sharedPreferences.edit().putString("LOCATION",Text).apply();
    }

    public void setStreet(String Text){sharedPreferences.edit().putString("Street",Text).apply();}

    public void setCityIndex(String Text){sharedPreferences.edit().putString("CityIndex",Text).apply();}

    /**
     * These three getters fall back to fixed place names rather than empty strings when nothing is
     * saved.
     */
    public String getCityIndex(){return sharedPreferences.getString("CityIndex","南宁");}

    public String getStreet(){return sharedPreferences.getString("Street","青秀区 民族大道");}

    public String getLocation(){
        return sharedPreferences.getString("LOCATION","广西省 南宁市");
    }

    /**
     * Example: 108.366 is stored as the string "108.366"; getLongitude returns the text, not a
     * double, and uses the same text as its default.
     */
    public void setLongitude(double Text){
        sharedPreferences.edit().putString("LONG",String.valueOf(Text)).apply();
    }

    public String getLongitude(){
        return sharedPreferences.getString("LONG","108.366");
    }

    public void setLatitude(double Text){
        sharedPreferences.edit().putString("LAT",String.valueOf(Text)).apply();
    }

    public String getLatitude(){
        return sharedPreferences.getString("LAT","22.817");
    }


    //保存当前定位城市
    public void setCityName(String Text){
        // Removes every 省 and 区 character anywhere in the text, so "广西省" becomes "广西"; a null
        // argument throws NullPointerException.
        String cityName = Text.replaceAll("省","").replaceAll("区","");
        sharedPreferences.edit().putString("CITY_NAME",cityName).apply();
    }

    public void setLocationCity(boolean locationCity){
        sharedPreferences.edit().putBoolean("isLocationCity",locationCity).apply();
    }

    public boolean isLocationCity(){
        return sharedPreferences.getBoolean("isLocationCity",false);
    }

    //是否第一次获取高德地图定位
    public void setFirstGetAMapLocation(boolean b){
        sharedPreferences.edit().putBoolean("isFirstGetAMapLocation",b).apply();
    }

    public boolean getFirstGetAMapLocation(){
        return sharedPreferences.getBoolean("isFirstGetAMapLocation",false);
    }

    //保存实际定位信息
    public void setRealLocation(LocationInfo locationInfo){
        // Writes its own m-prefixed keys, so it never overwrites values set through setLocation,
        // setCityName, setStreet, setCityIndex or setInGx.
        sharedPreferences.edit().putString("mCityName",locationInfo.getCityName()).apply();
        sharedPreferences.edit().putString("mCityCode",locationInfo.getCityCode()).apply();
        sharedPreferences.edit().putString("mLongitude",locationInfo.getLongitude()).apply();
        sharedPreferences.edit().putString("mLatitude",locationInfo.getLatitude()).apply();
        sharedPreferences.edit().putString("mStreet",locationInfo.getStreet()).apply();
        sharedPreferences.edit().putString("mLocation",locationInfo.getLocation()).apply();
        sharedPreferences.edit().putBoolean("mInGx",locationInfo.getInGx()).apply();
        sharedPreferences.edit().putString("mCityIndex",locationInfo.getCityIndex()).apply();
        sharedPreferences.edit().putString("mProvince",locationInfo.getProvince()).apply();
    }

    /**
     * Mirrors setRealLocation key by key; before any save, the strings come back empty and inGx is
     * false.
     */
    public LocationInfo getRealLocation(){
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setCityCode(sharedPreferences.getString("mCityCode",""));
        locationInfo.setCityName(sharedPreferences.getString("mCityName",""));
        locationInfo.setLocation(sharedPreferences.getString("mLocation",""));
        locationInfo.setLongitude(sharedPreferences.getString("mLongitude",""));
        locationInfo.setLatitude(sharedPreferences.getString("mLatitude",""));
        locationInfo.setStreet(sharedPreferences.getString("mStreet",""));
        locationInfo.setInGx(sharedPreferences.getBoolean("mInGx",false));
        locationInfo.setCityIndex(sharedPreferences.getString("mCityIndex",""));
        locationInfo.setProvince(sharedPreferences.getString("mProvince",""));
        return locationInfo;
    }

    public String getCityName(){
        return sharedPreferences.getString("CITY_NAME","南宁市");
    }


    //保存当前城市code
    public void setCityCode(String Text){
        sharedPreferences.edit().putString("CITY_CODE",Text).apply();
    }

    public String getCityCode(){
        return sharedPreferences.getString("CITY_CODE","520100");
    }




    //保存用户token信息
    public void setToken(String Text){
        // Stored separately from the "TOKEN" key written by saveUserInfo; nothing here keeps the
        // two in step.
        sharedPreferences.edit().putString("Token",Text).apply();
    }

    public String getToken(){

        return sharedPreferences.getString("Token","");
    }

    public void setisLogin(String Text){
        sharedPreferences.edit().putString("isLogin",Text).apply();
    }
    public void setPush(String Text){
        sharedPreferences.edit().putString("OFF_ON",Text).apply();
    }
    public String getPush(){

        // The push switch and the login flag are strings defaulting to "0", not booleans.
        return sharedPreferences.getString("OFF_ON","0");
    }

    public String getisLogin(){
        return sharedPreferences.getString("isLogin","0");
    }

    public String getTicket(){
        return sharedPreferences.getString("Ticket","");
    }

    public boolean isInGx() {
        return sharedPreferences.getBoolean("inGx", false);
    }

    public void setInGx(boolean inGx) {
        sharedPreferences.edit().putBoolean("inGx", inGx).apply();
    }

    /**
     * 保存城市列表
     * @param json
     */
    public void setCityList(String json){
        sharedPreferences.edit().putString("cityListJson", json).apply();
    }

    /**
     * Serializes with fastjson and delegates, so both overloads write the same "cityListJson" key.
     */
    public void setCityList(List<CityWeather> cityWeathers){
        String json = JSON.toJSONString(cityWeathers);
        setCityList(json);
    }

    public ArrayList<CityWeather> getCityList(){

        String json = sharedPreferences.getString("cityListJson", null);
        // If nothing has been saved yet, callers get a fresh empty list instead of null.
        if (json == null){
            return new ArrayList<>();
        }

        List<CityWeather> cityWeathers = JSON.parseArray(json, CityWeather.class);

        // Copying into a new ArrayList gives callers a mutable list of the declared return type.
        return new ArrayList<>(cityWeathers);
    }

    //存储个推id
    public void setPushId(String pushId){
        sharedPreferences.edit().putString("clientid",pushId).apply();
    }

    public String getPushId(){

        return sharedPreferences.getString("clientid","");
    }

    //标记已上传个推token
    public  void  isLoginForUpGeTuiToken(){
        // This only ever sets the flag to true; no method here clears it.
        sharedPreferences.edit().putBoolean("geTuiLogin",true).apply();
    }

    //是否已上传个推token
    public  boolean getIsLoginForUpGeTuiToken(){

        return sharedPreferences.getBoolean("geTuiLogin",false);
    }


    //存储微信信息返回的ID
    public void saveLoginResultId(String loginResultId){
        // Shares the "wxId" key with saveWeiXinInfo, so whichever runs last decides the id that
        // getWeiXinLoginInfo returns.
        sharedPreferences.edit().putString("wxId",loginResultId).apply();
    }

    //保存微信登陆的用户信息
    public void saveWeiXinInfo(WeiXinLoginInfo weiXinLoginInfo){
        sharedPreferences.edit().putString("wxUserId",weiXinLoginInfo.getUserId()).apply();
        sharedPreferences.edit().putString("wxUserName",weiXinLoginInfo.getWxUserName()).apply();
        sharedPreferences.edit().putString("wxUserIcon",weiXinLoginInfo.getUserIcon()).apply();
        sharedPreferences.edit().putString("wxUserGender",weiXinLoginInfo.getUserGender()).apply();
        sharedPreferences.edit().putString("wxCounty",weiXinLoginInfo.getCounty()).apply();
        sharedPreferences.edit().putString("wxCity",weiXinLoginInfo.getCity()).apply();
        sharedPreferences.edit().putString("wxId",weiXinLoginInfo.getId()).apply();
    }

    public WeiXinLoginInfo getWeiXinLoginInfo(){
        // Rebuilds the info from five saved keys; the id defaults to "0" and the other fields
        // default to "".
        return new WeiXinLoginInfo(
                sharedPreferences.getString("wxUserId",""),
                sharedPreferences.getString("wxUserName",""),
                sharedPreferences.getString("wxUserIcon",""),
                sharedPreferences.getString("wxUserGender",""),
                sharedPreferences.getString("wxId","0"));
    }
}
