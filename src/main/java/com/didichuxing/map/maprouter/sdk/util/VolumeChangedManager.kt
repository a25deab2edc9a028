/*
 * Listens for system volume-change broadcasts and reports the music stream's volume as a
 * percentage to one listener. registerReceiver sets or replaces the listener and registers the
 * receiver only once. Each music change that yields a new percentage is stored and the
 * notification is rescheduled three seconds later on the main looper, so a burst of changes
 * produces a single callback with the final value. unregisterReceiver drops the listener, the
 * receiver and any pending callback.
 */
package com.didichuxing.map.maprouter.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.didiglobal.driver.core.support.util.hook.BroadcastHookRegistrar

/**
 * Des: 音量变化管理器
 */
class VolumeChangedManager(
    val context: Context
) {
    /**
     * If unavailable, both volumes read as -1, the percentage becomes -1 and broadcasts are
     * ignored.
     */
    private val audioManager: AudioManager? = context.applicationContext
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private var registered = false
    private var receiver: VolumeBroadcastReceiver? = null
    private var handler: Handler? = null
    private var listener: VolumeChangeListener? = null
    /**
     * Percentage last seen, -1 at first; unregister does not reset it, so after re-registering an
     * unchanged volume fires nothing.
     */
    private var lastVolume = -1

    private val volumeRunnable = Runnable { this.notifyVolumeChanged() }

    private fun notifyVolumeChanged() {
        RouterUtils.logDebugFormat("VolumeChangedManager", "volumeChangedRunnable run： $lastVolume")
        listener?.onVolumeChanged(lastVolume)
    }

    interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    /**
     * Even when already registered, the listener is swapped. If registration throws, registered
     * stays false and the next call retries.
     */
    fun registerReceiver(volumeChangedListener: VolumeChangeListener) {
        RouterUtils.logDebugFormat("VolumeChangedManager", "registerReceiver: $registered")
        if (listener != volumeChangedListener) {
            RouterUtils.logDebugFormat("VolumeChangedManager", "listener changed")
            listener = volumeChangedListener
        }
        if (registered) {
            return
        }
        try {
            val receiver = VolumeBroadcastReceiver()
            val filter = IntentFilter()
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            BroadcastHookRegistrar.registerReceiver(context, receiver, filter)
            this.receiver = receiver
            // Created only after registration succeeds; the receiver posts nothing while it is
            // null.
            handler = Handler(Looper.getMainLooper())
            registered = true

        } catch (e: Exception) {
            //ignore
        }

    }

    fun unregisterReceiver() {
        RouterUtils.logDebugFormat("VolumeChangedManager", "unregisterReceiver: $registered")
        if (!registered) {
            return
        }
        // Cleared before the try, so a failed unregistration still leaves the state unregistered.
        registered = false
        listener = null

        try {
            receiver?.let {
                context.unregisterReceiver(it)
                receiver =null
            }
            handler?.let {
                it.removeCallbacks(volumeRunnable)
                handler = null
            }
        } catch (e: Exception) {
            //ignore
        }

    }

    inner class VolumeBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                val action = intent?.action
                if (intent != null && "android.media.VOLUME_CHANGED_ACTION" == action) {
                    // Only music-stream changes count; a missing stream extra defaults to -1 and
                    // is skipped.
                    if (intent.getIntExtra(
                            "android.media.EXTRA_VOLUME_STREAM_TYPE",
                            -1
                        ) == AudioManager.STREAM_MUSIC
                    ) {
                        val curVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: -1
                        val percent = calculatePercent(maxVolume, curVolume)
                        // With max 15 and current 7 the percentage is 46; if lastVolume is already
                        // 46, nothing is posted.
                        if (percent != -1 && percent != lastVolume) {
                            lastVolume = percent
                            handler?.let {
                                // Cancelling the pending run before posting restarts the
                                // three-second wait on every change.
                                it.removeCallbacks(volumeRunnable)
                                it.postDelayed(volumeRunnable, 3000)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                //ignore
            }

        }
    }

    companion object {
        /**
         * Returns -1 for any negative input or when the division throws, e.g. a max of 0; integer
         * division truncates, so 7*100/15 gives 46.
         */
        fun calculatePercent(maxVolume: Int, curVolume: Int): Int {
            return if (maxVolume < 0 || curVolume < 0) {
                -1
            } else try {
                curVolume * 100 / maxVolume
            } catch (e: Exception) {
                -1
            }

        }
    }
}
