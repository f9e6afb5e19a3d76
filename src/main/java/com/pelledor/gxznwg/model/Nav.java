package com.pelledor.gxznwg.model;

/**
 * A bottom tab: its title and drawable resource id.
 */
public class Nav {
    private String title;
    private int image;

    public Nav(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
