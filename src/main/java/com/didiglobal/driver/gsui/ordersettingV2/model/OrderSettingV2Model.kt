/*
 * Models the listen-mode reply: the receive level, the grouped menu entries and two flags derived
 * from those entries. Gson fills the constructor fields, and autoResponseChecker reports which
 * required fields came back missing. parseMenuGroups must run afterwards, before hasNewItem or
 * isOnlyFemalePsg are read, because both start false and this class sets them only there.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

/**
 * @desc 接单模式详情页接口返回对象
 */
class OrderSettingV2Model(
    @SerializedName("receive_level_type")
    var receiveLevelType: Int = 0,
    @SerializedName("receive_level")
    val receiveLevel: String? = "",
    @SerializedName("order_setting_menu_groups")
    val menuGroups: List<OrderSettingMenuGroup>? = null
) : NBaseResponse() {

    /**
     * 当前是否存在新功能
     */
    var hasNewItem = false

    /**
     * 当前是否仅接女乘客的单
     */
    var isOnlyFemalePsg = false
        private set

    /**
     * Returns the JSON keys of fields that look absent: a null group list or a zero receive level
     * type. For example, a reply with groups but receive_level_type 0 yields
     * ["receive_level_type"], and a complete reply yields an empty list.
     */
    override fun autoResponseChecker(jsonStr: String?): MutableList<String> {
        val list = ArrayList<String>()
        if (menuGroups == null) {
            list.add("order_setting_menu_groups")
        }
        if (receiveLevelType == 0) {
            list.add("receive_level_type")
        }
        return list
    }

    /**
     * 解析Menu列表数据，判断当前是否存在新功能、仅接女性乘客的单的开关状态
     */
    fun parseMenuGroups() {
        menuGroups?.forEach { item ->
            val menus = item.menus ?: return@forEach
            menus.forEach { menu ->
                if (menu.menuType == 1) {
                    // Each type-1 menu is decoded into OrderSettingSwitch. A later female-driver
                    // entry overwrites an earlier one. hasNewItem is only ever raised, so calling
                    // this a second time cannot clear it.
                    val switch = Gson().fromJson(menu.menuContent, OrderSettingSwitch::class.java)
                    if (switch?.menuId == "scene_param_id#female_driver") {
                        this.isOnlyFemalePsg = switch.menuStatus == 1
                    }
                    if (switch?.isNew == true) {
                        hasNewItem = true
                    }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderSettingV2Model) return false
        if (receiveLevelType != other.receiveLevelType) return false
        if (receiveLevel != other.receiveLevel) return false
        if (menuGroups != other.menuGroups) return false
        return true
    }

    override fun hashCode(): Int {
        var result = receiveLevelType
        result = 31 * result + (receiveLevel?.hashCode() ?: 0)
        result = 31 * result + (menuGroups?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderSettingV2Model(receive_level_type=$receiveLevelType, receive_level=$receiveLevel, menuGroups=$menuGroups)"
    }
}
