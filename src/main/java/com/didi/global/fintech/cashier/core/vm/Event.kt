package com.didi.global.fintech.cashier.core.vm

/**
 * A value that a LiveData hands out once: the first observer that asks takes it, so a screen that
 * comes back does not act on an old result again.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
