/*
 * Stores order-setting values in the "pref_order_setting_v2" preference file through one lazily
 * created shared instance, so all callers use the same store. Each setter applies its write at
 * once. Menu-item "new" flags are kept under per-id keys.
 */
package com.didiglobal.driver.gsui.ordersettingV2.storage

import com.didichuxing.driver.sdk.storage.PreferenceStore

class OrderSettingPrefs private constructor() : PreferenceStore() {

    companion object {
        val instance by lazy {
            OrderSettingPrefs()
        }
    }

    fun setReceiveCarLevel(value: String) {
        putStringAndApply("receive_car_level", value)
    }

    var vehicleType: Int
        get() = getInt2("vehicle_type", 0)
        set(value) = putIntAndApply("vehicle_type", value)

    var receiveCarLevelType: Int
        get() = getInt2("receive_car_level_type", 0)
        set(value) = putIntAndApply("receive_car_level_type", value)

    var menuDrawerV2Flag: Boolean
        get() = getBoolean2("menu_drawer_v2_flag", true)
        set(value) = putBooleanAndApply("menu_drawer_v2_flag", value)

    fun clearMenuItemNewFlag(id: String) {
        putBooleanAndApply("menu_item_new_flag_$id", false)
    }

    /**
     * An id that has never been cleared reads as new. For example, "a1" stays new until
     * clearMenuItemNewFlag("a1") stores false.
     */
    fun isMenuItemNew(id: String): Boolean {
        return getBoolean2("menu_item_new_flag_$id", true)
    }

    override fun getPreferenceName(): String = "pref_order_setting_v2"
}
