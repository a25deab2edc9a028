/*
 * Gson-mapped model for a demand panel: a title, a reminder flag, a list of peak tips, icon and
 * text fields, and a date index for the demand curve. Both classes override equals and hashCode
 * over every declared field, so two parsed panels compare equal only when all values match.
 * Equality of peakTips goes through ArrayList's element-by-element comparison, which in turn calls
 * PeakTip.equals, so the nested class must keep the same field-wise contract.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class DemandPanelInfo {

    @SerializedName("title")
    val title: String = ""

    @SerializedName("has_set_reminder")
    val hasSetReminder: Boolean = false

    @SerializedName("peak_tips")
    val peakTips: ArrayList<PeakTip>? = null

    @SerializedName("icon_drawer")
    val iconDrawer: String? = null

    /**
     * 时钟icon
     */
    @SerializedName("icon_clock")
    val iconClock: String? = null

    /**
     * 弹窗文案
     */
    @SerializedName("drawer_desc")
    val drawerDesc: String? = null

    @SerializedName("detail_hour_desc")
    val detailHourDesc: String? = null

    /**
     * 小时
     */
    @SerializedName("drawer_hour_desc")
    val drawerHourDesc: String? = ""

    /**
     * 需求曲线跳转日期
     */
    @SerializedName("jump_date_index")
    val jumpDataIndex: Int? = 0

    /**
     * Compares fields in declaration order and returns false at the first mismatch; the `is` check
     * also accepts subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DemandPanelInfo) return false

        if (title != other.title) return false
        if (hasSetReminder != other.hasSetReminder) return false
        if (peakTips != other.peakTips) return false
        if (iconDrawer != other.iconDrawer) return false
        if (iconClock != other.iconClock) return false
        if (drawerDesc != other.drawerDesc) return false
        if (detailHourDesc != other.detailHourDesc) return false
        if (drawerHourDesc != other.drawerHourDesc) return false
        if (jumpDataIndex != other.jumpDataIndex) return false

        return true
    }

    /**
     * Uses the same fields as equals so equal objects hash alike; nullable fields go through
     * Kotlin's Any?.hashCode(), which yields 0 for null. Example: title "" gives 0, then 31 * 0 +
     * false.hashCode() (1237) gives 1237 before the next field.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + hasSetReminder.hashCode()
        result = 31 * result + peakTips.hashCode()
        result = 31 * result + iconDrawer.hashCode()
        result = 31 * result + iconClock.hashCode()
        result = 31 * result + drawerDesc.hashCode()
        result = 31 * result + detailHourDesc.hashCode()
        result = 31 * result + drawerHourDesc.hashCode()
        result = 31 * result + jumpDataIndex.hashCode()
        return result
    }

    /**
     * One peak entry inside peakTips; its list fields default to empty lists rather than null when
     * the keys are missing.
     */
    class PeakTip {

        /**
         * 类型
         */
        @SerializedName("type")
        val type: String? = ""

        /**
         * 时间列表
         */
        @SerializedName("time_list")
        val timeList: ArrayList<String>? = ArrayList()

        /**
         * 时间戳列表
         */
        @SerializedName("timestamp_list")
        val timestampList: ArrayList<Long>? = ArrayList()

        /**
         * 运力高峰期描述
         */
        @SerializedName("peak_text")
        val peakText: String? = ""

        @SerializedName("remind_title")
        val remindTitle: String? = ""

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PeakTip) return false

            if (type != other.type) return false
            if (timeList != other.timeList) return false
            if (timestampList != other.timestampList) return false
            if (peakText != other.peakText) return false
            if (remindTitle != other.remindTitle) return false

            return true
        }

        /**
         * Same 31-multiplier scheme over the five fields, consistent with equals.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + timeList.hashCode()
            result = 31 * result + timestampList.hashCode()
            result = 31 * result + peakText.hashCode()
            result = 31 * result + remindTitle.hashCode()
            return result
        }
    }
}
