/*
 * Holds a Gson-mapped pickup countdown in seconds with its texts, plus a shown flag kept in the
 * class body, so equals, hashCode, copy and toString ignore it.
 */
package com.didiglobal.driver.online

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * @desc 起跳倒计时信息
 */
data class ComfortStartOffInfo(

         /**
         * 倒计时时间（单位:秒)
         */
        @SerializedName("count_down_seconds")
        val countdownTime: Int = 0,

        /**
         * 倒计时文案
         */
        @SerializedName("count_down_description")
        val countdownDescription: String = "",

        /**
         * 倒计时结束后的文案
         */
        @SerializedName("after_count_down_description")
        val startOffDesc: String = "") {

    private var shown = false
    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    fun isShown(): Boolean {
        return shown
    }

    /**
     * True only when seconds are positive and the description is non-empty; 5 seconds with ""
     * gives false, while a text of spaces still counts.
     */
    fun hasCountdown(): Boolean {
        return countdownTime > 0 && !TextUtils.isEmpty(countdownDescription)
    }
}
