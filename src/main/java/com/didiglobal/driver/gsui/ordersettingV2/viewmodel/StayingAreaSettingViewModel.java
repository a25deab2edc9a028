/*
 * Exposes a staying-area model LiveData next to the inherited result LiveData. Each action first
 * sets a Loading2 state and then passes both LiveData objects to the singleton
 * OrderSettingManager.
 */
package com.didiglobal.driver.gsui.ordersettingV2.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel;

public final class StayingAreaSettingViewModel extends BaseOrderSettingViewModel {
    private final MutableLiveData<StayingAreaSettingModel> stayingAreaLiveData =
            new MutableLiveData<StayingAreaSettingModel>();

    private final OrderSettingManager repository = OrderSettingManager.Companion.getInstance();

    public final MutableLiveData<StayingAreaSettingModel> getStayingAreaLiveData() {
        return stayingAreaLiveData;
    }

    public final void submitStayingArea() {
        // LiveData.setValue must run on the main thread, so these actions have to be called from
        // it.
        getResultLiveData().setValue(new ViewState.Loading2());
        repository.fetchStayingArea(stayingAreaLiveData, getResultLiveData());
    }

    public final void resetStayingArea() {
        getResultLiveData().setValue(new ViewState.Loading2());
        // Reset is an update with a null area that reuses the same pair of LiveData objects.
        repository.updateStayingArea(null, stayingAreaLiveData, getResultLiveData());
    }
}
