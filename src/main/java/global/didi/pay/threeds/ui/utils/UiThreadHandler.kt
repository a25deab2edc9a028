/*
 * Sends Runnables to the main thread through one Handler bound to the main Looper, so delayed
 * posts and removals all act on the same queue.
 */
package global.didi.pay.threeds.ui.utils

import android.os.Handler
import android.os.Looper

object UiThreadHandler {

    private val sUiHandler = Handler(Looper.getMainLooper())

    // Runs immediately when already on the main thread, otherwise posts to it
    fun post(runnable: Runnable) {
        if (Thread.currentThread() === Looper.getMainLooper().thread)
            runnable.run()
        else
            sUiHandler.post(runnable)
    }

    fun postDelayed(r: Runnable, l: Long) {
        sUiHandler.postDelayed(r, l)
    }

    fun getsUiHandler(): Handler {
        return sUiHandler
    }

    /**
     * Removing any pending r first leaves at most one queued instance, so calling again restarts
     * the delay.
     */
    fun postOnceDelayed(r: Runnable, l: Long) {
        sUiHandler.removeCallbacks(r)
        sUiHandler.postDelayed(r, l)
    }

    fun removeCallbacks(runnable: Runnable) {
        // Only cancels queued posts; a Runnable that post ran at once is not affected.
        sUiHandler.removeCallbacks(runnable)
    }

}
