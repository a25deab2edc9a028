package com.didiglobal.teemo.track

import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.teemo.model.WatchData

/**
 * Hands a monitored request's data to the registered watchers, in order; a watcher that fails
 * doesn't stop the others.
 */
class TeemoWatcherService private constructor() {

    fun watcher(watchData: WatchData) {
        for (watcher in ServiceFactory.load(TeemoWatcherServiceProvider::class.java)) {
            try {
                watcher.watcher(watchData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private val instance = TeemoWatcherService()

        @JvmStatic
        fun getInstance(): TeemoWatcherService = instance
    }
}
