package com.didichuxing.comp.telecom.core

import android.content.Context

/**
 * The context the telecom SDK was started with, for the helpers that have none at hand.
 */
class ContextProvider private constructor() {

    val context: Context?
        get() = TelecomSdk.getInstance().context

    companion object {
        private val instance = ContextProvider()

        fun getInstance(): ContextProvider = instance
    }
}
