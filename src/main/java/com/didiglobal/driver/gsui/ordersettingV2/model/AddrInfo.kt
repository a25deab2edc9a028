/*
 * Holds one go-home destination, read from and written to JSON under snake_case keys, with value
 * equality over all four fields.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName

/**
 * @desc 顺路地址对象
 */
class AddrInfo(
    @SerializedName("dest_name")
    var destName: String? = "",
    @SerializedName("dest_address")
    val destAddress: String? = "",
    @SerializedName("dest_lat")
    val destLat: Double = 0.0,
    @SerializedName("dest_lng")
    val destLng: Double = 0.0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddrInfo) return false
        if (destName != other.destName) return false
        if (destAddress != other.destAddress) return false
        // compareTo keeps equality in line with Double.hashCode: two NaN values count as equal,
        // while 0.0 and -0.0 do not.
        if (destLat.compareTo(other.destLat) != 0) return false
        if (destLng.compareTo(other.destLng) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, using 0
        // for a null string.
        var result = destName?.hashCode() ?: 0
        result = 31 * result + (destAddress?.hashCode() ?: 0)
        result = 31 * result + destLat.hashCode()
        result = 31 * result + destLng.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddrInfo(mDestName=$destName, mDestAddress=$destAddress, mDestLat=$destLat, mDestLng=$destLng)"
    }


}
