/*
 * A Resources subclass that serves text from DynamicString's repository for the current locale,
 * keyed by the resource entry name, and falls back to the packaged text. Each text call first
 * syncs the base Resources' locale with DynamicString.currentLocale, then records the access for
 * statistics, and then asks the repository. Before DynamicString is initialized, it behaves as
 * plain Resources.
 */
package com.didiglobal.dynamicstring.res

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.statistics.StatisticsHolder
import java.util.Locale

internal class LocaleResources(res: Resources) : Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
    private val baseResources: Resources = res
    private var currentLocale: Locale? = null

    override fun getString(id: Int): String {
        return getText(id).toString()
    }

    /**
     * Formats with DynamicString.currentLocale, so numbers in the result follow the dynamic locale
     * rather than the configuration.
     */
    override fun getString(id: Int, vararg formatArgs: Any): String {
        val rawString = getString(id)
        return String.format(getLocale(), rawString, *formatArgs)
    }

    override fun getText(id: Int): CharSequence {
        if(!DynamicString.isInitialized) {
            return super.getText(id)
        }
        updateLocale()
        reportResourceAccess(id)
        val cacheValue = lookupText(id)
        if (cacheValue != null) {
            return cacheValue
        } else if (DynamicString.isDebugMode) {
            try {
                return "[" + getResourceEntryName(id) + "]:" + super.getText(id)
            } catch (e: NotFoundException) {
                return super.getText(id)
            }

        } else {
            return super.getText(id)
        }
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence? {
        if(!DynamicString.isInitialized) {
            return super.getText(id,def)
        }
        updateLocale()
        reportResourceAccess(id)
        val cacheValue = lookupText(id)
        if (cacheValue != null) {
            return cacheValue
        } else if (DynamicString.isDebugMode) {
            try {
                return "[" + getResourceEntryName(id) + "]:" + super.getText(id, def)
            } catch (e: NotFoundException) {
                return super.getText(id, def)
            }

        } else {
            return super.getText(id, def)
        }
    }

    /**
     * A missing repository, or an id with no entry name, gives null, which callers treat as
     * meaning there is no override.
     */
    private fun lookupText(id: Int): CharSequence? {
        val repository = DynamicString.stringRepository
        val locale = getLocale()
        try {
            val stringKey = getResourceEntryName(id)
            return repository?.getString(locale, stringKey)
        } catch (ignore: NotFoundException) {
            // Ignored
            return null
        }

    }

    private fun getLocale(): Locale {
        return DynamicString.currentLocale
    }

    /**
     * Acts only when the locale has changed since the last call. It writes the locale into the
     * base Resources' configuration, using setLocale from API 17 and the locale field before that.
     */
    private fun updateLocale() {
        val locale = DynamicString.currentLocale
        if (locale == currentLocale) {
            return
        }

        val config = baseResources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
        } else {
            config.locale = locale
        }
        baseResources.updateConfiguration(config, baseResources.displayMetrics)
        currentLocale = locale
    }

    private fun reportResourceAccess(id: Int) {
        if (DynamicString.isResourceHookEnabled) {
            try {
                StatisticsHolder.getStatistics().record(getResourceEntryName(id))
            } catch (ignored: Exception) {
                // Ignored
            }
        }
    }
}
