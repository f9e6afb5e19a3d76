package com.pelledor.gxznwg.model;

/**
 * The help text of the observed-weather report.
 */
public class MarkTextModel {
    private String data;

    public String getData() {
        return data;
    }
}
