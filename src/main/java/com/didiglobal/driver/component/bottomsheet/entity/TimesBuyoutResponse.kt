/*
 * Models a Gson-mapped response that wraps an optional TimesBuyoutData, which carries one
 * FuncItem, an interval, a split-time flag and a list of fence ids. Equality runs from the
 * response to the data and then to FuncItem.equals.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.didiglobal.driver.core.support.nmodel.NBannerResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TimesBuyoutResponse: NBannerResponse() {

    @SerializedName("data")
    val data: TimesBuyoutData? = null

    class TimesBuyoutData: Serializable {
        @SerializedName("item")
        val item : BottomSheetResponse.FuncItem? = null

        @SerializedName("interval")
        val interval : Int? = 0

        @SerializedName("is_split_time")
        val isSlitTime : Boolean = false

        @SerializedName("fence_id_list")
        val fenceIds : List<String>? = null

        /**
         * Leaves fenceIds out of the comparison. Two null items count as equal, while two non-null
         * items must have matching, non-null content.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is TimesBuyoutData) {
                isSlitTime == other.isSlitTime
                        && interval == other.interval
                        && item == other.item
            } else {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TimesBuyoutResponse) {
            // Null data makes the response unequal to every object, itself included.
            data != null && data == other.data
        } else {
            false
        }
    }
}
