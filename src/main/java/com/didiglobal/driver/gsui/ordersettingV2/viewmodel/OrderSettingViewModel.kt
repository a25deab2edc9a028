/*
 * Backs the order setting screen. `loadSetting` shows any setting the shared manager already
 * holds, posting `Loading` only when there is none, and always asks the manager to fetch into
 * `settingLiveData` and `resultLiveData`. `saveOrderSetting` posts `Loading` and hands one setting
 * id and its enabled flag to the manager, with the same two live data objects.
 */
package com.didiglobal.driver.gsui.ordersettingV2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingV2Model

class OrderSettingViewModel: BaseOrderSettingViewModel() {

  private val repository = OrderSettingManager.instance

  val settingLiveData = MutableLiveData<OrderSettingV2Model>()

  fun loadSetting() {
    val setting = repository.orderSetting
    if (setting == null) {
      resultLiveData.value = ViewState.Loading()
    } else {
      settingLiveData.value = setting
    }

    repository.fetchOrderSetting(settingLiveData, resultLiveData)
  }

  fun saveOrderSetting(id: String, enable: Boolean) {
    resultLiveData.value = ViewState.Loading()
    repository.updateOrderSetting(id, enable, settingLiveData, resultLiveData)
  }

}
