/*
 * Holds a Long code, a Boolean status and a list of InformationTypeItem; the setters take
 * primitives and so cannot store null, but the getters return null until set.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

public class InformationType {
    private Long code;
    private Boolean status;
    private List<InformationTypeItem> data;

    public Long getCode() {
        return code;
    }

    public void setCode(long value) {
        this.code = value;
    }

    public List<InformationTypeItem> getData() {
        return data;
    }

    public void setData(List<InformationTypeItem> data) {
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(boolean value) {
        this.status = value;
    }
}
