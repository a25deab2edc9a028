/*
 * Exposes one mutable HeatMapDispatchModel through LiveData, created at construction so the value
 * starts non-null. Each setter changes that same instance in place and reassigns it with setValue,
 * which notifies observers even though the object is unchanged, and setValue must be called on the
 * main thread.
 */
package com.didi.map.sdk.homepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.homepage.model.HeatMapDispatchModel
import com.didichuxing.driver.sdk.util.CoordinateUtils

class HeatMapDispatchViewModel : ViewModel() {
    val model: MutableLiveData<HeatMapDispatchModel> = MutableLiveData()

    init {
        model.value = HeatMapDispatchModel()
    }

    fun updateLatLng(latLng: LatLng){
        model.value?.let {
            // Invalid coordinates are dropped silently, leaving the previous location and sending
            // no update.
            if (CoordinateUtils.isValidCoordinate(latLng.latitude, latLng.longitude)) {
                it.latLng = latLng
                model.value = it
            }
        }
    }

    fun clearLatLng(){
        model.value?.let {
            // Replaces the current LatLng with a new one at the model's default (0, 0).
            it.latLng = LatLng(0.0, 0.0)
            model.value = it
        }
    }

    fun setStopSchedule(stopSchedule: Boolean){
        model.value?.let {
            it.isStopSchedule = stopSchedule
            model.value = it
        }
    }

    fun setEnable(enable: Boolean){
        model.value?.let {
            it.isEnable = enable
            model.value = it
        }
    }
}
