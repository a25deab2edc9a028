/*
 * Holds one order-setting menu entry that Gson fills from snake_case JSON keys. Its "new" badge
 * state is kept in OrderSettingPrefs under the menuId: isNew reads the stored flag, and clearNew
 * sets it to false.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs
import com.google.gson.annotations.SerializedName

data class OrderSettingSwitch(
    @SerializedName("menu_id")
    val menuId: String? = "",

    @SerializedName("menu_title")
    val menuTitle: String? = "",

    @SerializedName("menu_desc")
    val menuDesc: String? = "",

    @SerializedName("menu_h5_url")
    val menuH5Url: String? = "",

    @SerializedName("menu_status")
    val menuStatus: Int = 0,

    @SerializedName("can_edit")
    val canEdit: Int = 0,

    @SerializedName("menu_right_text")
    val menuRightText: String? = ""
) {
    /**
     * False when menuId is null. Otherwise true until clearNew runs for that id, because the
     * stored flag defaults to true.
     */
    val isNew: Boolean
        get() {
            return menuId?.let {
                OrderSettingPrefs.instance.isMenuItemNew(it)
            } ?: false
        }

    fun clearNew() = menuId?.let {
        OrderSettingPrefs.instance.clearMenuItemNewFlag(it)
    }
}
