/*
 * Keeps language settings in a private SharedPreferences file reached through AssitHookUtil, and
 * every read and write swallows exceptions. Writes use commit, so they finish before returning. A
 * language and a locale are saved under keys that embed the sameConfig flag and the user's locale.
 * loadLanguage returns a LanguageModel only when the separately stored same-config flag is true
 * and both strings for that key are present.
 */
package com.global.didi.elvish.util

import android.content.Context
import android.text.TextUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.global.didi.elvish.ElvishTrace
import com.global.didi.elvish.language.LanguageModel
import java.util.Locale

/**
 * @description 用于读取和存白语言配置信息
 */
object LanguagePrefs {
    private val prefsName = "sp_elvlish_language"

    private val configKey = "${prefsName}_key_config"
    private val langKey = "${prefsName}_key_lang"
    private val localeKey = "${prefsName}_key_locale"
    private val sameConfigKey = "${prefsName}_key_is_same_config"

    private fun saveString(context: Context, key: String, value: String) {
        try {
            AssitHookUtil.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit()
        } catch (ex: Exception) {
        }
    }

    private fun saveBoolean(context: Context, key: String, value: Boolean) {
        try {
            AssitHookUtil.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
        } catch (ex: Exception) {
        }
    }

    /**
     * Returns the stored value, or an empty string when the key is absent, the stored value is
     * null or the read throws; the elapsed milliseconds of each read go to ElvishTrace.log.
     */
    private fun getString(context: Context, key: String): String {
        try {
            val startTime = System.currentTimeMillis()
            val res = AssitHookUtil.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE).getString(key, "") ?: ""
            ElvishTrace.log("getString 读取key:$key" + "缓存耗时：${System.currentTimeMillis() - startTime}")
            return res
        } catch (ex: Exception) {
        }
        return ""
    }

    /**
     * Returns false when the key is absent or the read throws, so an unset same-config flag reads
     * as false.
     */
    private fun getBoolean(context: Context, key: String): Boolean {
        try {
            val startTime = System.currentTimeMillis()
            val res = AssitHookUtil.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE).getBoolean(key, false)
            ElvishTrace.log("getBoolean 读取key:$key" + "缓存耗时：${System.currentTimeMillis() - startTime}")
            return res
        } catch (ex: Exception) {
        }
        return false
    }

    fun setConfig(context: Context, value: String) {
        saveString(context, configKey, value)
    }

    fun getConfig(context: Context) = getString(context, configKey)


    /**
     * The key joins langKey, the flag and the locale's language and country with plus signs; e.g.
     * sameConfig true with Locale("es","MX") gives sp_elvlish_language_key_lang+true+es+MX, so the
     * value is found again only with the same flag and locale.
     */
    fun saveLang(context: Context, setLang: String, sameConfig: Boolean, userLocale: Locale) {
        saveString(context, "$langKey+$sameConfig+${userLocale.language}+${userLocale.country}", setLang)
    }

    private fun getLang(context: Context, sameConfig: Boolean, locale: Locale) = getString(context, "$langKey+$sameConfig+${locale.language}+${locale.country}")

    fun saveLocale(context: Context, setLocale: String, sameConfig: Boolean, userLocale: Locale) {
        saveString(context, "$localeKey+$sameConfig+${userLocale.language}+${userLocale.country}", setLocale)
    }

    private fun getLocale(context: Context, sameConfig: Boolean, locale: Locale): String {
        return getString(context, "$localeKey+$sameConfig+${locale.language}+${locale.country}")
    }

    /**
     * The sameConfig argument only picks the keys; the gate is the flag last stored by
     * setSameConfig. If that flag is false, or either the language or the locale string is empty,
     * null is returned.
     */
    fun loadLanguage(context: Context, sameConfig: Boolean, userLocale: Locale): LanguageModel? {
        if (isSameConfig(context)) {
            val lang = getLang(context, sameConfig, userLocale)
            val hasLang = !TextUtils.isEmpty(lang)
            val locale = getLocale(context, sameConfig, userLocale)
            val hasLocale = !TextUtils.isEmpty(locale)
            if (hasLang && hasLocale) {
                return LanguageModel(lang, locale)
            }
        }
        return null
    }

    fun setSameConfig(context: Context, sameConfig: Boolean) {
        saveBoolean(context, sameConfigKey, sameConfig)
    }

    private fun isSameConfig(context: Context) = getBoolean(context, sameConfigKey)
}
