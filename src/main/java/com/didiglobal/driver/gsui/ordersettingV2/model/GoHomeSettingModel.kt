/*
 * Wraps the go-home endpoint reply and adds one destination on top of NBaseResponse.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

/**
 * @desc 顺路设置地址相关信息
 */
class GoHomeSettingModel : NBaseResponse() {

    @SerializedName("destination")
    val destination: Destination? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoHomeSettingModel) return false
        // Only destination takes part in equality and hashing, so nothing inherited from
        // NBaseResponse is compared.
        if (destination != other.destination) return false
        return true
    }

    override fun hashCode(): Int {
        return destination?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GoHomeSettingModel(destination=$destination)"
    }
}
