/*
 * Holds the heat dispatch point and its visibility in LiveData for observers; both setters assign
 * value directly, so they must run on the main thread.
 */
package com.didiglobal.driver.component.heatdispatch.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didiglobal.driver.component.heatdispatch.model.HeatDispatchModel

class HeatDispatchViewModel : ViewModel() {
    val modelLiveData = MutableLiveData<HeatDispatchModel>()
    val visibleLiveData = MutableLiveData<Boolean>()

    fun setModel(model: HeatDispatchModel) {
        modelLiveData.value = model
    }

    fun setVisible(visible: Boolean) {
        visibleLiveData.value = visible
    }
}
