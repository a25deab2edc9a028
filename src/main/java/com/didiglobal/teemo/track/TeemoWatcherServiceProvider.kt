package com.didiglobal.teemo.track

import com.didiglobal.teemo.model.WatchData

/**
 * A business watcher of the monitored requests; each sees every request's data before it is
 * reported and may add to it.
 */
interface TeemoWatcherServiceProvider {
    fun watcher(watchData: WatchData)
}
