package com.pelledor.gxznwg.model;

/**
 * One chat line; type 1 is the user's line, 0 the answer.
 */
public class Message {
    private String content;
    private int type;

    public Message(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
