package com.pelledor.gxznwg.model;

/**
 * Answer to a chat question; data is the answer text.
 */
public class ChatResponse {
    private String data;

    public String getData() {
        return data;
    }
}
