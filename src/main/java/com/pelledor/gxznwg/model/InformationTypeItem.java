/*
 * One tab; getid returns the boxed Long, which is null if the reply omits id.
 */
package com.pelledor.gxznwg.model;

/**
 * One information type tab.
 */
public class InformationTypeItem {
    private Long id;
    private String typeName;

    public Long getid() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
