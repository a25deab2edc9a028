/*
 * Global lookup point for DiffItem objects registered by key, backed by one ItemRegistry. Both
 * lookups start the diff index route through DRouter while initialized is false, then read the
 * registry.
 */
package com.pribeno.diff_base

import com.didi.drouter.api.DRouter
import com.pribeno.diff_base.model.DiffConfig
import com.pribeno.diff_base.model.DiffGroup
import com.pribeno.diff_base.model.DiffItem

object DiffManager {
    var initialized: Boolean = false
    var groups: Map<String, DiffGroup>? = null
        private set
    var config: DiffConfig? = null
    private val registry = ItemRegistry()

    fun register(key: String, primary: DiffItem?, fallback: DiffItem? = null) =
        registry.add(key, primary, fallback)

    fun getItem(key: String): DiffItem {
        if (!initialized) {
            DRouter.build("99pay://one/diff/index").start()
        }
        // getItem never returns null and substitutes an EmptyItem; findItem returns null instead,
        // and its unchecked cast means a wrong T fails only where the item is used.
        return registry.get(key) ?: EmptyItem()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : DiffItem> findItem(key: String): T? {
        if (!initialized) {
            DRouter.build("99pay://one/diff/index").start()
        }
        return registry.get(key) as T?
    }

    // Returned when no item is registered for a key
    private class EmptyItem : DiffItem
}
