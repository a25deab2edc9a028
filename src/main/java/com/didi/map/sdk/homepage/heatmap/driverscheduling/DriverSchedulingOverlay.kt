/*
 * Draws the current scheduling recommendation on the map as two markers at its position: an info
 * marker showing the distance and a navigation marker. showSchedulingData builds both from
 * inflated views, frames the driver and the target with the camera, speaks the distance and
 * records a view event. The hidden, suspended and enabled flags together decide visibility, and
 * each setter reapplies it to both markers. clearStaleMarkers removes the markers only for the
 * data that was shown. The single click listener set in init routes taps by marker id.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.OnMarkerClickListener
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.state.MapViewState
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.global.didi.elvish.Elvish
import com.global.didi.elvish.DistanceStyle
import com.garvidor.didi.util.ScreenUtils

class DriverSchedulingOverlay(private val context: Context, private val map: DidiMap2) {
    private var baseMarker: Marker? = null

    private var naviMarker: Marker? = null

    /**
     * Data behind the markers now on the map, or null; read by the click handler and
     * clearStaleMarkers.
     */
    private var schedulingData: DriverSchedulingData? = null

    private var hidden = false

    private var suspended = false

    private var enabled = true

    init {
        // Replaces the map's marker click listener; returning true marks every tap as handled,
        // including taps on markers not made here.
        map.setOnMarkerClickListener(object: OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                if (marker?.id == baseMarker?.id) {
                    LightNaviManager.instance.setInLightNavi(true)
                } else if (marker?.id == naviMarker?.id) {
                    val homeConfig = ServiceFactory.load(HomeConfig::class.java).get()
                    if (homeConfig != null) {
                        homeConfig.showHomeAt(
                                schedulingData?.positionLatLng,
                                schedulingData?.name,
                                ""
                        )
                    }

                    OmegaTracker.trackHomeDispatchButtonClick(schedulingData?.recomId)
                }
                return true
            }
        })
    }

    fun showSchedulingData(data: DriverSchedulingData) {
        // Overwrites the marker fields without removing earlier markers, so a previous pair stays
        // on the map unless cleared first.
        schedulingData = data
        val infoBitmap = ImageLoader.captureViewBitmap(createInfoView(data))
        // The info marker gets zIndex 4 and the navigation marker 5, so the navigation marker
        // draws on top where they overlap.
        val baseOptions = createMarkerOptions(data, infoBitmap, 4)
        val naviBitmap = ImageLoader.captureViewBitmap(
                View.inflate(context, R.layout.map_icon_driver_scheduling_navi, null)
        )

        val naviOptions = createMarkerOptions(data, naviBitmap, 5)
        baseMarker = map.addMarker(baseOptions)
        naviMarker = map.addMarker(naviOptions)
        // fitCamera and announceDistance read schedulingData, which is set at the start of this
        // method.
        fitCamera()
        announceDistance()
        updateMarkerVisibility()

        OmegaTracker.trackHomeDispatchColdZoneView(schedulingData?.recomId ?: "")
    }

    fun clearStaleMarkers(data: DriverSchedulingData) {
        val baseMarker = this.baseMarker
        val naviMarker = this.naviMarker
        // Uses data-class equality, so an equal copy also matches; when other data is showing, its
        // markers are kept.
        if (data != schedulingData || baseMarker == null || naviMarker == null) {
            return
        }
        map.remove(baseMarker)
        map.remove(naviMarker)

        this.baseMarker = null
        this.naviMarker = null
        schedulingData = null
    }

    fun fitCamera() {
        val data = schedulingData?.positionLatLng ?: return
        val location = DIDILocationManager.getInstance(context).lastKnownLocation
        val currentLatLng = LatLng(location.latitude, location.longitude)

        // Frames both points with 50 dp padding on the first two sides and 200 dp on the other
        // two.
        val update = CameraUpdateFactory.newLatLngBounds(
                listOf(currentLatLng, data),
                ScreenUtils.dpToPx(50f), ScreenUtils.dpToPx(50f),
                ScreenUtils.dpToPx(200f), ScreenUtils.dpToPx(200f)
        )

        map.moveCamera(update)
        // Turns off the map view's auto adjust after this manual move.
        MapViewState.getInstance(context).setAutoAdjust(false)
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        updateMarkerVisibility()
    }

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
        updateMarkerVisibility()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        updateMarkerVisibility()
    }

    /**
     * Speaks only once, when the data is shown. A marker that is shown later through setHidden,
     * setSuspended or setEnabled is never announced. eda is scaled by 1000 here, as in
     * createInfoView.
     */
    private fun announceDistance() {
        if (!shouldShow()) {
            return
        }

        val data = schedulingData ?: return
        if (!data.isValid()) {
            return
        }

        val name = data.name
        // eda scaled by 1000, e.g. 2.5 becomes 2500 before formatting.
        val distance = data.eda * 1000

        val formattedDistance = Elvish.getInstance()
                .formatDistance(distance, DistanceStyle.AUTO, 1, false)

        val ttsMessage = context.getString(R.string.map_scheduling_high_demand_tts_elvish,
                formattedDistance, name)
        TtsManager.speakWithoutCallback(ttsMessage)
    }

    private fun updateMarkerVisibility() {
        // Nothing to do until both markers exist.
        val baseM = baseMarker ?: return
        val naviM = naviMarker ?: return

        // Same rule as shouldShow: visible only when not hidden, not suspended and enabled.
        baseM.setVisible(!hidden && !suspended && enabled)
        naviM.setVisible(!hidden && !suspended && enabled)
    }

    private fun shouldShow(): Boolean {
        return !hidden && !suspended && enabled
    }

    private fun createInfoView(data: DriverSchedulingData): View {
        val infoView = View.inflate(context, R.layout.map_icon_driver_scheduling, null)
        val textEda = infoView.findViewById<TextView>(R.id.text_eda)
        val distance = data.eda * 1000
        textEda.text = formatDistance(distance)

        return infoView
    }

    private fun formatDistance(distance: Double): String {
        // Example: 1500 passes 1 and exactly 1000 passes 0 as the third formatDistance argument.
        val showRounded = if (distance > 1000) 1 else 0
        return Elvish.getInstance()
                .formatDistance(distance, DistanceStyle.AUTO, showRounded, false)
    }

    private fun createMarkerOptions(data: DriverSchedulingData, bitmap: Bitmap, zIndex: Int): MarkerOptions {
        return MarkerOptions().apply {
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            // Anchors at the bottom centre, so the icon's bottom edge sits on the position.
            anchor(0.5f, 1f)
            zIndex(zIndex)
            position(data.positionLatLng)
            clickable(true)
            // Starts with the current visibility, so markers added while hidden stay hidden.
            visible(shouldShow())
        }
    }
}
