/*
 * Stores DiffItem lists per key in insertion order. Each add appends a primary, which may be null,
 * and an optional fallback; get answers with the first stored item, or the second when the first
 * is null.
 */
package com.pribeno.diff_base

import android.text.TextUtils
import com.pribeno.diff_base.model.DiffItem

class ItemRegistry {
    private val entries = LinkedHashMap<String, MutableList<DiffItem?>>()

    fun add(key: String, primary: DiffItem?, fallback: DiffItem?) {
        // Empty keys are ignored by both add and get.
        if (TextUtils.isEmpty(key)) return
        val list = entries[key]?.takeIf { it.isNotEmpty() } ?: mutableListOf()
        list.add(primary)
        if (fallback != null) list.add(fallback)
        entries[key] = list
    }

    // Returns the first registered item, or the second one if the first is null
    fun get(key: String): DiffItem? {
        if (TextUtils.isEmpty(key)) return null
        val list = entries[key] ?: return null
        val size = list.size
        return if (size > 0) {
            // Only the first two entries are read, so items from later adds under the same key are
            // never returned.
            list[0] ?: if (size >= 2) list[1] else null
        } else {
            null
        }
    }
}
