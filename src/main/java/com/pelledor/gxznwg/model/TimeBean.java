/*
 * A chip whose name is fixed at construction and whose select flag toggles; nothing here keeps
 * only one chip selected.
 */
package com.pelledor.gxznwg.model;

/**
 * A selectable forecast time chip.
 */
public class TimeBean {
    private String name;
    private boolean select;

    public TimeBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
