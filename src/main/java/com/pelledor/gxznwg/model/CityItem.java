/*
 * Pairs a city name with its pinyin for a contact-style list. getDisplayInfo, which
 * ContactItemInterface requires, returns nickName, so the displayed text is the name, not the
 * pinyin.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.ui.widget.ContactItemInterface;

/**
 * A city of the national list: its name and its pinyin.
 */
public class CityItem implements ContactItemInterface {
    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }
}
