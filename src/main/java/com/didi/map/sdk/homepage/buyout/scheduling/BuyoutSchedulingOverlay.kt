/*
 * Shows one recommended scheduling point as two markers at the same position: an info bubble and a
 * navigation button stacked above it. The overlay then frames the camera between the last known
 * location and that point. Taps on the bubble publish true to BuyoutLightNaviManager, and taps on
 * the button ask HomeConfig to show that point; both taps are tracked. Marker visibility depends
 * on paused, naviActive and mapVisible, and paused is never set here, so it stays false.
 * showScheduling must run before the other methods have anything to act on.
 */
package com.didi.map.sdk.homepage.buyout.scheduling

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.common.state.MapViewState
import com.didi.common.map.MapController
import com.didi.common.map.listener.OnMarkerClickListener
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel.SchedulingInfo
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils

class BuyoutSchedulingOverlay(private val context: Context, private val map: MapController) {

    private var marker: Marker? = null
    private var naviMarker: Marker? = null
    private var schedulingInfo: SchedulingInfo? = null

    private var paused: Boolean = false
    private var naviActive: Boolean = false
    private var mapVisible: Boolean = true

    init {
        map.setOnMarkerClickListener(OnMarkerClickListener {
            // The tapped marker is matched by id against the two current markers, and any other
            // marker falls through with no action.
            when (it?.id) {
                marker?.id -> {
                    BuyoutLightNaviManager.instance.publish(true)
                    OmegaTracker.trackPayByHourInstructionClick(schedulingInfo?.recomId)
                }
                naviMarker?.id -> {
                    val homeConfig = ServiceFactory.load(HomeConfig::class.java).get()
                    homeConfig?.showHomeAt(schedulingInfo?.positionLatLng, schedulingInfo?.name, "")
                    OmegaTracker.trackPayByHourInstructionNaviClick(schedulingInfo?.recomId)
                }
                else -> {
                }
            }

            // True is returned for every tap, whether or not it matched.
            true
        })
    }

    fun showScheduling(schedulingData: SchedulingInfo) {
        // A point with the same recomId as the one shown is ignored. When nothing is shown and the
        // new recomId is null, null equals null, so nothing is drawn.
        if (schedulingInfo?.recomId == schedulingData.recomId) {
            return
        }
        // This must come before the assignment, because clearMarkers also resets schedulingInfo to
        // null.
        clearMarkers()
        schedulingInfo = schedulingData
        val baseIconBitmap = ImageLoader.captureViewBitmap(createMarkerView(schedulingData))
        // The bubble gets zIndex 4 and the navigation button gets 5, so the button draws above the
        // bubble at the same position.
        val baseOptions = createMarker(schedulingData, baseIconBitmap, 4)
        val naviIconBitmap = ImageLoader.captureViewBitmap(View.inflate(context,
                R.layout.map_icon_driver_scheduling_navi, null))
        val naviOptions = createMarker(schedulingData, naviIconBitmap, 5)
        marker = map.addMarker(baseOptions)
        naviMarker = map.addMarker(naviOptions)

        // showRoute reads schedulingInfo, and updateMarkers needs both markers, so both calls come
        // after the markers are added.
        showRoute()
        updateMarkers()

        OmegaTracker.trackPayByHourInstructionShow(if (schedulingInfo == null) "" else schedulingInfo?.recomId)
    }

    fun clearMarkers() {
        // Removal happens only when both markers exist; if only one exists, nothing is removed and
        // schedulingInfo is kept.
        marker?.let { localMarker ->
            naviMarker?.let { localNaviMarker ->
                map.removeMarker(localMarker)
                map.removeMarker(localNaviMarker)
                naviMarker = null
                marker = null
                schedulingInfo = null
            }
        }
    }

    fun showRoute() {
        val schedulingInfo = schedulingInfo ?: return
        // Without a point position the camera does not move.
        val positionLatLng = schedulingInfo.positionLatLng ?: return

        val locationManager = DIDILocationManager.getInstance(context)
        val location = locationManager.getLastKnownLocation()
        val oldLat = location.latitude
        val oldLng = location.longitude
        // The camera fits the bounds of just two points, the last known device location and the
        // scheduling point, with the dp paddings below.
        val latLngs = listOf(LatLng(oldLat, oldLng), positionLatLng)
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngs,
                ScreenUtils.dpToPx(50.0f),
                ScreenUtils.dpToPx(50.0f),
                ScreenUtils.dpToPx(200.0f),
                ScreenUtils.dpToPx(200.0f))
        map.animateCamera(cameraUpdate)
        MapViewState.getInstance(context).setAutoAdjust(false)
    }

    fun setNaviActive(naviActive: Boolean) {
        this.naviActive = naviActive
        updateMarkers()
    }

    fun setMapVisible(mapVisible: Boolean) {
        this.mapVisible = mapVisible
        updateMarkers()
    }

    private fun updateMarkers() {
        // Nothing happens until showScheduling has created both markers.
        val baseMarker = this@BuyoutSchedulingOverlay.marker ?: return
        val naviBase = this@BuyoutSchedulingOverlay.naviMarker ?: return

        baseMarker.setVisible(!paused && !naviActive && mapVisible)
        naviBase.setVisible(!paused && !naviActive && mapVisible)
    }

    /**
     * Used when the options are built, so new markers start with the same rule that updateMarkers
     * applies later.
     */
    private val isMarkerVisible: Boolean
        get() = !paused && !naviActive && mapVisible

    private fun createMarkerView(info: SchedulingInfo): View {
        val view = View.inflate(context, R.layout.map_icon_driver_scheduling, null)
        val icon = view.findViewById<ImageView>(R.id.multifunction_icon)
        val title = view.findViewById<TextView>(R.id.text_title)
        val eda = view.findViewById<TextView>(R.id.text_eda)
        // The icon view is hidden, so the bubble shows only the title and content text before it
        // is captured as a bitmap.
        icon.visibility = View.GONE
        title.text = info.markerTitle
        eda.text = info.markerContent
        return view
    }

    private fun createMarker(info: SchedulingInfo, bitmap: Bitmap, index: Int): MarkerOptions {
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        // The anchor is the bottom centre of the icon, so the icon sits just above its position.
        options.anchor(0.5f, 1.0f)
        // index 越大 在地图上面的偏移级别越高
        options.zIndex(index)
        options.position(info.positionLatLng)
        options.clickable(true)
        options.visible(isMarkerVisible)
        return options
    }

}
