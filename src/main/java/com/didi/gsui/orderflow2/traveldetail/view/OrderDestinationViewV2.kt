/*
 * Compound view that shows an order's pickup address, drop-off address and waypoint addresses in a
 * vertical list. init inflates the layout into this LinearLayout and caches its child views.
 * setData then fills them from the order detail. It always sets the start point. The end point and
 * waypoints are hidden for a non-carpool order with status 1 when DestinationStatusManager says
 * the destination is hidden. Otherwise the end point is shown, and the waypoint rows are rebuilt
 * whenever waypoint info is present.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.didichuxing.driver.homepage.destination.DestinationStatusManager
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.model.WayPoint
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil

class OrderDestinationViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var startPointView: TextView
    private lateinit var endPointView: TextView
    private lateinit var verticalLineView: View
    private lateinit var midwayContainer: LinearLayout

    init {
        // Passing this as the root attaches the inflated children to this view. The lookups below
        // need their ids to be in that layout.
        inflate(context, R.layout.order_destination_layout_v2, this)
        startPointView = findViewById(R.id.travel_detail_order_info_address_from_txt)
        endPointView = findViewById(R.id.travel_detail_order_info_address_to_txt)
        verticalLineView = findViewById(R.id.vertical_line_view)
        midwayContainer = findViewById(R.id.midway_container)
    }

    fun setData(orderInfo: NTripInfoResponse.OrderInfo?) {
        // With no order or no detail, the views keep whatever an earlier call showed.
        if (orderInfo == null || orderInfo.order_detail == null) {
            return
        }
        val orderDetail = orderInfo.order_detail
        setStartPoint(orderDetail.from)
        // 非拼车、status 为 1 且需隐藏终点时，不展示终点
        if (orderDetail!!.is_carpool == 0 && orderDetail.status == 1 &&
            DestinationStatusManager.isDestinationHidden()){
            // This returns before setEndPoint, so only the start address stays visible.
            verticalLineView.visibility = GONE
            endPointView.visibility = GONE
            midwayContainer.visibility = GONE
            return
        }
        setEndPoint(orderDetail.to)

        // When way_point_info is null the container is not touched, so earlier waypoint rows and
        // their visibility stay as they were.
        orderDetail.way_point_info?.let {
            val wayPointsLists: List<WayPoint?> = it.way_points
            setMidwayPoint(wayPointsLists)
        }
    }

    private fun setStartPoint(fromAddress: String?) {
        startPointView.visibility = if (TextUtil.isBlank(fromAddress)) GONE else VISIBLE
        startPointView.text = fromAddress
    }

    private fun setEndPoint(toAddress: String?) {
        endPointView.visibility = if (TextUtil.isBlank(toAddress)) GONE else VISIBLE
        // The connecting line follows the end point: it is shown only when there is a non-blank
        // end address.
        verticalLineView.visibility = endPointView.visibility
        endPointView.text = toAddress
    }

    private fun setMidwayPoint(wayPointsLists: List<WayPoint?>) {
        // The container is made visible even for an empty list. Clearing it first stops repeated
        // setData calls from stacking duplicate rows.
        midwayContainer.visibility = VISIBLE
        midwayContainer.removeAllViews()
        if (CollectionUtils.isNotEmpty(wayPointsLists)) {
            for (wayPoint in wayPointsLists) {
                val view: TextView = LayoutInflater.from(context)
                    .inflate(R.layout.item_midway_view_v2, midwayContainer, false) as TextView
                // A null waypoint still gets a row, with no text.
                view.text = wayPoint?.address
                midwayContainer.addView(view)
            }
        }
    }
}
