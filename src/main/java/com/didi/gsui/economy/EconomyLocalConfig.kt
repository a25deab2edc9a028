/*
 * Stores trip-picker flags, a close time and a sort choice in the economy_local_config preference
 * file through one lazily created shared instance. Every key passes through buildUserKey, so each
 * value is kept per device id rather than globally. The getters fall back to fixed defaults when a
 * key is absent.
 */
package com.didi.gsui.economy

import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.storage.PreferenceStore

/**
 * 配置到Prefer中的本地化配置
 */
class EconomyLocalConfig : PreferenceStore() {

    companion object {
        /**
         * Kotlin's lazy uses synchronized initialisation by default, so concurrent first calls
         * still create only one instance.
         */
        private val lazyInstance: Lazy<EconomyLocalConfig> = lazy { EconomyLocalConfig() }
        val instance: EconomyLocalConfig by lazyInstance
    }

    override fun getPreferenceName(): String {
        return "economy_local_config"
    }

    fun clearFirstEnterGuide() {
        putBooleanAndApply(buildUserKey("first_enter_trip_picker_multi_pick_gide"), false)
    }

    /**
     * Returns true until setMultiSelectGuideShowed stores true for this device id.
     */
    fun shouldShowMultiSelectGuide(): Boolean {
        val showed = getBoolean2(buildUserKey("multi_select_guide_anime_showed"), false)
        return !showed
    }

    fun setMultiSelectGuideShowed() {
        putBooleanAndApply(buildUserKey("multi_select_guide_anime_showed"), true)
    }

    /**
     * Returns true until resetFirstShowSwitchDialog stores false for this device id.
     */
    fun isFirstShowSwitchDialog(): Boolean {
        return getBoolean2(buildUserKey("first_show_switch_dialog"), true)
    }

    fun resetFirstShowSwitchDialog() {
        putBooleanAndApply(buildUserKey("first_show_switch_dialog"), false)
    }

    /**
     * Returns 0 when no close time has been stored.
     */
    fun getCheapCarTopTipsCloseTime(): Long {
        return getLong2(buildUserKey("cheap_car_top_tips_close_time"), 0)
    }

    fun setCheapCarTopTipsCloseTime(time: Long) {
        putLongAndApply(buildUserKey("cheap_car_top_tips_close_time"), time)
    }

    fun getCheapCarCurrentSort(): String? {
        return getString2(buildUserKey("cheap_car_current_sort"), null)
    }

    fun setCheapCarCurrentSort(sort: String?) {
        putStringAndApply(buildUserKey("cheap_car_current_sort"), sort)
    }

    /**
     * Whether the trip picker last showed the bargaining cards (false until it is stored).
     */
    fun isBargainingEnabled(): Boolean {
        return getBoolean2(buildUserKey("trip_picker_bargaining_enabled"), false)
    }

    fun clearBargainingFlag() {
        // Removing the key, rather than storing false, makes isBargainingEnabled fall back to its
        // default.
        remove(buildUserKey("trip_picker_bargaining_enabled"))
    }

    /**
     * Appends the device id to the key; Kotlin string concatenation turns a null id into the text
     * null.
     */
    private fun buildUserKey(key: String): String {
        return key + SessionInfo.getInstance().deviceId
    }

}
