/*
 * A read-only warning as found in AlertListModel's local and parent lists. type and level form the
 * same pair AlterListBean uses to pick an icon, and issuetime stays raw text.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * One warning signal with its text and defence guide.
 */
public class WarningAlterBean implements Serializable {
    private int id;
    private String type;
    private String level;
    private String title;
    private String issuetime;
    private String detail;
    private String defence;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getIssuetime() {
        return issuetime;
    }

    public String getDetail() {
        return detail;
    }

    public String getDefence() {
        return defence;
    }
}
