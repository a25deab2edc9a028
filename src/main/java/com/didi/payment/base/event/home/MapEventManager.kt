/*
 * An in-memory registry of listeners grouped by string key. Posting a key calls that key's
 * listeners in the order they were registered.
 */
package com.didi.payment.base.event.home

object MapEventManager {

    private val mapEvent = mutableMapOf<String, MutableList<WalletEvent>>()

    /**
     * Duplicates are not filtered, so a listener registered twice is notified twice.
     */
    fun register(key: String, event: WalletEvent) {
        val eventList = mapEvent[key] ?: mutableListOf()
        eventList.add(event)
        mapEvent[key] = eventList
    }

    fun unRegister(key: String) {
        // Empties the list but keeps the key's entry.
        mapEvent[key]?.clear()
    }

    fun postWalletEvent(key: String) {
        val eventList = mapEvent[key]
        // runCatching swallows an exception from a listener, and the listeners after it are
        // skipped.
        eventList?.runCatching {
            forEach {
                it.onWalletEvent(key)
            }
        }
    }
}
