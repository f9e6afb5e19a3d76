/*
 * Mutable envelope for one reply. The data part stays a fastjson JSONObject, so each caller picks
 * out its own fields.
 */
package com.pelledor.gxznwg.model.response;

import com.alibaba.fastjson.JSONObject;

/**
 * A reply of the form {status, code, message, data}, parsed with fastjson.
 */
public class ApiResponse {
    /**
     * This is a boxed Boolean, so it is null when the reply omits status, and unboxing that null
     * throws.
     */
    private Boolean status;
    private Integer code;
    private String message;
    private JSONObject data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Code can be set but has no getter.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
