/*
 * Represents one titled group of menu entries in the listen-mode reply. Each field is null when
 * missing from the JSON, and equality covers the title, the description and the menu list.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName

/**
 * @desc 接单模式设置各分组信息
 */
class OrderSettingMenuGroup {

    /**
     * 分组标题
     */
    @SerializedName("title")
    val title: String? = null

    /**
     * 分组关联描述
     */
    @SerializedName("desc")
    val desc: String? = null

    /**
     * 分组关联的列表项数据
     */
    @SerializedName("menus")
    val menus: List<OrderSettingMenu>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderSettingMenuGroup) return false

        if (title != other.title) return false
        if (desc != other.desc) return false
        // List equality checks each element through OrderSettingMenu.equals, so two groups with
        // the same entries in a different order are unequal.
        if (menus != other.menus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (menus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderSettingMenuGroup(title=$title, desc=$desc, menus=$menus)"
    }
}
