/*
 * Extends BaseModel with one DataBean under data, which holds a qpfTime string, a qpf2h string, a
 * message string and a qpf list of Float values.
 */
package com.pelledor.gxznwg.model;

import com.google.gson.annotations.SerializedName;
import com.pelledor.gxznwg.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ForeCast2H extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing a DataBean also serializes the qpf list, which needs a serializable List
     * implementation.
     */
    public static class DataBean implements Serializable {
        private String qpfTime;
        private String qpf2h;
        /**
         * Gson reads the JSON key message into messageX.
         */
        @SerializedName("message")
        private String messageX;
        /**
         * Boxed Float elements, so a null entry unboxed to float throws NullPointerException.
         */
        private List<Float> qpf;

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public String getQpf2h() {
            return qpf2h;
        }

        public void setQpf2h(String qpf2h) {
            this.qpf2h = qpf2h;
        }

        public String getQpfTime() {
            return qpfTime;
        }

        public void setQpfTime(String qpfTime) {
            this.qpfTime = qpfTime;
        }

        public List<Float> getQpf() {
            return qpf;
        }

        public void setQpf(List<Float> qpf) {
            this.qpf = qpf;
        }
    }
}
