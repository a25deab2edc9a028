/*
 * Groups the saved go-home address with its remaining-use count and the text shown about it, all
 * filled from JSON. The three private description strings are read only by equals, hashCode and
 * toString, so they still decide whether two destinations compare equal.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName

class Destination {

    /**
     * This is null when the reply has no addr_info, and it is compared through AddrInfo.equals.
     */
    @SerializedName("addr_info")
    val addrInfo: AddrInfo? = null

    /**
     * 剩余次数数字
     */
    @SerializedName("dest_remaining_num")
    val destRemainingNum = 0

    /**
     * Kept private: Gson fills it by reflection, and otherwise only equality, hashing and the
     * debug string use it.
     */
    @SerializedName("dest_remaining_desc")
    private val destRemainingDesc: String? = null

    @SerializedName("dest_remaining_extra_desc")
    private val destRemainingExtraDesc: String? = null

    @SerializedName("dest_remaining_points_desc")
    private val destRemainingPointsDesc: String? = null

    /**
     * 顺路地址 详细文案list
     */
    @SerializedName("dest_remaining_desc_list")
    val destRemainingDescList: ArrayList<DestRemainingDesc>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Destination) return false
        if (addrInfo != other.addrInfo) return false
        if (destRemainingNum != other.destRemainingNum) return false
        if (destRemainingDesc != other.destRemainingDesc) return false
        if (destRemainingExtraDesc != other.destRemainingExtraDesc) return false
        if (destRemainingPointsDesc != other.destRemainingPointsDesc) return false
        // ArrayList equality checks elements one by one and in order, so it relies on
        // DestRemainingDesc.equals, and a reordered list is unequal.
        if (destRemainingDescList != other.destRemainingDescList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = addrInfo?.hashCode() ?: 0
        // The Int count serves as its own hash and is added before the next multiply by 31.
        result = 31 * result + destRemainingNum
        result = 31 * result + (destRemainingDesc?.hashCode() ?: 0)
        result = 31 * result + (destRemainingExtraDesc?.hashCode() ?: 0)
        result = 31 * result + (destRemainingPointsDesc?.hashCode() ?: 0)
        result = 31 * result + (destRemainingDescList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Destination(addrInfo=$addrInfo, dest_remaining_num=$destRemainingNum, " +
                "destRemainingDesc=$destRemainingDesc, destRemainingExtraDesc=$destRemainingExtraDesc, " +
                "destRemainingPointsDesc=$destRemainingPointsDesc, destRemainingDescList=$destRemainingDescList)"
    }
}
