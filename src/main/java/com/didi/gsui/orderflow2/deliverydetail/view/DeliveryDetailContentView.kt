/*
 * Middle card of the delivery trip detail screen. It shows the pickup and drop-off addresses, the
 * sender and receiver names with tap-to-call, a payment badge and a grid of operation buttons.
 * init inflates the layout, sets padding, margin and background, and caches the child views.
 * setData then runs the binders in a fixed order for a non-null OrderInfo. listener must be
 * assigned before setData, because bindOptions copies it into a new adapter at that moment. The
 * order status decides which side, pickup or drop-off, is drawn emphasized.
 */
package com.didi.gsui.orderflow2.deliverydetail.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.orderflow2.deliverydetail.DeliveryDetailPresenter
import com.didi.gsui.orderflow2.traveldetail.view.GridSpacingItemDecoration
import com.didi.sdk.util.DensityUtil
import com.didi.sdk.util.ResourceUtil
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse.OrderDetail
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse.OrderInfo
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse.PayMentView
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.util.ColorUtil
import com.didiglobal.driver.core.support.util.TripTracker
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.util.ScreenUtils

/**
 * 行程详情中部
 */
class DeliveryDetailContentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * These are all assigned in init right after inflation, so they are ready before any setData
     * call.
     */
    private lateinit var addressFromView: TextView
    private lateinit var userFromView: TextView
    private lateinit var addressToView: TextView
    private lateinit var userToView: TextView
    private lateinit var payTypeContainer: LinearLayout
    private lateinit var payDescView: TextView
    private lateinit var payIconView: ImageView
    private lateinit var optionsView: RecyclerView


    /**
     * Only read when bindOptions builds the adapter. Changing it after setData does not reach the
     * adapter already attached.
     */
    var listener: DeliveryDetailPresenter? = null

    init {
        View.inflate(context, R.layout.item_delivery_detail_content, this)
        setOrientation(LinearLayout.VERTICAL)
        // The same 12dp value is used for all four paddings and for the top margin below.
        val padding = ScreenUtils.dpToPx(12f)
        setPadding(padding, padding, padding, padding)
        val linearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayoutParams.topMargin = padding
        layoutParams = linearLayoutParams
        background = ResourceUtil.getDrawable(context, R.drawable.bg_travel_detail_operation_background)
        addressFromView = findViewById(R.id.delivery_content_address_from_txt)
        userFromView = findViewById(R.id.delivery_content_user_from_txt)
        addressToView = findViewById(R.id.delivery_content_address_to_txt)
        userToView = findViewById(R.id.delivery_content_user_to_txt)
        payTypeContainer = findViewById(R.id.delivery_content_pay_type_container)
        payDescView = findViewById(R.id.delivery_content_pay_desc)
        payIconView = findViewById(R.id.delivery_content_pay_icon)
        optionsView = findViewById(R.id.delivery_content_options_recycleView)
    }

    fun setData(orderInfo: OrderInfo?) {
        // A null orderInfo leaves every view exactly as the previous call left it.
        orderInfo?.let {
            bindAddresses(orderInfo)
            bindUsers(orderInfo)
            bindPayment(orderInfo.payMentView)
            bindOptions(orderInfo)
            // Colors are applied last and depend only on order_detail.status, not on which views
            // were hidden above.
            bindStatusColors(orderInfo.order_detail)
        }
    }

    private fun bindStatusColors(orderDetail: OrderDetail?) {
        val blackColor = resources.getColor(R.color.driver_color_common_bold_black)
        val grayColor = resources.getColor(R.color.driver_color_common_medium_gray)
        // Status 4 grays the pickup side and darkens the drop-off side. Any other status,
        // including a null order_detail, does the reverse. The phone icons follow the text colors.
        if (orderDetail?.status == 4) {
            addressFromView.setTextColor(grayColor)
            addressToView.setTextColor(blackColor)
            userFromView.setTextColor(grayColor)
            userToView.setTextColor(blackColor)
            userFromView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_delivery_detail_phone_gray, 0)
            userToView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_delivery_detail_phone_nor, 0)
        } else {
            addressFromView.setTextColor(blackColor)
            addressToView.setTextColor(grayColor)
            userFromView.setTextColor(blackColor)
            userToView.setTextColor(grayColor)
            userFromView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_delivery_detail_phone_nor, 0)
            userToView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_delivery_detail_phone_gray, 0)
        }
    }

    private fun bindAddresses(orderInfo: OrderInfo?) {
        orderInfo?.order_detail?.let {
            // Blank text hides the view, but the text is still assigned either way.
            addressFromView.visibility = if (TextUtil.isBlank(it.from)) View.GONE else View.VISIBLE
            addressFromView.text = it.from
            addressToView.visibility = if (!TextUtil.isBlank(it.to)) View.VISIBLE else View.GONE
            addressToView.text = it.to
        }
    }

    private fun bindUsers(orderInfo: OrderInfo?) {
        orderInfo?.let {
            // Each contact row is shown only when its model object exists, and only a shown row
            // gets a call listener.
            if (orderInfo.passenger == null) {
                userFromView.visibility = View.GONE
            } else {
                userFromView.visibility = View.VISIBLE
                userFromView.text = orderInfo.passenger.nickname
                userFromView.setOnClickListener { onPassengerCallClick(orderInfo, it) }
            }
            if (orderInfo.receiver == null) {
                userToView.visibility = View.GONE
            } else {
                userToView.visibility = View.VISIBLE
                userToView.text = orderInfo.receiver.name
                userToView.setOnClickListener { onReceiverCallClick(orderInfo, it) }
            }
        }
    }

    private fun onPassengerCallClick(orderInfo: OrderInfo, v: View) {
        // The number is taken from the serving order found by oid when one exists. Otherwise it
        // falls back to parsing the passenger's phone field.
        val servingOrder: NOrderInfo? = OrderServingClient.getOrderById(orderInfo.order_detail?.oid)
        val contactPhone = if (servingOrder != null) {
            OrderCallHelper.getContactPhone(servingOrder)
        } else {
            OrderCallHelper.parseVirtualTel(orderInfo.passenger?.phone)
        }
        // The top activity may be null, and the cast is nullable, so callPhone gets whatever is on
        // top at click time.
        AppInfoUtil.callPhone(BaseRawActivity.getTopActivity() as Activity?, contactPhone)
        // 3: passenger call element
        TripTracker.trackTripDetailPickupElementClick(orderInfo.order_detail?.oid, orderInfo.order_detail?.status, 3)
    }

    private fun onReceiverCallClick(orderInfo: OrderInfo, v: View) {
        // Safe without a null check on receiver, since this handler is attached only in the branch
        // where receiver is non-null.
        AppInfoUtil.callPhone(BaseRawActivity.getTopActivity() as Activity?, orderInfo.receiver.phone)
        // 4: receiver call element
        TripTracker.trackTripDetailPickupElementClick(orderInfo.order_detail?.oid, orderInfo.order_detail?.status, 4)
    }

    private fun bindPayment(payMentView: PayMentView?) {
        // The badge is shown only when pay_text is not blank. A null payMentView therefore hides
        // it.
        if (TextUtil.isNotBlank(payMentView?.pay_text)) {
            payTypeContainer.visibility = View.VISIBLE
            val containerBackGround = ColorUtil.parseColor(payMentView?.background_color)
            // A color that fails to parse leaves the container's previous background in place. The
            // same applies to the text color below.
            if (containerBackGround != null) {
                payTypeContainer.setBackgroundColor(containerBackGround)
            }
            payDescView.setText(payMentView?.pay_text)
            val desColor = ColorUtil.parseColor(payMentView?.font_color)
            if (desColor != null) {
                payDescView.setTextColor(desColor)
            }
            payMentView?.pay_icon?.let { ImageLoader.loadImage(context, payIconView, it) }
        } else {
            payTypeContainer.visibility = View.GONE
        }

    }

    private fun bindOptions(orderInfo: OrderInfo?) {
        // A fresh adapter is built on every setData, capturing the current listener, operations
        // and order_detail.
        val adapter = DeliveryContentOptionsAdapter(context, orderInfo?.operations, listener, orderInfo?.order_detail)
        // Two columns. A single operation is widened to the full row by the adapter.
        val gridLayoutManager = GridLayoutManager(context, 2)
        val spacing = DensityUtil.dpToPx(context, 10f)
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL)
        optionsView.setLayoutManager(gridLayoutManager)
        optionsView.setAdapter(adapter)
        // setData can run many times on the same view. Adding the decoration only once keeps
        // spacing from stacking; the span count 2 matches the layout manager.
        if (optionsView.itemDecorationCount == 0) {
            optionsView.addItemDecoration(GridSpacingItemDecoration(2, spacing.toInt(), false))
        }
    }
}
