package com.pelledor.gxznwg.model;

/**
 * A tile of the services tab: its name and drawable resource id.
 */
public class ProductServiceBean {
    private String name;
    private int image;

    public ProductServiceBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
