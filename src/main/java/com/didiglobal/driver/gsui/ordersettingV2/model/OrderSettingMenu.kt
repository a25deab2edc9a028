/*
 * Holds one menu entry of the listen-mode reply as a type number plus its raw JSON content, which
 * stays undecoded until a caller interprets it.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * @desc 接单模式设置详情单个Menu项
 */
class OrderSettingMenu {

    /**
     * Menu项的类型
     */
    @SerializedName("menu_type")
    val menuType = 0

    /**
     * Menu项的内容
     */
    @SerializedName("menu_content")
    val menuContent: JsonObject? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderSettingMenu) return false

        if (menuType != other.menuType) return false
        // menuContent is compared as a Gson JsonObject, so its JSON tree decides equality.
        // parseMenuGroups decodes it only when menuType is 1.
        if (menuContent != other.menuContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = menuType
        result = 31 * result + (menuContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderSettingMenu(menu_type=$menuType, menu_content=$menuContent)"
    }
}
