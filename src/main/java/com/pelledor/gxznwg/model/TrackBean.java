/*
 * Wraps a code, a status flag and a list of TrackItemBean entries.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

public class TrackBean {
    private Long code;

    private List<TrackItemBean> data;

    private Boolean status;
    /**
     * The fields are boxed, but the setters take primitives, so a getter returns null until its
     * setter runs, and unboxing that null throws NullPointerException.
     */
    public Long getCode(){
        return this.code;
    }
    public void setCode(long code){
        this.code = code;
    }
    public List<TrackItemBean> getData(){
        return this.data;
    }
    public void setData(List<TrackItemBean> data){
        this.data = data;
    }
    public Boolean getStatus(){ return this.status; }
    public void setStatus(boolean status){ this.status = status; }
}
