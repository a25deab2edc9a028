/*
 * Adds helpers that check an AddrInfo's content and that read or clear the flag stored in
 * OrderSettingPrefs under the go_home_setting_destination key.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs

/**
 * 地址名称非空且经纬度均不为0时返回true
 */
fun AddrInfo.isAddrInfoEmpty(): Boolean {
    return !destName.isNullOrEmpty() && destLat != 0.0 && destLng != 0.0
}

fun GoHomeSettingModel.hasSavedDestination(): Boolean {
    return OrderSettingPrefs.instance.isMenuItemNew("go_home_setting_destination")
}

fun GoHomeSettingModel.clearSavedDestination() {
    OrderSettingPrefs.instance.clearMenuItemNewFlag("go_home_setting_destination")
}
