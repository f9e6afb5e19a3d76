package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * Warning type (e.g. "暴雨") and level (e.g. "黄色"); together they pick the warning icon.
 */
public class AlterListBean implements Serializable {
    private String type;
    private String level;

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }
}
