/*
 * Gson model for the income goal card: display texts, icon, target page, amounts kept as strings,
 * progress as counters, and flags for whether a goal is set and met. Every setter is private, so
 * the values come only from deserialization.
 */
package com.didiglobal.driver.home.component.incomecard.model

import com.google.gson.annotations.SerializedName

class IncomeGoalData {
    @SerializedName("title")
    var title: String = ""
        private set
    @SerializedName("sub_title")
    var subTitle: String = ""
        private set
    @SerializedName("content")
    var content: String = ""
        private set
    @SerializedName("icon")
    var icon: String = ""
        private set
    @SerializedName("page_url")
    var pageUrl: String = ""
        private set
    @SerializedName("current_amount")
    var currentAmount: String = ""
        private set
    @SerializedName("total_amount")
    var totalAmount: String = ""
        private set
    @SerializedName("current_progress")
    var currentProgress: Long = 0
        private set
    @SerializedName("total_progress")
    var totalProgress: Long = 0
        private set
    @SerializedName("has_setted")
    var isHasSet: Boolean = false
        private set
    @SerializedName("is_meet")
    var isMeet: Boolean = false
        private set

    /**
     * Compares every field except icon and isMeet, so two goals differing only in those count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IncomeGoalData) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (content != other.content) return false
        if (pageUrl != other.pageUrl) return false
        if (isHasSet != other.isHasSet) return false
        if (currentAmount != other.currentAmount) return false
        if (totalAmount != other.totalAmount) return false
        if (currentProgress != other.currentProgress) return false
        if (totalProgress != other.totalProgress) return false

        return true
    }

    /**
     * Hashes the same fields equals compares, with the usual 31 multiplier, so equal objects share
     * a hash; listing them in another order than equals is harmless.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + pageUrl.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + isHasSet.hashCode()
        result = 31 * result + currentAmount.hashCode()
        result = 31 * result + totalAmount.hashCode()
        result = 31 * result + currentProgress.hashCode()
        result = 31 * result + totalProgress.hashCode()
        return result
    }


}
