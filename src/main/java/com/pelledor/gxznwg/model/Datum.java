/*
 * Holds six values, five of them boxed Long plus a content string; setters take a primitive long,
 * so they can never store null, yet a getter returns null for any field not yet set.
 */
package com.pelledor.gxznwg.model;

public class Datum {
    private Long total;
    private Long sortType;
    private Long num;
    private Long id;
    private Long sort;
    private String content;

    public Long getTotal() {
        return total;
    }

    public void setTotal(long value) {
        this.total = value;
    }

    public Long getSortType() {
        return sortType;
    }

    public void setSortType(long value) {
        this.sortType = value;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(long value) {
        this.num = value;
    }

    /**
     * Unboxing a null from this getter into a long throws NullPointerException, as with the other
     * Long getters.
     */
    public Long getid() {
        return id;
    }

    public void setid(long value) {
        this.id = value;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(long value) {
        this.sort = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
