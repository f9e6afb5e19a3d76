/*
 * A list item whose three constructors each fill a different set of fields: an image form, a title
 * with id, tab type and time, and a title with a data string; any field a constructor skips stays
 * 0 or null.
 */
package com.pelledor.gxznwg.model;

/**
 * 分类Item
 */
public class CategoryItem {
    private int type;
    private int image;
    private String title;
    private String data;
    /**
     * time and id are package-private, so classes in this package can write them directly; only id
     * also has a setter.
     */
    String time;
    private int tabType;

    int id;

    public CategoryItem(int type, int image) {
        this.type = type;
        this.image = image;
    }

    public CategoryItem(int type, String title, int id, int tabType, String time) {
        this.type = type;
        this.title = title;
        this.id = id;
        this.tabType = tabType;
        this.time = time;
    }

    public CategoryItem(int type, String title, String data) {
        this.type = type;
        this.title = title;
        this.data = data;
    }


    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getTabType() {
        return tabType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
