/*
 * A fixed record of a third-party login user: the constructor sets the ids, name, icon and gender
 * once, and only getters follow, so an instance never changes after construction.
 */
package com.pelledor.gxznwg.component.xtqapi;

/**
 * 第三方登录的用户信息
 */
public class WeiXinLoginInfo {
    private String userId;
    private String wxUserName;
    private String userIcon;
    private String userGender;
    /**
     * county and city start empty and nothing here sets them, so their getters return an empty
     * string, not null.
     */
    private String county = "";
    private String city = "";
    private String id;

    public WeiXinLoginInfo(String userId, String wxUserName, String userIcon, String userGender, String id) {
        this.userId = userId;
        this.wxUserName = wxUserName;
        this.userIcon = userIcon;
        this.userGender = userGender;
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getCounty() {
        return county;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }
}
