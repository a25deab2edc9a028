/*
 * Gson model for an income-goal section: a title and an optional IncomeGoalDetail. The detail
 * holds income and goal as Long values with their display strings, set and met flags, a page URL
 * and a nested GoalDetail with order, number and unit. calculateProgressPercent reads income and
 * goal from the detail. Each class defines equals and hashCode over all of its fields, delegating
 * to nested objects, so sections compare by content.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class IncomeGoalSection(
    @SerializedName("income_goal")
    val incomeGoal: IncomeGoalDetail? = null,
    @SerializedName("title")
    val title: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IncomeGoalSection) return false

        if (title != other.title) return false
        // Two sections without a detail are equal when their titles match.
        if (incomeGoal != other.incomeGoal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (incomeGoal?.hashCode() ?: 0)
        return result
    }

    /**
     * goal defaults to 1 rather than 0, so a detail built without a goal key divides without error
     * in calculateProgressPercent. An explicit 0 from JSON is caught by that function's own check.
     */
    class IncomeGoalDetail(
        @SerializedName("goal_detail")
        val goalDetail: GoalDetail? = null,
        @SerializedName("has_setted")
        val hasSet: Boolean = false,
        // 收入
        @SerializedName("income")
        val income: Long = 0L,
        // 是否完成
        @SerializedName("is_meet")
        val isMeet: Boolean = false,
        @SerializedName("page_url")
        val pageUrl: String = "",
        // 目标
        @SerializedName("goal")
        val goal: Long = 1L,
        // 目标展示文案
        @SerializedName("goal_display")
        val goalDisplay: String = "",
        // 收入展示文案
        @SerializedName("income_display")
        val incomeDisplay: String = ""
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IncomeGoalDetail) return false

            if (hasSet != other.hasSet) return false
            if (pageUrl != other.pageUrl) return false
            if (goal != other.goal) return false
            if (goalDisplay != other.goalDisplay) return false
            // This delegates to GoalDetail.equals. Null on both sides matches.
            if (goalDetail != other.goalDetail) return false
            if (income != other.income) return false
            if (incomeDisplay != other.incomeDisplay) return false
            if (isMeet != other.isMeet) return false

            return true
        }

        /**
         * Fields are hashed in the same order that equals checks them. Long and Boolean values go
         * through their standard hashCode; a Long, for example, hashes as the xor of its high and
         * low 32 bits.
         */
        override fun hashCode(): Int {
            var result = hasSet.hashCode()
            result = 31 * result + (pageUrl?.hashCode() ?: 0)
            result = 31 * result + goal.hashCode()
            result = 31 * result + (goalDisplay?.hashCode() ?: 0)
            result = 31 * result + (goalDetail?.hashCode() ?: 0)
            result = 31 * result + income.hashCode()
            result = 31 * result + incomeDisplay.hashCode()
            result = 31 * result + isMeet.hashCode()
            return result
        }
    }

    /**
     * order is an Int while num is kept as a String, so the number arrives as text and is compared
     * as text.
     */
    class GoalDetail(
        @SerializedName("order")
        val order: Int = 0,
        @SerializedName("num")
        val num: String = "",
        @SerializedName("unit")
        val unit: String = ""
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoalDetail) return false

            if (num != other.num) return false
            if (unit != other.unit) return false
            if (order != other.order) return false

            return true
        }

        override fun hashCode(): Int {
            var result = num?.hashCode() ?: 0
            result = 31 * result + (unit?.hashCode() ?: 0)
            // order adds its raw Int; for example, num and unit null with order 2 gives 0, then 0,
            // then 2.
            result = 31 * result + order
            return result
        }
    }

}
