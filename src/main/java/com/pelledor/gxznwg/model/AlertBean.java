/*
 * Holds two lists of AlterListBean, one local and one parent; Java serialization of an instance
 * works only if AlterListBean and the list implementations are serializable too.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

public class AlertBean implements Serializable {
    private List<AlterListBean> localAlter;
    private List<AlterListBean> parentAlter;

    public List<AlterListBean> getLocalAlter() {
        return localAlter;
    }

    public void setLocalAlter(List<AlterListBean> localAlter) {
        this.localAlter = localAlter;
    }

    public List<AlterListBean> getParentAlter() {
        return parentAlter;
    }

    public void setParentAlter(List<AlterListBean> parentAlter) {
        this.parentAlter = parentAlter;
    }
}
