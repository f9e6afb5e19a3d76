package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * The list of suggested chat questions.
 */
public class ChatTipBean {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
