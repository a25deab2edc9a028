/*
 * Gson model of one award fence, holding its outline, centre, award and style, plus points,
 * distance and selected as local state kept outside the constructor. equals and hashCode both rest
 * on areaId, and equals also compares awardInfo and fenceStyle. toString prints the arrays by
 * content rather than by reference.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import android.text.TextUtils
import com.didi.common.map.model.LatLng
import com.google.gson.annotations.SerializedName

data class FenceInfo2(
        // 围栏Id
        @SerializedName("area_id")
        val areaId: String? = null,
        // 奖励信息
        @SerializedName("award_info")
        val awardInfo: AwardInfo2? = null,
        // 围栏中心点经纬度(经度在前，纬度在后)
        @SerializedName("center")
        val center: DoubleArray? = null,
        // 围栏顶点经纬度
        @SerializedName("polygon")
        val polygon: Array<DoubleArray>? = null,
        // 围栏样式信息
        @SerializedName("fence_style")
        val fenceStyle: FenceStyle? = null,
) : Cloneable {
    val points: MutableList<LatLng> = ArrayList()

    var distance: Double = 0.0

    var selected: Boolean = false

    // 浅拷贝,只复制第一层属性
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun isValid(): Boolean {
        // A non-empty areaId and a polygon are enough; an empty polygon array still passes.
        return !TextUtils.isEmpty(areaId) && polygon != null
    }

    override fun hashCode(): Int {
        return if (areaId != null) {
            areaId.hashCode()
        } else super.hashCode()
    }

    //根据areaId、奖励信息和样式来判断围栏是否一致
    override fun equals(other: Any?): Boolean {
        //如果不是FenceInfo2,直接返回false
        if (other !is FenceInfo2) {
            return false
        }
        // A null areaId, awardInfo or fenceStyle makes two separate instances unequal even when
        // every field matches; hashCode stays consistent because equal fences share the same
        // areaId.
        return if (this === other) true else areaId != null && areaId == other.areaId &&
                awardInfo != null && awardInfo == other.awardInfo &&
                fenceStyle != null && fenceStyle == other.fenceStyle
    }

    override fun toString(): String {
        return "FenceInfo(areaId=$areaId, awardInfo=$awardInfo, center=${center?.contentToString()}, polygon=${polygon?.contentToString()}, fenceStyle=$fenceStyle)"
    }
}
