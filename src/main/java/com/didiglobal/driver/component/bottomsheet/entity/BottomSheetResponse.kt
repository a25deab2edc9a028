/*
 * Models a bottom-sheet response for Gson: an optional BottomSheetData holding FuncItem entries,
 * DateBean days and three day indexes. Each class overrides equals field by field. The response's
 * equals defers to BottomSheetData, which compares its lists element by element through FuncItem
 * and DateBean equality.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.didiglobal.driver.core.support.nmodel.NBannerResponse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BottomSheetResponse : NBannerResponse() {

    @SerializedName("data")
    val data: BottomSheetData? = null

    override fun equals(other: Any?): Boolean {
        return if (other is BottomSheetResponse) {
            // A response whose data is null never equals anything, not even itself; otherwise
            // equality rests on BottomSheetData.equals.
            data != null && data == other.data
        } else {
            false
        }
    }

    class BottomSheetData {

        @SerializedName("func_list")
        var funcList: ArrayList<FuncItem> = arrayListOf()

        /**
         * Has no SerializedName, so Gson maps it from the key "visible"; equals does not compare
         * it.
         */
        var visible: Boolean = false

        @SerializedName("date_list")
        var dataList: List<DateBean>? = null

        @SerializedName("today_index")
        var todayIndex: Int? = 0

        /**
         * Initializers run in order, so tomorrowIndex copies todayIndex and queryDateIndex copies
         * tomorrowIndex. All three start at 0 before parsed keys overwrite them.
         */
        @SerializedName("tomorrow_index")
        var tomorrowIndex: Int? = todayIndex

        @SerializedName("query_date_index")
        var queryDateIndex: Int? = tomorrowIndex

        override fun equals(other: Any?): Boolean {
            return if (other is BottomSheetData) {
                funcList == other.funcList
                        && dataList == other.dataList
                        && todayIndex == other.todayIndex
                        && tomorrowIndex == other.tomorrowIndex
                        && queryDateIndex == other.queryDateIndex
            } else {
                false
            }
        }
    }

    class FuncItem {

        @SerializedName("name")
        val name: String? = ""

        @SerializedName("content")
        var content: JsonObject? = null

        override fun equals(other: Any?): Boolean {
            return if (other is FuncItem) {
                // Two items with null content never match, even when their names are equal.
                name == other.name && content != null && content == other.content
            } else {
                false
            }
        }
    }

    class DateBean : Serializable {
        @SerializedName("timestamp")
        val timestamp: Long? = null

        @SerializedName("date")
        val date: String? = null

        @SerializedName("weekday_display")
        val weekdayDisplay: String? = null

        @SerializedName("date_display")
        val dateDisplay: String? = null

        override fun equals(other: Any?): Boolean {
            return if (other is DateBean) {
                date == other.date && timestamp == other.timestamp && weekdayDisplay == other.weekdayDisplay && dateDisplay == other.dateDisplay
            } else {
                false
            }
        }
    }
}
