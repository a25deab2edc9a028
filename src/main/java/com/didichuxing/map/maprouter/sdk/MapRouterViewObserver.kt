/*
 * Watches a MapRouterView's lifecycle to report map tiles that fail to load in time and to track
 * nav voice volume changes. onStart posts a delayed failure task for a Google or DIDI map when the
 * matching ApolloUtils monitor is on. If the loaded callback added in onMapReady or onStop runs
 * first, the task is removed; otherwise it sends tech_map_tiles_load_fail. The mapLoaded and
 * mapLoadFailed flags stop rescheduling once either outcome occurs, and onDestroy resets them.
 */
package com.didichuxing.map.maprouter.sdk

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.didi.common.map.DidiMap
import com.didi.common.map.MapVendor
import com.didi.common.map.listener.OnMapLoadedCallback
import com.didi.map.common.NavVoiceTracker
import com.didi.map.setting.common.MapSettingManager
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils
import com.didichuxing.map.maprouter.sdk.util.RouterUtils
import com.didichuxing.map.maprouter.sdk.util.VolumeChangedManager
import com.didichuxing.map.maprouter.sdk.util.VolumeChangedManagerV2
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import java.util.HashMap

class MapRouterViewObserver : ViewLifecycleObserver {

    private var routerView: MapRouterView? = null
    private var volumeChangedManager: VolumeChangedManager? = null

    private var mapLoaded = false
    private var mapLoadFailed = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered in onStart and unregistered only in onDestroy. It returns early once the view or
     * its context is gone, and tracks only when the stored settings have nav voice enabled.
     */
    private val volumeListener = object : VolumeChangedManager.VolumeChangeListener {
        override fun onVolumeChanged(volume: Int) {
            RouterUtils.log(TAG, "onVolumeChanged: volume= ", volume)
            val routerView = this@MapRouterViewObserver.routerView ?: return
            val context = routerView.applicationContext ?: return

            // trackNavVoice
            MapSettingManager.getSettings(context)?.let {
                if (it.isNavVoiceEnabled()) {
                    RouterUtils.log(TAG, "trackNavVoice")
                    NavVoiceTracker.track(
                        2,
                        true,
                        volume,
                    )
                }
            }
        }
    }

    /**
     * Setting mapLoaded makes every later scheduleMapLoadCheck return at once, and clearing
     * cancels a failure task that is still waiting.
     */
    private val mapLoadedCallback = OnMapLoadedCallback {
        RouterUtils.log(TAG, "onMapLoaded")
        mapLoaded = true

        clearMapLoadTask()
    }

    /**
     * Runs only if its delay passes with no load callback and no onStop. Setting mapLoadFailed
     * then allows one event per observer until onDestroy resets it.
     */
    private val mapLoadFailedTask = Runnable {
        mapLoadFailed = true
        trackMapLoadFailed()
    }

    companion object {
        private const val TAG = "MapRouterViewObserver"
    }

    override fun onCreate(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onCreate")
        if (ApolloUtils.isAnrFixEnabled()) {
            return
        }
        // Keeps the owner only if it is a MapRouterView. When isAnrFixEnabled is true this is
        // skipped, routerView stays null, and no vendor check in scheduleMapLoadCheck can match.
        routerView = owner.asRouterView()?.also {
            it.applicationContext?.let { context ->
                volumeChangedManager = VolumeChangedManager(context)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onStart")
        if (!ApolloUtils.isAnrFixEnabled()) {
            volumeChangedManager?.registerReceiver(volumeListener)
        }
        scheduleMapLoadCheck()
    }

    override fun onResume(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onStop")
        clearMapLoadTask()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        RouterUtils.log(TAG, "onDestroy")
        // Passing null clears every pending message on the main handler, including the failure
        // task.
        mainHandler.removeCallbacksAndMessages(null)
        routerView?.mapView?.map?.removeOnMapLoadedCallback(mapLoadedCallback)
        if (ApolloUtils.isAnrFixEnabled()) {
            VolumeChangedManagerV2.getInstance(routerView?.applicationContext).destroy()
        } else {
            volumeChangedManager?.unregisterReceiver()
            volumeChangedManager = null
        }
        mapLoaded = false
        mapLoadFailed = false
        routerView = null
    }

    override fun onMapReady(map: DidiMap) {
        RouterUtils.log(TAG, "onMapReady")
        // The loaded callback is attached only here, once a map exists. With no routerView,
        // nothing is added and a posted failure task can still fire.
        routerView?.mapView?.map?.addOnMapLoadedCallback(mapLoadedCallback)
    }

    private fun scheduleMapLoadCheck() {
        // Clearing before posting keeps at most one failure task queued when onStart runs again.
        if (mapLoaded || mapLoadFailed) return
        clearMapLoadTask()
        // The delay from ApolloUtils is taken as milliseconds by postDelayed, so 10000 waits ten
        // seconds.
        if (routerView?.mapVendor === MapVendor.GOOGLE && ApolloUtils.isMonitorGoogleEnabled()) {
            RouterUtils.log(TAG, "post MapLoadFailedTask Google")
            mainHandler.postDelayed(mapLoadFailedTask, ApolloUtils.getMonitorGoogleDuration().toLong())
        } else if (routerView?.mapVendor === MapVendor.DIDI && ApolloUtils.isMonitorHawaiiEnabled()) {
            RouterUtils.log(TAG, "post MapLoadFailedTask Hawaii")
            mainHandler.postDelayed(mapLoadFailedTask, ApolloUtils.getMonitorHawaiiDuration().toLong())
        }
    }

    private fun clearMapLoadTask() {
        RouterUtils.log(TAG, "clearMapLoadTask")
        mainHandler.removeCallbacks(mapLoadFailedTask)
    }

    private fun trackMapLoadFailed() {
        RouterUtils.log(TAG, "trackMapLoadFailed")
        // GOOGLE maps to 0 and DIDI to 1; any other vendor, or a missing view or mapView, gives
        // -1.
        val code = when (routerView?.mapView?.mapVendor) {
            MapVendor.GOOGLE -> 0
            MapVendor.DIDI -> 1
            else -> -1
        }
        val map = HashMap<String, Any?>()
        // Integer division turns milliseconds into whole seconds since the epoch.
        map["local_timestamp"] = System.currentTimeMillis() / 1000
        map["map_vendor"] = code
        OmegaSDKAdapter.trackEvent("tech_map_tiles_load_fail", map)
    }

    private fun Any.asRouterView(): MapRouterView? = this as? MapRouterView
}
