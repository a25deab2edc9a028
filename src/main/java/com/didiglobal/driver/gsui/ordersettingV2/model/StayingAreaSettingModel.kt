/*
 * Models the staying-area reply: the currently bound fence id, the idle threshold, region data and
 * the list of selectable fences, each null when absent. Equality and hashing cover all four
 * fields, including the private currentFence that callers cannot read.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.didiglobal.driver.component.stayingarea.model.SelectFenceInfo
import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

class StayingAreaSettingModel : NBaseResponse() {

    /**
     * 当前已绑定停留区的id
     */
    @SerializedName("currentFence")
    private val currentFence: String? = null

    /**
     * 闲置阈值
     */
    @SerializedName("restTime")
    val restTime: Int? = null

    /**
     * 停留区相关的数据对象
     */
    @SerializedName("stayRegions")
    val stayRegions: StayRegions? = null

    /**
     * 停留区列表数据
     */
    @SerializedName("fenceInfo")
    val fenceInfo: List<SelectFenceInfo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StayingAreaSettingModel) return false
        if (currentFence != other.currentFence) return false
        // restTime is a nullable Int, so a missing threshold is not equal to an explicit 0.
        if (restTime != other.restTime) return false
        if (stayRegions != other.stayRegions) return false
        // These compare through the equals of StayRegions and SelectFenceInfo, and the list is
        // compared element by element in order.
        if (fenceInfo != other.fenceInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = currentFence?.hashCode() ?: 0
        result = 31 * result + (restTime?.hashCode() ?: 0)
        result = 31 * result + (stayRegions?.hashCode() ?: 0)
        result = 31 * result + (fenceInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StayingAreaSettingModel(currentFence=$currentFence, restTime=$restTime, stayRegions=$stayRegions, fenceInfo=$fenceInfo)"
    }


}
