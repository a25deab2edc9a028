/*
 * Shows a bubble marker at the car position, with one of two texts chosen by the route's pick-up
 * direction value, and logs a tracking event when a point adjuster reports on a tip.
 * onRouteUpdated must run first: it sets the direction and enables the flow, and
 * onIntersectionEvent then shows the bubble once eda drops to the configured threshold. While the
 * bubble is shown, a camera listener hides it at or below a zoom level, and a gesture listener
 * moves it to the other side when it runs off screen. clearBubble and reset remove the marker and
 * both listeners, and a flag shared across instances stops further tip checks.
 */
package com.didi.map.sdk.sharetrack.hawaii

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.didi.common.map.DidiMap
import com.didi.common.map.element.MapElement
import com.didi.common.map.listener.OnCameraChangeListener
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraPosition
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.util.DLog
import com.didi.common.map.util.ViewUtil
import com.didi.map.global.component.driveromega.OmegaTracker
import com.didi.map.sdk.maprouter.common.DriverInfoManager
import com.didi.map.sdk.sharetrack.StatusHelper
import com.didi.map.sdk.sharetrack.a.EmptyGestureListener
import com.didi.map.sdk.sharetrack.a.PointAdjuster
import com.didi.map.sdk.sharetrack.trace.MapTraceInfo
import com.didi.map.sdk.sharetrack.util.DeviceUtil
import com.didi.map.sdk.sharetrack.util.MarkerRectHelper
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.apollo.sdk.ApolloParams as Experiment
import com.didichuxing.apollo.sdk.ApolloExperiment as Toggle
import com.didiglobal.driver.au.R
import com.fenrano.navigation.base.route.IRoute
import com.fenrano.navigation.engine.event.IntersectionEvent

class PickUpTipsBubble(map: DidiMap?, context: Context, carLocationOmega: MapTraceInfo) {

    /**
     * Bubble marker.
     */
    private var bubbleMarker: Marker? = null
    /**
     * Set when the bubble is first requested for a route and cleared by onRouteUpdated and reset;
     * it gates showing, zoom visibility and the gesture refresh.
     */
    private var bubbleVisible = false
    private var map: DidiMap? = map
    private var unsupported = false // whether to show bubble.

    private var direction: Int = -1 // pick-up position relative to the route
    private var carLocation: MapTraceInfo? = carLocationOmega
    private var context: Context? = context
    private var screenWidth = 0
    /**
     * Side the current marker is drawn on; refreshBubble uses it to decide which screen edge to
     * test.
     */
    private var rightSide = true
    private var ttsPolicy: PointAdjuster? = null
    private var currentZoom: Double = 0.0
    /**
     * Defaults used when the toggle has no experiment: the eda threshold for showing the bubble
     * and the zoom level that must be exceeded.
     */
    private var showEda = 50
    private var showLevel = 16
    private var apolloAllowed = true



    companion object {
        /**
         * Shared by every instance: once a tip result of 1 sets it, all bubbles skip the tip check
         * until resetTipSuppressed.
         */
        private var tipSuppressed = false

        fun setTipSuppressed(tipSuppressed: Boolean) {
            this.tipSuppressed = tipSuppressed
        }

        fun resetTipSuppressed() {
            setTipSuppressed(false)
        }


        /**
         * Changes the marker only when it exists and is meant to be shown, and only when its
         * visibility differs from the zoom test: with showLevel 16, zoom 15 hides it and zoom 16.5
         * shows it again.
         */
        private fun onZoomChanged(bubble: PickUpTipsBubble, position: CameraPosition?) {
            if (bubble.bubbleMarker == null || position == null || !bubble.bubbleVisible) {
                return
            }

            val zoomOnVisible = bubble.isZoomAboveThreshold(position.zoom)
            if (!(bubble.bubbleMarker?.isVisible() == zoomOnVisible)) {
                bubble.bubbleMarker?.setVisible(zoomOnVisible)
            }
        }
    }




    /**
     * Runs once per instance. An allowed toggle without an experiment keeps 50 and 16, a refused
     * toggle disables the flow, and a thrown error leaves apolloAllowed at its initial true.
     */
    init {
        try {
            val allow: Toggle? = ApolloSdk.getToggle("map_driver_pickup_hint_bubble_param")
            if (allow != null && allow.isAllowed()) {
                apolloAllowed = true
                val m: Experiment? = allow.experiment
                if (m != null) {
                    showEda = m.getParam("bubble_show_eda", 50)
                    showLevel = m.getParam("bubble_show_level", 16)
                }
            } else {
                apolloAllowed = false
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Clears the old bubble and state before reading the new route; a null route leaves direction
     * at -1, which disables the flow.
     */
    fun onRouteUpdated(route: IRoute?) {
        direction = -1
        unsupported = false
        bubbleVisible = false
        clearBubble()
        route?.let {
            direction = route.pickUpPosToRoute
        }
        // Direction 3 enables the flow, but showBubble still draws nothing for it, since only 1
        // and 2 have a text.
        unsupported = when (direction) {
            1,
            2,
            3 -> true

            else -> false
        }
        DLog.d("PickUpTips", "unEnable=$unsupported ,mApolloAllow=$apolloAllowed")
    }

    fun setTtsPolicy(ttsPolicy: PointAdjuster?) {
        this.ttsPolicy = ttsPolicy
    }

    fun onIntersectionEvent(event: IntersectionEvent?, eda: Int, currentPosition: LatLng?) {
        if (!unsupported || !apolloAllowed) {
            return
        }
        if (event == null) {
            return
        }
        // With the default showEda of 50, an eda of 40 shows the bubble; later calls skip this
        // because bubbleVisible stays true until onRouteUpdated or reset, even if showBubble drew
        // nothing.
        if (eda <= showEda) {
            if (!bubbleVisible) {
                bubbleVisible = true
                showBubble(currentPosition, true)
            }
        }

        if (tipSuppressed) {
            return
        }
        // The tip check uses a fixed 50, whatever showEda is.
        if (eda > 50) {
            return
        }
        val currentEvent = event.intersection
        val nextEvent = event.nextIntersection
        val leftDistance = event.leftDistance
        // Precedence groups this as (current special and at most 50 left) or (next special and
        // exactly 0 left); leftDistance 30 can match only through the current intersection.
        if (StatusHelper.isSpecialStatus(currentEvent) && leftDistance <= 50
            || StatusHelper.isSpecialStatus(nextEvent) && leftDistance == 0
        ) {
            ttsPolicy?.let {
                // A result of 1 stops tip checks for all instances; the event is logged whatever
                // the result.
                val shouldTts = it.computeOffset(eda, direction)
                if (shouldTts == 1) {
                    tipSuppressed = true
                }
                logBubbleEvent(eda, shouldTts)
            }
        }
    }

    /**
     * Rebuilds the marker from scratch on each call; refreshBubble calls it again with the
     * opposite side to flip the bubble.
     */
    private fun showBubble(currentLatLng: LatLng?, isRight: Boolean) {
        if (!bubbleVisible) {
            return
        }
        if (!unsupported) {
            return
        }
        if (currentLatLng == null || map == null || context == null) {
            return
        }
        if (direction != 1 && direction != 2) {
            DLog.d("PickUpTips", "mDirect  = $direction")
            return
        }
        try {
            // Clearing first also removes the earlier listener pair, so the listeners added below
            // are not registered twice.
            clearBubble()
            val inflater = LayoutInflater.from(context)
            val bubbleView = inflater.inflate(R.layout.map_pickup_hint_bubble_layout, null)
            if (isRight) {
                bubbleView.setBackgroundResource(R.drawable.map_bubble_direct_right_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.map_bubble_direct_left_bg)
            }
            // The text is set only when the inflated root view is a TextView.
            if (bubbleView is TextView) {
                if (direction == 1) {
                    bubbleView.setText(R.string.GDriver_guide_BJKt_VTDb)
                } else if (direction == 2) {
                    bubbleView.setText(R.string.GDriver_guide_eTwf_FVOh)
                }
            }

            val bimapd = ViewUtil.viewToBitmap(bubbleView)
            val markerOptions = MarkerOptions()
            markerOptions.position(currentLatLng)
            // An x anchor just below 0 draws the bubble to the right of the position, and one just
            // above 1 draws it to the left.
            if (isRight) {
                markerOptions.anchor(-0.05f, 1f)
            } else {
                markerOptions.anchor(1.05f, 1.05f)
            }
            markerOptions.draggable(false)
            markerOptions.zIndex(80)
            markerOptions.clickable(false)
            // The marker starts hidden unless the current zoom is above showLevel.
            markerOptions.visible(isZoomAboveThreshold(map?.cameraPosition?.zoom))
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bimapd))
            bubbleMarker = map?.addMarker(markerOptions)
            map?.addOnCameraChangeListener(mapStatusListener)
            map?.addOnMapGestureListener(mapCameraListener)
            if (map?.cameraPosition != null) {
                currentZoom = map?.cameraPosition!!.zoom
            }
            if (context != null) {
                screenWidth = DeviceUtil.getScreenWidth(context!!)
            }
            rightSide = isRight
            DLog.d("PickUpTips", "showBubbleMarker ")
        } catch (e: Throwable) {
            return
        }
    }

    private val mapStatusListener = OnCameraChangeListener { position ->
        onZoomChanged(this, position)
    }
    private val mapCameraListener = object : EmptyGestureListener() {
        // After the base call, it refreshes the placement only while the bubble is wanted and the
        // zoom is above showLevel.
        override fun a() {
            super.a()
            if (map == null) {
                return
            }
            if (!bubbleVisible) {
                return
            }
            if (bubbleMarker == null) {
                return
            }
            val status: CameraPosition? = map?.cameraPosition
            val isZoomAboveThreshold = isZoomAboveThreshold(status?.zoom)
            if (isZoomAboveThreshold) {
                refreshBubble()
            }
        }
    }

    /**
     * Measures the marker's screen rectangle and redraws it on the opposite side when it crosses
     * an edge: a right-side bubble whose right edge is past screenWidth moves left, and a
     * left-side bubble whose left edge is below 0 moves right.
     */
    private fun refreshBubble() {
        try {
            if (bubbleMarker == null || !unsupported) {
                return
            }
            // The screen width is read once here and then reused.
            if (context != null && screenWidth == 0) {
                screenWidth = DeviceUtil.getScreenWidth(context!!)
            }
            val markerRect = MarkerRectHelper.getMarkerRect(map, bubbleMarker, null, false)
            if (markerRect != null && rightSide && markerRect.right > screenWidth) {
                showBubble(bubbleMarker?.position, false)
            } else if (markerRect != null && !rightSide && markerRect.left < 0) {
                showBubble(bubbleMarker?.position, true)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns the marker only while it is visible on the map, otherwise null.
     */
    fun getActiveMarker(): MapElement? {
        return if (bubbleMarker != null && bubbleMarker?.isVisible() == true) {
            bubbleMarker
        } else null
    }

    /**
     * Removes the marker and both listeners but keeps bubbleVisible and direction; reset clears
     * those as well.
     */
    fun clearBubble() {
        try {
            map?.removeMarker(bubbleMarker)
            bubbleMarker = null
            map?.removeOnCameraChangeListener(mapStatusListener)
            map?.removeOnMapGestureListener(mapCameraListener)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Strictly greater: with showLevel 16, zoom 16.0 gives false and 16.1 gives true; it is also
     * false whenever the bubble is not wanted or the zoom is unknown.
     */
    private fun isZoomAboveThreshold(zoom: Double?): Boolean {
        if (!bubbleVisible) {
            return false
        }
        if (zoom == null) {
            return false
        }
        return zoom > showLevel
    }

    /**
     * Leaves direction at -1, so the flow stays off until the next onRouteUpdated; the shared tip
     * flag is left untouched.
     */
    fun reset() {
        direction = -1
        unsupported = false
        bubbleVisible = false
        clearBubble()
    }

    private fun logBubbleEvent(eda: Int, shouldTts: Int) {
        try {
            // The only caller returns when eda is above 50, so 50 gives 2, 16 to 49 gives 1 and 15
            // or less gives 0.
            val currentOpenType = when {
                eda == 50 -> 2
                eda > 15 -> 1
                eda <= 15 -> 0
                else -> -1
            }
            val currentBubbleType = when {
                bubbleMarker != null && bubbleVisible -> 1
                else -> 0
            }
            val carLatLng = carLocation?.carMarkerLatLng

            // A missing car or GPS position is sent as an empty string; otherwise the position is
            // sent as "lat,lng".
            val carMatchPoint = carLatLng?.let {
                "${it.latitude},${it.longitude}"
            } ?: ""
            val gpsLoc = carLocation?.originGpsLocation
            val carOriginPoint = gpsLoc?.let {
                "${it.latitude},${it.longitude}"
            } ?: ""
            val m: MutableMap<String, Any> = HashMap<String, Any>()
            m["order_id"] = DriverInfoManager.getInstance().orderId
            m["timestamp"] = System.currentTimeMillis()
            m["driver_id"] = DriverInfoManager.getInstance().driverId
            m["eda"] = eda

            m["open_type"] = currentOpenType
            m["direction_type"] = direction
            m["bubble_type"] = currentBubbleType

            m["lat_lng"] = carMatchPoint
            m["origin_lat_origin_lng"] = carOriginPoint
            m["tts_type"] = shouldTts
            OmegaTracker.trackEvent("map_pickup_point_direction_tts_bubble_sw", m)
        } catch (e: Throwable) {
        }
    }
}
