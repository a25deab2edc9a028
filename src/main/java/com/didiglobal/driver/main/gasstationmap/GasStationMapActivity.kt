/*
 * Shows fuel stations as bitmap markers on a map, alongside a hosted GasStationFragment, with a
 * popup card for the selected station. onCreate reads the intent extras, observes the view model's
 * station list, registers for EventBus events and starts location updates, while onMapReady2
 * stores the map and triggers loading. Each station list clears and rebuilds the markers through
 * renderStations, a Glide LogoTarget and addStationMarker, then recentres the camera. Three maps
 * link a marker id to its station and a station id to its marker and inflated view, so any restyle
 * re-captures the view as a new icon. Marker clicks toggle selection and drive the popup, and
 * EventBus events hide the popup, recentre the camera or refresh the marker tags.
 */
package com.didiglobal.driver.main.gasstationmap

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.common.location.LocationHelper
import com.didi.common.map.CameraUtils
import com.didi.common.map.DidiMap
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.listener.OnMarkerClickListener
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.ViewBitmapUtil
import com.didi.common.map.model.IconFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapPadding
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo
import com.didichuxing.bigdata.dp.locsdk.LocationListener
import com.didichuxing.map.maprouter.sdk.NoOpGestureListener
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.component.stayingarea.BaseMapActivity
import com.didiglobal.driver.main.gasstationmap.analytics.GasStationAnalytics
import com.didiglobal.driver.main.gasstationmap.model.GasStationEntity
import com.didiglobal.driver.main.gasstationmap.model.GasStationList
import com.didiglobal.driver.main.gasstationmap.model.GasStationNaviDistanceResponse
import com.didiglobal.driver.main.gasstationmap.repository.GasStationDetailRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationNaviRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationTagRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationTypeRepository
import com.didiglobal.driver.main.gasstationmap.repository.MapGasStationViewModel
import com.didiglobal.driver.ui.dialog.RoundedCornersTransformation
import com.didiglobal.ui.text.GlobalTextView
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GasStationMapActivity : BaseMapActivity() {

    private val TAG = "GasStationMapActivity"

    private val PRODUCT_NAME_KEY = "product_name"
    // marker tag
    private val MARKER_TAG = "gas_station"
    // 默认地图级别
    private val defaultZoom = ApolloSwitches.getInstance().getGasStationMapLevel()
    // 跟随当前定位
    private var locationMarker: Marker? = null
    //定位回调
    private val locationListener = object : LocationListener {
        // The first fix creates the marker only if the map view and its map already exist,
        // otherwise that fix is dropped and the next one retries; later fixes only move the
        // marker.
        override fun onLocationChanged(location: DIDILocation) {
            if (locationMarker == null) {
                val mapView = mapRouterView
                mapView?.let {
                    if (it.mapView != null && it.mapView.map != null) {
                        val options = MarkerOptions()
                            .icon(IconFactory.fromResource(this@GasStationMapActivity, R.drawable.map_current_loc_icon_nav))
                            .draggable(false)
                            .flat(false)
                            .anchor(0.5f, 0.5f)
                            .position(LatLng(location.latitude, location.longitude))
                        // Keeps the location dot above station markers, which are added at z-index
                        // 4 and raised from 10 upward on each click.
                        options.zIndex(9999)
                        locationMarker = it.mapView.map.addMarker(options)
                    }
                }
            } else {
                locationMarker?.setPosition(LatLng(location.latitude, location.longitude))
            }
        }

        // Errors and status changes are ignored, so the marker stays at its last position.
        override fun onLocationError(errCode: Int, errInfo: LocationStatusInfo?) {
        }

        override fun onStatusUpdate(name: String, status: Int, desc: String) {
        }

    }

    /**
     * Null until onMapReady2; addStationMarker, recordCameraTarget and isCameraAtTarget use !! and
     * so depend on the map being ready.
     */
    private var map: DidiMap2? = null

    private lateinit var viewModel: MapGasStationViewModel

    /**
     * nav数据对象
     */
    private var selectedStation: GasStationEntity? = null

    /**
     * Created on the first showPopup and reused afterwards.
     */
    private var routeHelper: GasStationPopup? = null

    /**
     * Keyed by Marker.id so the click listener can find the station behind a tapped marker.
     */
    private val stationsByMarkerId = mutableMapOf<Long, GasStationEntity>()

    /**
     * Keyed by station id as a string; the inflated views are kept so they can be restyled and
     * captured again as icons.
     */
    private val markerViewsByStationId = mutableMapOf<String, View>()

    private val markersByStationId = mutableMapOf<String, Marker>()

    /**
     * Incremented on every handled click so the most recently tapped marker draws above the
     * others, all of which start at 4.
     */
    private var zIndex = 10

    /**
     * Recorded once, after the first camera reset; isCameraAtTarget compares the live camera with
     * this centre and lastZoom.
     */
    private var targetLatLng: LatLng? = null
    private var lastZoom: Double = 0.0

    private var productType: String? = ""
    private var productName: String? = ""

    /**
     * Every station marker is added under this tag, so clearMarkers can remove all of them with a
     * single map.remove call.
     */
    fun markerTag(): String {
        return MARKER_TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productType = intent.getStringExtra("product_type")
        productName = intent.getStringExtra("product_name")
        // The fragment receives the product name under PRODUCT_NAME_KEY.
        addFragment(GasStationFragment().apply {
            arguments = Bundle().apply {
                putString(PRODUCT_NAME_KEY, productName)
            }
        })
        viewModel = ViewModelProvider(this).get(MapGasStationViewModel::class.java).also {
            // Observation is bound to this activity's lifecycle, so each new station list rebuilds
            // the markers.
            it.stations.observe(this) { stations -> onStationsLoaded(stations) }
        }
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        LocationHelper.requestLocationUpdates(this, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener)
    }

    /**
     * A null list and an empty list both clear the markers; either way the camera is then
     * recentred, which also records the camera target the first time.
     */
    private fun onStationsLoaded(stations: GasStationList?) {
        stations?.let {
            if (it.list.isNullOrEmpty()) {
                clearMarkers()
            } else {
                renderStations(it)
            }
        } ?: clearMarkers()
        onResetLocation(null)
    }

    /**
     * EventBus handler that uses the event only as a signal and reads the latest list from the
     * repository singleton. Only stations with a non-blank tag and an existing marker are updated,
     * and the view must be captured again because a marker icon is a fixed bitmap.
     */
    @Subscribe
    fun refreshMarkerTag(event: GasStationTypeRepository) {
        val stationList = GasStationRepository.getInstance().stationList
        if (markersByStationId.isEmpty() || stationList == null || stationList.list.isNullOrEmpty()) {
            return
        }
        stationList.list!!.forEach { station ->
            val markerTag = station.markerTag
            if (markerTag.isNullOrBlank().not() && markersByStationId.containsKey("${station.stationId}")) {
                markerViewsByStationId["${station.stationId}"]?.let {
                    setMarkerPrice(it, markerTag!!)
                    val bitmap = ViewBitmapUtil.captureViewBitmap(it)
                    markersByStationId["${station.stationId}"]?.setIcon(this, IconFactory.fromBitmap(bitmap))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clearing first keeps repeated emissions from stacking duplicate markers.
     */
    private fun renderStations(stationList: GasStationList) {
        clearMarkers()
        stationList.list!!.forEach { station ->
            val stationTag = station.logo
            val markView = createMarkerView(station)
            // Stations without a logo get the default icon and their marker right away; the others
            // get theirs only when the Glide load finishes.
            if (stationTag.isNullOrEmpty()) {
                // use default icon
                markView.findViewById<ImageView>(R.id.icon)
                    .setImageResource(R.drawable.gas_station_logo_default)
                addStationMarker(markView, station)
                return@forEach
            }
            val transformation = RoundedCornersTransformation(
                this, ScreenUtils.dpToPx(5.5f), 0,
                RoundedCornersTransformation.CornerType.ALL
            )
            // LogoTarget adds the marker on both success and failure, the failure case with the
            // default logo.
            ImageLoader.loadBitmapInto(this, stationTag, R.drawable.gas_station_logo_default,
                transformation, LogoTarget(markView, station, markView.findViewById(R.id.icon)))
        }
    }

    private fun addStationMarker(
        markerView: View, station: GasStationEntity
    ) {
        // The view is captured as it looks at this moment, so any later change to it needs a new
        // capture and setIcon.
        val bitmap = ViewBitmapUtil.captureViewBitmap(markerView)
        // A missing latitude or longitude falls back to 0.0; new markers use z-index 4.
        val markerOptions = buildMarkerOptions(
            LatLng(
                station.lat ?: 0.0,
                station.lng ?: 0.0
            ), bitmap, 4
        )
        val marker = map!!.addMarker(markerTag(), markerOptions)
        // The same listener instance is set again on every add.
        map!!.setOnMarkerClickListener(markerClickListener)
        markersByStationId["${station.stationId}"] = marker
        stationsByMarkerId[marker.id] = station
        markerViewsByStationId["${station.stationId}"] = markerView
        GasStationAnalytics.trackFuelBubbleSwitch(station.stationId ?: 0)
    }

    /**
     * The maps are cleared together with the tagged markers so that stale marker ids no longer
     * resolve to a station.
     */
    private fun clearMarkers() {
        map?.remove(MARKER_TAG)
        stationsByMarkerId.clear()
        markersByStationId.clear()
        markerViewsByStationId.clear()
    }

    /**
     * A non-blank tag shows the tag view and uses font style 32 for the price; a blank or null tag
     * hides it and uses style 8, the same rule setMarkerPrice applies.
     */
    private fun createMarkerView(station: GasStationEntity): View {
        val marker = View.inflate(this, R.layout.map_gas_station_marker, null)
        marker.background.setColorFilter(
            ColorUtils.parseColorOrDefault(if (station.isClicked) "" else ""),
            PorterDuff.Mode.SRC_IN
        )
        val priceText = marker.findViewById<GlobalTextView>(R.id.price).apply {
            text = station.discountPriceHasUnit
        }
        val markerTagText = marker.findViewById<GlobalTextView>(R.id.tag)
        val tag = station.markerTag
        if (tag.isNullOrBlank()) {
            markerTagText.visibility = View.GONE
            priceText.setFontStyle(8)
        } else {
            markerTagText.visibility = View.VISIBLE
            markerTagText.text = tag
            markerTagText.setTextColor(ColorUtils.parseColorOrDefault(if (station.isClicked) "" else ""))
            priceText.setFontStyle(32)
        }
        return marker
    }

    /**
     * Only recolours the view; callers must capture it again and call setIcon for the change to
     * appear on the map.
     */
    private fun setMarkerSelected(marker: View, selected: Boolean) {
        marker.background?.setColorFilter(
            ColorUtils.parseColorOrDefault(if (selected) "" else ""),
            PorterDuff.Mode.SRC_IN
        )
        marker.findViewById<GlobalTextView>(R.id.tag)
            .setTextColor(ColorUtils.parseColorOrDefault(if (selected) "" else ""))
    }

    /**
     * Changes only tag visibility, text and price font, not colours.
     */
    private fun setMarkerPrice(marker: View, tag: String) {
        val priceText = marker.findViewById<GlobalTextView>(R.id.price)
        val markerTagText = marker.findViewById<GlobalTextView>(R.id.tag)
        if (tag.isBlank()) {
            markerTagText.visibility = View.GONE
            priceText.setFontStyle(8)
        } else {
            markerTagText.visibility = View.VISIBLE
            markerTagText.text = tag
            priceText.setFontStyle(32)
        }
    }

    private fun buildMarkerOptions(target: LatLng, bitmap: Bitmap, zIndex: Int): MarkerOptions {
        return MarkerOptions().apply {
            icon(IconFactory.fromBitmap(bitmap))
            // Anchoring at the bottom centre puts the tip of the bubble on the station's
            // coordinate.
            anchor(0.5f, 1f)
            zIndex(zIndex)
            position(target)
            clickable(true)
        }
    }

    /**
     * Trace: tapping unselected A while B is selected marks A clicked, restyles and raises it,
     * resets B, tracks state 1, shows the popup and sets selectedStation to A. Tapping A again
     * tracks state 0, dismisses the popup and clears selectedStation. Returning true consumes
     * every click.
     */
    private val markerClickListener = OnMarkerClickListener { marker ->
        Log.d(TAG, "${marker.id}\n${Gson().toJson(stationsByMarkerId)}")
        // Markers with no entry here, such as the location marker, do nothing but are still
        // consumed.
        stationsByMarkerId[marker?.id]?.let { station ->
            Log.d(TAG, "${station.name}")
            // Captured before the toggle so the branch below can tell a select from a deselect.
            val wasClicked = station.isClicked
            station.isClicked = station.isClicked.not()
            markerViewsByStationId["${station.stationId}"]?.let {
                setMarkerSelected(it, station.isClicked)
                val bitmap = ViewBitmapUtil.captureViewBitmap(it)
                val nMarker = markersByStationId["${station.stationId}"]
                nMarker?.setZIndex(zIndex++)
                nMarker?.setIcon(this, IconFactory.fromBitmap(bitmap))
            }
            //restore last clicked marker
            selectedStation?.let {
                if (station.stationId != it.stationId) {
                    Log.d(TAG, "上次点击 station 复位 ${it.name}")
                    it.isClicked = false
                    markerViewsByStationId["${it.stationId}"]?.let { markerView ->
                        setMarkerSelected(markerView, false)
                        val bitmap = ViewBitmapUtil.captureViewBitmap(markerView)
                        markersByStationId["${it.stationId}"]?.setIcon(this, IconFactory.fromBitmap(bitmap))
                    }
                }
            }

            if (wasClicked) {
                Log.d(TAG, "")
                routeHelper?.apply { if (isShowing) dismiss() }
                selectedStation = null
                // track station unselected
                GasStationAnalytics.trackFuelBubbleClick(station.stationId ?: 0, 0)
            } else {
                // track station selected
                GasStationAnalytics.trackFuelBubbleClick(station.stationId ?: 0, 1)
                Log.d(TAG, "")
                // The distance is fetched once per station and cached on the entity; if the
                // request fails, no popup appears.
                if (station.naviDistance.isNullOrBlank()) {
                    viewModel.getNavigationDistance(
                        station.cnpj ?: "",
                        station.lat ?: 0.0,
                        station.lng ?: 0.0,
                        object : ResponseListener<GasStationNaviDistanceResponse> {
                            override fun onSuccess(reason: String?, response: GasStationNaviDistanceResponse?) {
                                station.naviDistance = response?.data?.navigationDistance
                                showPopup(station)
                            }

                            override fun onError(msg: String?, response: NBaseResponse?) {
                            }
                        })
                } else {
                    showPopup(station)
                }
                // Set before the asynchronous distance reply arrives, so a later tap can reset
                // this station even while its request is still pending.
                selectedStation = station
            }
        }
        true
    }

    /**
     * A popup that is already showing is rebound and updated in place; otherwise it is created
     * from the map on first use and then shown.
     */
    private fun showPopup(station: GasStationEntity) {
        if (routeHelper?.isShowing == true) {
            routeHelper?.bind(station)
            routeHelper?.update()
            // track show marketing card
            GasStationAnalytics.trackFuelCardSwitch(station.stationId ?: 0)
        } else {
            routeHelper = routeHelper ?: map?.let { GasStationPopup(this, it) }
            routeHelper!!.bind(station)
            routeHelper!!.show()
            // track show marketing card
            GasStationAnalytics.trackFuelCardSwitch(station.stationId ?: 0)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the event and location callbacks that refer to this activity.
        EventBus.getDefault().unregister(this)
        LocationHelper.removeLocationUpdates(this, locationListener)
    }

    override fun onMapReady2(didiMap: DidiMap) {
        // The tag-based addMarker and remove calls come from DidiMap2, hence the cast.
        val map = didiMap as DidiMap2
        this.map = map
        map.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom.toFloat()))
        map.addOnMapGestureListener(object : NoOpGestureListener() {
            // Posts true when the user has moved the camera away from the recorded centre or zoom.
            override fun onMapStable() {
                EventBus.getDefault()
                    .post(GasStationNaviRepository(isCameraAtTarget().not()))
            }
        })
        // Loading starts only here, so station lists arrive once the map is set.
        viewModel.changeProductType(productType ?: "")
        viewModel.loadProductTypes()
    }

    @Subscribe
    fun hidePopup(event: GasStationTagRepository) {
        routeHelper?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Handles EventBus events and direct calls with null. The bottom padding grows by 220dp while
     * the popup is showing, so the location is not hidden under the card; at density 2 that gives
     * 40px padding and 40 + 440 = 480px at the bottom.
     */
    @Subscribe
    fun onResetLocation(event: GasStationDetailRepository?) {
        val padding = ScreenUtils.dpToPx(20f)
        val latLng = LocationHelper.getLastLocation(this)
        val bottomHeight =
            if (routeHelper?.let { it.isShowing } == true) ScreenUtils.dpToPx(220f) + padding else padding
        CameraUtils.moveCamera(
            map,
            true,
            defaultZoom.toFloat(),
            LatLng(latLng.latitude, latLng.longitude),
            MapPadding(padding, padding, padding, bottomHeight)
        ) {
            // Runs after the camera move, so the target is read from the settled camera.
            recordCameraTarget()
        }
    }

    private fun recordCameraTarget() {
        // Only the first reset is recorded; later resets keep the original centre and zoom.
        if (targetLatLng == null) {
            targetLatLng = map!!.cameraPosition.target
            lastZoom = BestViewUtil.getCurrentZoom(map!!)
        }
        // Posted after every reset to report that the camera is back at its target.
        EventBus.getDefault().post(GasStationNaviRepository(false))
    }

    private fun isCameraAtTarget(): Boolean {
        // False until a target is recorded. With lastZoom 15, a current zoom of 15.4 passes and
        // 15.6 fails; the centre must also match targetLatLng.
        return (Math.abs(BestViewUtil.getCurrentZoom(map!!) - lastZoom) < 0.5)
                && (targetLatLng != null && BestViewUtil.isCameraCenter(map!!, targetLatLng!!))
    }

    override fun onBackPressed() {
        val intent = Intent().apply {
            putExtra(
                "is_need_refresh",
                productName?.let { it.equals(viewModel.productTypeLive.value).not() } ?: false
            )
        }
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * Glide target that adds the station's marker on both success and failure, so a marker appears
     * even without a logo; clearing the resource does nothing.
     */
    inner class LogoTarget(
        private val markerView: View, private val station: GasStationEntity, imageView: ImageView
    ) : CustomViewTarget<ImageView, Bitmap>(imageView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            (view as ImageView).setImageResource(R.drawable.gas_station_logo_default)
            addStationMarker(markerView, station)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            (view as ImageView).setImageBitmap(resource)
            addStationMarker(markerView, station)
        }
    }
}
