/*
 * Defines how strings are loaded for a locale and delivered through a callback, plus the Config2
 * settings a loader reads. A Config2 is made by calling createBuilder with a Context, chaining the
 * setters and then calling build; the constructor is private. Config2 keeps the last known copy
 * version for each locale in a private preferences file, keyed by the current locale's formatted
 * tag. DynamicString starts a fetch only when forceUpdate is true.
 */
package com.didiglobal.dynamicstring.loader

import android.content.Context
import android.content.SharedPreferences
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.locale.formatLocaleTag
import java.util.Locale

/**
 * String Loader definition
 *
 */
interface StringsLoader {

    /**
     * load string
     * @param locale Locale
     * @param callback Callback
     */
    fun load(locale: Locale, callback: Callback)

    /**
     * Callback
     */
    interface Callback {
        /**
         * called when load done
         * @param strings map
         */
        fun onLoaded(strings: Map<String, CharSequence>)
    }

    /**
     * DefaultStringsLoader config
     */
    class Config2 private constructor(builder: Builder) {
        internal val packageName: String = builder.packageName
        internal val path: String = builder.path
        internal val forceUpdate: Boolean? = builder.forceUpdate
        private val preferences: SharedPreferences
        /**
         * Joins name and code with a dash, e.g. "1.2.0" and 45 give "1.2.0-45"; when neither is
         * set it is just "-".
         */
        internal val versionTag: String
            get() = versionName + "-" + versionCode
        private val versionName: String
        private val versionCode: String
        /**
         * Looks up the key for the locale active at read time, e.g. "en-US", and yields "0" when
         * nothing has been saved for it.
         */
        val localVersion: String
            get() = preferences.getString(DynamicString.currentLocale.formatLocaleTag(), "0")!!


        init {
            preferences = builder.preferences
            versionName = builder.versionName
            versionCode = builder.versionCode
        }

        /**
         * Save local version
         * @param version String
         */
        fun saveLocalVersion(version: String) {
            // Stored under the locale active when it is called, so each locale keeps its own
            // version; apply() writes in the background.
            preferences.edit().putString(DynamicString.currentLocale.formatLocaleTag(), version).apply()
        }

        companion object Config2Factory {

            /**
             * create builder
             * @param context Context
             * @return Builder
             */
            fun createBuilder(context: Context): Builder {
                val packageName = context.packageName
                // A single fixed, private preferences file holds the versions for every locale.
                val preferences = AssitHookUtil.getSharedPreferences(
                        context,
                        "com.didiglobal.dynamicstring_lang_version", Context.MODE_PRIVATE
                )
                return Builder(packageName, preferences)
            }
        }

        /**
         * Config2 builder
         */
        class Builder(val packageName: String, val preferences: SharedPreferences) {

            var path: String = "copywriter/androidHotfix"
                private set

            var versionName: String = ""
                private set

            var versionCode: String = ""
                private set
            /**
             * Nullable, but the setter only takes a non-null value, so it stays false unless
             * setForceUpdate(true) is called.
             */
            var forceUpdate: Boolean? = false
                private set

            fun setVersionName(versionName: String?): Builder {
                // A null name is stored as "", which keeps versionTag free of "null".
                this.versionName = versionName ?: ""
                return this
            }

            fun setVersionCode(versionCode: Int): Builder {
                this.versionCode = versionCode.toString()
                return this
            }

            var appName: String = ""
                private set

            fun setAppName(appName: String?): Builder {
                this.appName = appName ?: ""
                return this
            }

            fun setForceUpdate(forceUpdate: Boolean): Builder {
                this.forceUpdate = forceUpdate
                return this
            }

            fun build(): Config2 {
                return Config2(this)
            }
        }
    }
}
