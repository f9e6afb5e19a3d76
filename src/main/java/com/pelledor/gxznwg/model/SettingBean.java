/*
 * A layer button whose name and two drawable ids are fixed at construction. Only select changes,
 * through setSelect, so which of image or selectImage applies depends on that flag alone.
 */
package com.pelledor.gxznwg.model;

/**
 * A selectable layer button: name, normal and selected drawable resource ids.
 */
public class SettingBean {
    private String name;
    private int image;
    private int selectImage;
    private boolean select;

    public SettingBean(String name, int image, int selectImage, boolean select) {
        this.name = name;
        this.image = image;
        this.selectImage = selectImage;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getSelectImage() {
        return selectImage;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
