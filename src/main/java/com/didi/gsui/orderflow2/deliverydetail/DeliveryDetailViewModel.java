/*
 * ViewModel that owns one MutableLiveData of TripDetailState, created with the instance and handed
 * out by a getter so writers and observers share it.
 */
package com.didi.gsui.orderflow2.deliverydetail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DeliveryDetailViewModel extends ViewModel {
    public final MutableLiveData<TripDetailState> getDetailLiveData() {
        return detailLiveData;
    }

    private MutableLiveData<TripDetailState> detailLiveData = new MutableLiveData<>();
}
