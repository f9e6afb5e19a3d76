/*
 * ViewModel holding two LiveData strings that the main activity and its tabs share while the
 * activity lives. The getters return the mutable objects themselves, so any holder can set values
 * and every observer receives them.
 */
package com.pelledor.gxznwg.ui.viewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * MainActivity与其页签共享的状态：定位权限结果和通知文字
 */
public class MainActivityViewModel extends ViewModel {

    /**
     * Carries the location-permission result as a string, not a boolean.
     */
    private final MutableLiveData<String> isHaveLocationPer = new MutableLiveData<>();
    private final MutableLiveData<String> notice = new MutableLiveData<>();

    public MutableLiveData<String> getIsHaveLocationPer() {
        return isHaveLocationPer;
    }

    public MutableLiveData<String> getNotice() {
        return notice;
    }
}
