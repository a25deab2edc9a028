/*
 * View model base that creates one ViewState LiveData per instance and exposes it, so subclasses
 * post loading and results through getResultLiveData.
 */
package com.didiglobal.driver.gsui.ordersettingV2.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState;

public class BaseOrderSettingViewModel extends ViewModel {
    private final MutableLiveData<ViewState> resultLiveData = new MutableLiveData<ViewState>();

    public final MutableLiveData<ViewState> getResultLiveData(){
        return resultLiveData;
    }
}
