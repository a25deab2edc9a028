/*
 * Bottom popup with details of one driver scheduling recommendation: title, tags, arrival time,
 * distance and a navigation button. setDetailData must run before show, because it stores the data
 * and measures the popup; show does nothing without valid data. When shown, it places or moves a
 * destination marker, fits the camera between the last known location and that destination, and
 * leaves room for the popup's measured height. dismiss only hides the marker, so the next show
 * reuses it.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.state.MapViewState
import com.didi.map.sdk.homepage.popup.BottomPopup
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.global.didi.elvish.DistanceStyle
import com.global.didi.elvish.Elvish
import com.garvidor.didi.util.ScreenUtils
import java.util.Date

class SchedulingDetailView(context: Context, private val map: DidiMap2) : BottomPopup(context) {

    private val contentView = View.inflate(context, R.layout.map_scheduling_detail, null)
    private val titleView: TextView = contentView.findViewById(R.id.title)
    private val tagsContainer: LinearLayout = contentView.findViewById(R.id.tags_container)
    private val descriptionView: TextView = contentView.findViewById(R.id.description)
    private val distanceView: TextView = contentView.findViewById(R.id.eda)
    private val distanceUnitView: TextView = contentView.findViewById(R.id.eda_unit)
    private val naviButton: FrameLayout = contentView.findViewById(R.id.navi_btn)

    /**
     * Created on the first show and then only moved and toggled visible.
     */
    private var marker: Marker? = null
    /**
     * Kept for show(), which needs the destination after the views are filled.
     */
    private var detailData: DriverSchedulingData? = null

    init {
        setContent(contentView)
    }

    fun setDetailData(data: DriverSchedulingData) {
        titleView.text = data.name
        showTags(data.labels)
        showEta(data.recommendArriveTimeStamp)
        // eda is scaled by 1000 before formatting; for example, 2.5 becomes 2500, which is over
        // 1000 and so is shown with one decimal place.
        showDistance(data.eda * 1000)
        naviButton.setOnClickListener {
            // If no HomeConfig is returned nothing opens, but the tracking call below still runs.
            ServiceFactory.load(HomeConfig::class.java).get()?.showHomeAt(
                data.positionLatLng, data.name, ""
            )
            OmegaTracker.trackHomeDispatchView(data.recomId)
        }

        detailData = data

        // Measuring here makes measuredHeight available to fitCameraToRoute before the popup is
        // laid out on screen.
        getBasePopup().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    private fun showTags(labels: List<Int>) {
        // Clears tags from earlier data so repeated calls don't pile them up.
        tagsContainer.removeAllViews()
        if (labels.isEmpty()) {
            tagsContainer.visibility = View.GONE
        } else {
            labels.forEach {
                val str = DriverSchedulingData.getTagText(it)
                // Labels without text get no tag
                if (TextUtils.isEmpty(str)) {
                    return@forEach
                }
                tagsContainer.addView(createTagView(str), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = ScreenUtils.dpToPx(7.0f)
                })
            }

            // Every label may lack text, in which case no tag was added and the row stays hidden.
            if (tagsContainer.childCount > 0) {
                tagsContainer.visibility = View.VISIBLE
            } else {
                tagsContainer.visibility = View.GONE
            }
        }
    }

    private fun createTagView(tag: CharSequence?): TextView {
        val view = TextView(getContext())
        view.setTextColor(Color.parseColor("#FFFC9153"))
        view.setBackgroundResource(R.drawable.map_driver_scheduling_detail_tag_bg)
        view.setPadding(
            ScreenUtils.dpToPx(12.0f), ScreenUtils.dpToPx(4.0f),
            ScreenUtils.dpToPx(12.0f), ScreenUtils.dpToPx(4.0f)
        )
        view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        view.includeFontPadding = false
        view.text = tag
        return view
    }

    private fun showEta(recommendArriveTimeStamp: Long) {
        // Date takes milliseconds since the epoch, and %tR prints it as 24-hour hours and minutes
        // in the default time zone.
        val date = Date(recommendArriveTimeStamp)
        val time =
            "<b><font color='#333333'>" + String.format("%tR", date) + "</font></b>"
        // The bold, coloured time is inserted into the string resource, and Html.fromHtml turns
        // the markup into styled text.
        val format = getContext().getString(R.string.map_scheduling_high_demand_detail_eta_hint, time)
        descriptionView.text = Html.fromHtml(format)
    }

    fun showDistance(distance: Double) {
        // Value and unit come back as separate entries; one decimal place above 1000
        val list =
            Elvish.getInstance()
                .distanceParts(distance, DistanceStyle.AUTO, if (distance > 1000) 1 else 0)
        // getOrNull leaves the views without text when the list is null or shorter than two
        // entries.
        val value = list?.getOrNull(0)
        val unit = list?.getOrNull(1)
        distanceView.text = value
        distanceUnitView.text = unit
    }

    override fun show() {
        // Without stored data, or with invalid data, nothing is shown.
        val data = detailData ?: return
        if (!data.isValid()) {
            return
        }

        // Skips the marker and camera work while the popup is already on screen.
        if (isShowing) {
            return
        }

        if (marker == null) {
            // The destination icon is rendered from a layout
            val contentView = View.inflate(getContext(), R.layout.map_icon_driver_scheduling_dest, null)
            val bmp = ImageLoader.captureViewBitmap(contentView)
            val options = MarkerOptions()
            options.icon(BitmapDescriptorFactory.fromBitmap(bmp))
            // The anchor is at the bottom centre, so the icon's lower edge sits on the destination
            // point.
            options.anchor(0.5f, 1.0f)
            options.zIndex(10)
            options.position(data.positionLatLng)
            options.draggable(false)
            marker = map.addMarker(options)
        } else {
            marker?.setPosition(data.positionLatLng)
        }

        // Needed because dismiss hides the marker rather than removing it.
        marker!!.isVisible = true

        // Runs before super.show, relying on the height measured in setDetailData.
        fitCameraToRoute(data.positionLatLng)

        super.show()
    }

    override fun dismiss() {
        // Only hidden, not removed, so show can move and reuse the same marker.
        marker?.let {
            if (it.isVisible) {
                it.isVisible = false
            }
        }
        super.dismiss()
    }

    private fun fitCameraToRoute(endLatLng: LatLng) {
        val locationManager = DIDILocationManager.getInstance(getContext())
        // The route is framed from the location SDK's last known fix to the destination.
        val location: DIDILocation = locationManager.lastKnownLocation
        val startLatLng = LatLng(location.latitude, location.longitude)

        val points = listOf(startLatLng, endLatLng)
        val paddingL = ScreenUtils.dpToPx(50f)
        val paddingR = ScreenUtils.dpToPx(50f)
        val paddingT = ScreenUtils.dpToPx(100f)
        // Keep the route clear of the popup at the bottom
        val paddingB = getBasePopup().measuredHeight + ScreenUtils.dpToPx(100f)

        val cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
            points,
            paddingL, paddingR, paddingT, paddingB
        )
        map.moveCamera(cameraUpdate)
        // The camera move is followed by switching off MapViewState's auto-adjust.
        MapViewState.getInstance(getContext()).setAutoAdjust(false)
    }

}
