/*
 * Holds a Long code, a Boolean status and one PredictItem; the setters take primitives, so code
 * and status are null only until first set.
 */
package com.pelledor.gxznwg.model;

public class PredictBean {
    private Long code;
    private Boolean status;
    private PredictItem data;

    public Long getCode() {
        return code;
    }

    public void setCode(long value) {
        this.code = value;
    }

    public PredictItem getData() {
        return data;
    }

    public void setData(PredictItem data) {
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(boolean value) {
        this.status = value;
    }
}
