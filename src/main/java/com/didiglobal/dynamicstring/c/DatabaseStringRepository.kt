/*
 * Stores and loads strings through the StringDatabase DAO, keyed by the locale's tag and the
 * loader config's package name, so rows of different apps and locales stay apart. Each value is
 * serialized into plain or HTML text before it is inserted.
 */
package com.didiglobal.dynamicstring.c

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.locale.formatLocaleTag
import com.didiglobal.dynamicstring.database.StringDatabase
import com.didiglobal.dynamicstring.database.StringEntity
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

internal class DatabaseStringRepository(private val context: Context) : StringRepository {

    override fun saveStrings(locale: Locale, strings: Map<String, CharSequence>) {
        val localeTag = locale.formatLocaleTag()
        val list = ArrayList<StringEntity>()
        val appId = DynamicString.loaderConfig.packageName
        for ((key, value) in strings) {
            // Each map entry becomes one row tagged with the locale tag and the app id; all rows
            // are inserted in a single call after the loop.
            val entity = StringEntity(id = "", locale = localeTag, appId = appId, key = key, value = serialize(value))
            list.add(entity)
        }
        StringDatabase.getInstance(context).dao().insert(list)
    }

    override fun getString(locale: Locale, key: String): CharSequence? {
        // Loads the whole map for the locale and picks one key, so every single lookup runs a full
        // query.
        return getStrings(locale)[key]
    }

    override fun getStrings(locale: Locale): Map<String, CharSequence> {
        val strings = HashMap<String, CharSequence>()
        val localeTag = locale.formatLocaleTag()
        val appId = DynamicString.loaderConfig.packageName
        for (entity in StringDatabase.getInstance(context).dao().query(localeTag, appId)) {
            // If the query returns the same key more than once, the later row overwrites the
            // earlier one in the map.
            strings[entity.key] = entity.value
        }
        return strings
    }

    // 转换为Html字符串，这里需要做特殊处理，否则CharSequence类型字符串经过数据库存储再获取出来就没有样式了
    private fun serialize(value: CharSequence): String {
        // Only Spanned values carry styling, so only they are turned into HTML with
        // TO_HTML_PARAGRAPH_LINES_CONSECUTIVE. Other values are stored as their toString text.
        return if (value is Spanned) {
            HtmlCompat.toHtml(value, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        } else {
            value.toString()
        }
    }
}
