/*
 * Passes each event's unconsumed content to the callback, skipping null events and content that
 * getContentIfNotHandled does not return.
 */
package com.didi.sdk.global.base

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        dispatchEvent(event)
    }

    fun dispatchEvent(event: Event<out T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
