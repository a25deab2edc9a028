/*
 * Shows a bottom popup with one scheduling's name, description and card text, and marks that
 * scheduling's position on the map. bind fills the views and must come before show, which returns
 * early unless the bound data is valid and the popup is hidden. show creates the marker once and
 * afterwards only moves and reshows it, then fits the camera between the last known location and
 * the target. dismiss hides the marker again and tracks the close.
 */
package com.didi.map.sdk.homepage.buyout.scheduling

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.common.state.MapViewState
import com.didi.common.map.DidiMap
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.sdk.homepage.popup.BottomPopup
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils

class SchedulingDetailView(context: Context, private val map: DidiMap) : BottomPopup(context) {

    private val contentView: View
    private val titleView: TextView
    private val tagsContainer: LinearLayout
    private val descriptionView: TextView
    private val edaIconView: View
    private val edaView: TextView
    private val edaUnitView: TextView
    private val naviButton: FrameLayout

    private var schedulingInfo: BuyoutSchedulingModel.SchedulingInfo? = null
    private var marker: Marker? = null

    init {
        contentView = View.inflate(context, R.layout.map_scheduling_detail, null)
        titleView = contentView.findViewById(R.id.title)
        tagsContainer = contentView.findViewById(R.id.tags_container)
        descriptionView = contentView.findViewById(R.id.description)
        edaIconView = contentView.findViewById(R.id.eda_icon)
        edaView = contentView.findViewById(R.id.eda)
        edaUnitView = contentView.findViewById(R.id.eda_unit)
        naviButton = contentView.findViewById(R.id.navi_btn)
        setContent(contentView)
    }

    fun bind(data: BuyoutSchedulingModel.SchedulingInfo) {
        titleView.text = data.name

        descriptionView.text = data.cardContent1

        // The EDA icon and unit are hidden, so the EDA text view shows cardContent2 on its own.
        edaIconView.visibility = View.GONE
        edaView.text = data.cardContent2
        edaUnitView.visibility = View.GONE

        naviButton.setOnClickListener {
            // Hands the scheduling's position and name to the HomeConfig service, if one is
            // loaded, and tracks the click with recomId.
            ServiceFactory.load(HomeConfig::class.java).get()?.showHomeAt(data.positionLatLng,
                    data.name, "")
            OmegaTracker.trackPayByHourInnaviNaviClick(data.recomId)
        }

        schedulingInfo = data

        // Measuring here gives fitCameraBetween a measuredHeight for the popup before it is shown.
        getBasePopup().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    override fun show() {
        if (schedulingInfo?.isValid() != true) return

        if (isShowing) return

        if (marker == null) {
            val markerView = View.inflate(getContext(), R.layout.map_icon_driver_scheduling_dest, null)
            val bitmap = ImageLoader.captureViewBitmap(markerView)
            marker = map.addMarker(MarkerOptions().apply {
                icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                // Anchor 0.5, 1.0 puts the bottom centre of the captured icon on the scheduling
                // position.
                anchor(0.5f, 1.0f)
                zIndex(10)
                position(schedulingInfo!!.positionLatLng)
                clickable(false)
            })
        } else {
            marker?.setPosition(schedulingInfo!!.positionLatLng)
        }
        marker!!.setVisible(true)

        fitCameraBetween(schedulingInfo!!.positionLatLng)

        super.show()
    }

    override fun dismiss() {
        if (marker != null && marker!!.isVisible()) {
            marker?.setVisible(false)
        }

        super.dismiss()

        // Tracked after every dismiss call, even if show returned early; recomId is null when
        // nothing was bound.
        OmegaTracker.trackPayByHourInnaviCloseClick(schedulingInfo?.recomId)
    }

    private fun fitCameraBetween(target: LatLng) {
        val start = DIDILocationManager.getInstance(getContext()).lastKnownLocation.let {
            LatLng(it.latitude, it.longitude)
        }
        val end = target

        // The last padding is the popup height plus 100 dp; for example, a 300 px popup with 100
        // dp converting to 200 px gives 500 px.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                arrayListOf(start, end),
                ScreenUtils.dpToPx(50F), ScreenUtils.dpToPx(50F), ScreenUtils.dpToPx(100F),
                getBasePopup().measuredHeight + ScreenUtils.dpToPx(100F))
        map.moveCamera(cameraUpdate)

        MapViewState.getInstance(getContext()).setAutoAdjust(false)
    }

}
