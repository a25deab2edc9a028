/*
 * Looks up a string resource through one of two routes. In most cases it reads the string from the
 * current activity, or from the application when no activity is current. In the "latin" country,
 * when no activity is active and the LanguageManager language is en or ru, it reads the string
 * from a context built for that locale instead. That context is cached in a soft reference and
 * rebuilt when the reference is cleared or its language no longer matches.
 */
package com.didiglobal.driver.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityLifecycle
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.util.TextUtil
import java.lang.ref.SoftReference

object LocalizedResources {
    /**
     * This is a soft reference, so the garbage collector may reclaim the configured context under
     * memory pressure, and the next call then rebuilds it.
     */
    private var contextRef: SoftReference<Context>? = null

    fun getLocalizedString(resId: Int): String {
        // 判断当前语言信息
        val locale = LanguageManager.getInstance().locale
        // The special route needs all three conditions. For example, latin in the background with
        // "ru" takes the configured context, while latin in the background with "es" takes the
        // common route.
        if (!CountryUtils.isCountry("latin") || ActivityLifecycle.getInstance().isActive
                || (locale?.language != "en"
                && locale?.language != "ru")) {
            // activity active, not latin country or language not en/ru, use common way to get string
            return TextUtil.getStringFrom(RawActivity.getCurrentActivity() ?: DriverApplication.getInstance(), resId)
        }

        // Built once, then reused until the soft reference is cleared or the language changes.
        val str = if (contextRef?.get() == null
                || contextRef?.get()?.resources?.configuration?.locale?.language != locale.language) {
            // A copy of the application configuration is used, so only the copy gets the new
            // locale.
            var config = Configuration(DriverApplication.getInstance().resources.configuration)
            config.setLocale(locale)
            // On Android N and above the locale list is set too, so resource resolution sees this
            // locale first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(LocaleList(locale))
            }
            val context = DriverApplication.getInstance().createConfigurationContext(config)
            contextRef = SoftReference(context)
            contextRef?.get()?.getString(resId)
        } else {
            contextRef?.get()?.getString(resId)
        }

        // This covers a null result from the cached context, such as when the soft reference was
        // already cleared.
        return str ?: TextUtil.getString(resId)
    }
}
