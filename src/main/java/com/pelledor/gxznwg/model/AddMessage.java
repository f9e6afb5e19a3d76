package com.pelledor.gxznwg.model;

/**
 * One text feedback message, parsed with fastjson, so every bound field has a setter.
 */
public class AddMessage {
    private String content;
    private String time;
    private long datetime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
