package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * One historic extreme of the day: element name, value text and the date it happened.
 */
public class MinMaxModel implements Serializable {
    private String element;
    private String val;
    private String time;

    public String getElement() {
        return element;
    }

    public String getVal() {
        return val;
    }

    public String getTime() {
        return time;
    }
}
