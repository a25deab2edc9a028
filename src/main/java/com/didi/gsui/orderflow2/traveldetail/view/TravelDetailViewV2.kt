/*
 * Builds a vertical card from a trip's order list: each order gets an order-detail row, followed
 * by a receiver row when that order has a receiver, all appended to an inner list container from
 * the inflated layout. The shared title label is restyled from each order's label info as the
 * orders are walked, so the last order carrying one decides its text. bindTravelDetail is the
 * entry point and relies on init having already looked up the child views.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.didi.gsui.orderflow.orderrunning.traveldetail.view.TravelReceiverInfoView
import com.didi.gsui.orderflow2.traveldetail.TravelDetailPresenter
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class TravelDetailViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var presenter: TravelDetailPresenter? = null
    /**
     * Top margin in dp above every order row and receiver row; it is converted to pixels at each
     * use.
     */
    private val itemSpacing = 10
    private val titleView: TextView
    private val mTravelTitleLabelView: GlobalTextView
    private val mOrderDetailListView: LinearLayout

    init {
        inflate(context, R.layout.travel_detail_info_layout_v2, this)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The inflate call above must come first, so that these IDs exist in this view's tree when
        // they are looked up.
        titleView = findViewById(R.id.travel_detail_title)
        mTravelTitleLabelView =
            findViewById(R.id.travel_detail_label_info)
        mTravelTitleLabelView.setFontStyle(160)
        mOrderDetailListView =
            findViewById(R.id.travel_detail_order_list)
    }

    fun bindTravelDetail(
        bean: NTripInfoResponse.TravelDetail?,
        presenter: TravelDetailPresenter
    ) {
        // The presenter is stored even when bean is null, before the early return.
        this.presenter = presenter
        if (bean == null) return
        // Rows are only ever appended and nothing clears the list, so binding twice shows each
        // order twice.
        for (orderInfo in bean.order_list) {
            addOrderDetailView(orderInfo, presenter)
            // Each order with labelInfo overwrites the label's text. With orders A and B both
            // labeled, B's title is what remains.
            orderInfo.labelInfo?.let {
                mTravelTitleLabelView.text = it.title
                // If bg_color can't be parsed, the exception is swallowed and the label keeps
                // whatever tint it had, which may be from an earlier order.
                try {
                    ViewCompat.setBackgroundTintList(
                        mTravelTitleLabelView,
                        ColorStateList.valueOf(
                            Color.parseColor(
                                it.bg_color
                            )
                        )
                    )
                } catch (e: Exception) {
                }
                // Text color starts at this fallback and is replaced only when the order's color
                // string parses. Unlike the tint, a bad value here resets to the fallback rather
                // than keeping a previous order's color.
                var fontColor = Color.parseColor("#FFFF7226")
                try {
                    fontColor = Color.parseColor(it.color)
                } catch (e: Exception) {
                }

                mTravelTitleLabelView.setTextColor(fontColor)
            }
        }
    }

    private fun addOrderDetailView(orderInfo: NTripInfoResponse.OrderInfo?, presenter: TravelDetailPresenter) {
        // A fresh row is created on each call and given the same presenter. The receiver row is
        // added right after it, so the list reads order, receiver, order, receiver.
        val orderDetailView = OrderDetailViewV2(context)
        orderDetailView.bind(orderInfo, presenter)
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, ScreenUtils.dpToPx(itemSpacing.toFloat()), 0, 0)
        mOrderDetailListView.addView(orderDetailView, lp)
        addReceiverInfoView(orderInfo)
    }

    private fun addReceiverInfoView(orderInfo: NTripInfoResponse.OrderInfo?) {
        // Skips the row when either orderInfo or its receiver is null. The elvis binds before ==,
        // so this reads as (orderInfo?.receiver ?: null) == null.
        if (orderInfo?.receiver?: null == null) {
            return
        }
        // 收件人信息
        val receiverInfoView =  TravelReceiverInfoView(context)
        receiverInfoView.setReceiverInfo(orderInfo)
        val receiverLp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        receiverLp.setMargins(0, ScreenUtils.dpToPx(itemSpacing.toFloat()), 0, 0)
        mOrderDetailListView.addView(receiverInfoView, receiverLp)
    }
}
