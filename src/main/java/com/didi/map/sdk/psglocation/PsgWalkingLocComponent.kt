/*
 * Polls a passenger's walking location on the main thread and reports each result, with a validity
 * flag, to a PsgLocationListener. create() must come first because it builds the main-looper
 * handler, the update callback and the data store. setRequestParams() supplies the request, poll
 * interval and maximum fix age. start() preloads the passenger's driver icon and then posts
 * PollRunnable, which asks the data store for a fresh position on each tick. Results come back
 * through updateCallback as message 901, and dispatchMessage runs them through updatePsgLocation
 * while isStarted holds. stop() halts polling and clears the request, and destroy() also cancels
 * the store and releases the handler and context.
 */
package com.didi.map.sdk.psglocation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.common.map.DidiMap
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.DLog
import com.didi.common.map.util.GeoUtils
import com.didi.common.map.util.h
import com.didi.map.sdk.passengerlocation.PassengerInfo

/**
 *
 * ClassName:      PsgWalkingLocComponent
 * Description:    组件化: 用于获取乘客端位置点
 *
 */
class PsgWalkingLocComponent {

    private var context: Context? = null
    /**
     * Main-looper handler that both runs PollRunnable and receives 901 result messages; it is null
     * before create() and after destroy().
     */
    private var handler: Handler? = null
    private var requestParams: WalkingLocRequest? = null
    private var callback: PsgLocationListener? = null
    /**
     * Gates both new polls and the delivery of results, so responses that land after stop() are
     * dropped.
     */
    private var isStarted = false
    private var interval = 0
    /**
     * Maximum age in ms of a passenger fix, copied from the request; it is 0 when no request is
     * set.
     */
    private var maxAgeMillis = 0
    private var pollRunnable: PollRunnable? = null
    private var dataStore: AsyncOperation<WalkingLocRequest, PassengerInfo>? = null
    /**
     * Built once in create(); it forwards data-store results to the handler as message 901.
     */
    private var updateCallback: ((PassengerInfo?) -> Unit)? = null
    private var callbackEnabled = true

    fun create(context: Context?, map: DidiMap?) {
        DLog.d(TAG, "Component create")
        this.context = context?.applicationContext
        handler = object : Handler(Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message) {
                super.dispatchMessage(msg)
                // Runnables posted by start() and PollRunnable also pass through here, so the what
                // check limits the cast to result messages.
                if (msg.what == 901 && isStarted) {
                    try {
                        updatePsgLocation(msg.obj as PassengerInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        updateCallback = createUpdateCallback()
        dataStore = PsgWalkingLocationDataStore()
    }


    fun destroy() {
        DLog.d(TAG, "Component destroy")
        if (isStarted) {
            stop()
        }
        dataStore?.run {
            cancel()
            dataStore = null
            updateCallback = null
        }
        handler?.run {
            removeCallbacksAndMessages(null)
            handler = null
        }
        context = null
    }

    fun start() {
        DLog.d(TAG, "Component start")
        // Proceeds when at least one of these is set and polling is not running yet
        if (listOfNotNull(context, dataStore, requestParams?.passenger).isNotEmpty() && !isStarted) {
            // 后台预先加载乘客头像
            requestParams?.run {
                passenger?.driverIcon?.takeIf { it.isNotEmpty() }?.run {
                    try {
                        // Loads the icon as a 50x50 bitmap and stores it on the current request's
                        // passenger once it is ready; an exception while starting the load is only
                        // logged.
                        Glide.with(context!!).asBitmap().load(this).into(object :
                            CustomTarget<Bitmap>(50, 50) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                requestParams?.passenger?.setDriverIconBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    } catch (e: Exception) {
                        DLog.d(TAG, "Glide load url error:$e")
                    }
                }
            }
            if (pollRunnable == null) {
                pollRunnable = PollRunnable()
            }
            // Pending polls and messages are cleared first so only one poll chain runs. isStarted
            // becomes true only when a handler exists, so calling start() before create() leaves
            // polling off.
            handler?.run {
                removeCallbacksAndMessages(null)
                post(pollRunnable!!)
                isStarted = true
            }
        } else {
            DLog.d(TAG, "Component params request not null.")
        }
    }

    fun stop() {
        DLog.d(TAG, "Component stop")
        isStarted = false
        handler?.removeCallbacksAndMessages(null)
        pollRunnable = null
        // After this, a later start() sends nothing until setRequestParams() is called again,
        // because the data store returns early on null params.
        requestParams = null
    }

    fun setRequestParams(params: WalkingLocRequest?) {
        requestParams = params
        interval = params?.interval ?: 0
        maxAgeMillis = params?.maxAgeMillis ?: 0
    }

    fun setCallback(callback: PsgLocationListener?) {
        this.callback = callback
    }

    private fun createUpdateCallback(): (PassengerInfo?) -> Unit = { info ->
        handler.takeIf { isStarted }?.run {
            sendMessage(Message().apply {
                what = 901
                obj = info
            })
        }
    }

    private fun updatePsgLocation(passenger: PassengerInfo?) {
        // Every delivery reaches the listener. isValid is true only when all checks below pass,
        // and it stays false on any exception.
        var isValid = false
        try {
            val loc = passenger?.location
            if (loc != null) {
                val latLng = LatLng(loc.latitude, loc.longitude)
                val isLatLngCorrect = h.a(latLng)
                DLog.d(TAG, "LatLng correct:$isLatLngCorrect")
                var location =
                    if (isLatLngCorrect)
                        passenger
                    else null

                location = location?.takeIf {
                    val curMillis = System.currentTimeMillis()
                    val passengerFixMillis = loc.time
                    // A fix passes when its time is positive and no older than maxAgeMillis. With
                    // maxAgeMillis 10000, a fix taken 4000 ms ago passes and one taken 12000 ms
                    // ago fails. With maxAgeMillis 0, only a fix whose time is not before now
                    // passes.
                    val isNotTimeout = passengerFixMillis > 0 && (curMillis - passengerFixMillis <= maxAgeMillis)

                    DLog.d(TAG, "isNotTimeout:$isNotTimeout")

                    isNotTimeout
                }

                // The start point must be present before the distance check, which dereferences it
                // with !!.
                location = location?.takeIf {
                    val startPoint = requestParams?.startPoint
                    val isStartPointNonNull = startPoint != null
                    DLog.d(TAG, "isStartPointNonNull:$isStartPointNonNull")
                    isStartPointNonNull
                }

                location = location?.takeIf {
                    val geo = GeoUtils.computeDistanceBetween(latLng, requestParams!!.startPoint)
                    // The fix must lie at most 1000 from the start point, in the units
                    // computeDistanceBetween returns.
                    val isValidDistance = geo <= 1000
                    DLog.d(TAG, "isValidDistance:$isValidDistance")
                    isValidDistance
                }
                if (location != null) {
                    isValid = true
                    DLog.d(TAG, "PsgLocation is valid.")
                }
            }
        } catch (e: Exception) {
            DLog.d(TAG, "updatePsgLocation error: $e")
        }
        // The passenger is reported even when invalid or null, so listeners must check the flag.
        callback?.onLocationChanged(passenger, isValid)
    }


    /**
     * Runs every interval ms (3000 ms when unset) on the main thread until stop(). Each tick starts
     * a new network request.
     */
    inner class PollRunnable : Runnable {

        override fun run() {
            // Ticks still queued when stop() runs exit here without rescheduling, which ends the
            // loop.
            if (!isStarted) {
                DLog.d(TAG, "PsgWalkingLocationRunnable run failed, because isStarted=$isStarted")
                return
            }
            if (callbackEnabled) {
                dataStore?.request(requestParams, updateCallback)
            }
            handler?.postDelayed(this, if (interval > 0) interval.toLong() else 3000L)
        }
    }

    companion object {
        private const val TAG = "PsgWalkingLocComponent"
    }
}
