package com.didiglobal.dynamicstring.loader

import android.content.Context
import com.didiglobal.dynamicstring.d.DynamicLog
import com.didiglobal.dynamicstring.locale.formatLocaleTag
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * Loads the fixed strings of a locale from the bundle the app ships at
 * "<config path>/<locale tag>.json" in its assets (a StringFixResponse). A bundle whose version is
 * the one saved for the locale has been applied already and is skipped; otherwise its strings go to
 * the callback and its version is saved. A missing or broken bundle loads nothing.
 */
internal class DefaultStringsLoader(private val context: Context, private val config: StringsLoader.Config2) : StringsLoader {

    override fun load(locale: Locale, callback: StringsLoader.Callback) {
        val response = try {
            context.assets.open(config.path + "/" + locale.formatLocaleTag() + ".json").use {
                Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), StringFixResponse::class.java)
            }
        } catch (e: IOException) {
            DynamicLog.debug("no strings bundle for $locale")
            null
        } catch (e: JsonParseException) {
            DynamicLog.debug("broken strings bundle for $locale")
            null
        } ?: return
        val version = response.curVersion ?: return
        if (version == config.localVersion) {
            return
        }
        val strings = LinkedHashMap<String, CharSequence>()
        for (copywriter in response.copywriter.orEmpty()) {
            val key = copywriter.key ?: continue
            strings[key] = copywriter.value ?: continue
        }
        callback.onLoaded(strings)
        config.saveLocalVersion(version)
    }
}
