/*
 * Carries a message and a map of payloads that a runner fills in while a task runs. Every put
 * method writes into one HashMap, so a later put under the same key replaces the earlier value
 * whatever its type. The getters convert or cast whatever they find.
 */
package com.brabevo.jtcomponent.task.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务执行过程中的结果，交给runner和进度回调
 */
public class PreTaskResult {

    private String message;

    private final Map<String, Object> payloads = new HashMap<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void putPayload(String key, String value) {
        payloads.put(key, value);
    }

    public void putPayload(String key, boolean value) {
        payloads.put(key, value);
    }

    public void putPayload(String key, long value) {
        payloads.put(key, value);
    }

    public void putPayloadForObject(String key, Object value) {
        payloads.put(key, value);
    }

    public void putPayloadForSerializable(String key, Serializable value) {
        payloads.put(key, value);
    }

    public String getStringPayload(String key) {
        Object value = payloads.get(key);
        // Any stored type comes back as text, so a long 42 reads back as "42", and a missing key
        // gives null.
        return value == null ? null : value.toString();
    }

    /**
     * 没有该值时返回0
     */
    public long getLongPayload(String key) {
        Object value = payloads.get(key);
        // Values stored by the String or boolean overloads are not Numbers, so they also read back
        // as 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public Object getObjectPayload(String key) {
        return payloads.get(key);
    }

    public Serializable getSerializablePayload(String key) {
        return (Serializable) payloads.get(key);
    }
}
