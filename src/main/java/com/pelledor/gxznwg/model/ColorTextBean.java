/*
 * Pairs a text value, held in the field named test, with a colour string; the constructor sets
 * both, and setters can replace either.
 */
package com.pelledor.gxznwg.model;

public class ColorTextBean {
    private String test;
    private String color;

    public ColorTextBean(String test, String color) {
        this.test = test;
        this.color = color;
    }

    public String getTest() {
        return test;
    }

    public String getColor() {
        return color;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
