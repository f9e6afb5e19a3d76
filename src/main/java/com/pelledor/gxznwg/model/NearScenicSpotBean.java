/*
 * Holds a list of ScenicListBeanItem and a list of strings; serializing an instance also needs
 * each ScenicListBeanItem and both list implementations to be serializable.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

public class NearScenicSpotBean implements Serializable {
    private List<ScenicListBeanItem> scenicList;
    private List<String> scenicInfoList;

    public List<ScenicListBeanItem> getScenicList() {
        return scenicList;
    }

    public void setScenicList(List<ScenicListBeanItem> scenicList) {
        this.scenicList = scenicList;
    }

    public List<String> getScenicInfoList() {
        return scenicInfoList;
    }

    public void setScenicInfoList(List<String> scenicInfoList) {
        this.scenicInfoList = scenicInfoList;
    }
}
