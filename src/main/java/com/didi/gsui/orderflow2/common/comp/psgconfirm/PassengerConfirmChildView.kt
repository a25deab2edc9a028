/*
 * A single row in a passenger confirmation list that shows a passenger's name, rating, frequency
 * and passenger-count icon, plus an unread IM badge. bind fills the row from one OrdersPickItem,
 * then looks up the matching order by oid to set up the IM badge and the click handlers. Confirm
 * clicks go to the presenter's onAccept and passenger-count icon clicks go to onReject, so
 * setPresenter must be called before any click arrives. onConfirmResult later swaps the count
 * icon, but only for the row whose oid matches. Night colors and drawables are registered with
 * DarkModeManager after inflation and again each time the count icon changes.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem
import com.didi.ui.imview.IMMessageView
import com.didi.util.OmegaEventTracker
import com.didi.util.OrderChatHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.app.base.BaseLayout
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.didichuxing.driver.sdk.log.DriverLogger

/**
 * 乘客选择确认List ChildView
 */
class PassengerConfirmChildView(context: Context) : BaseLayout(context), PassengerConfirmListener {

    /**
     * Holds the item from the latest bind, which every later method reads; it is lateinit, so
     * reading it before bind throws.
     */
    private lateinit var pickItem: OrdersPickItem
    private lateinit var presenter: PassengerConfirmContract.OrdersPickListener

    private lateinit var itemView: LinearLayout
    private lateinit var confirmButton: ImageView
    private lateinit var nameTv: TextView
    private lateinit var startNumTv: TextView
    private lateinit var psgFrequentTv: TextView
    private lateinit var imPassengerLayout: View
    private lateinit var imNumView: IMMessageView
    private lateinit var changePsgNumView: ImageView

    private lateinit var lineView: View
    private lateinit var imPassengerIv: ImageView

    override fun getLayoutId(): Int {
        return R.layout.passenger_select_item_v2
    }

    override fun onViewInflated() {
        confirmButton = findViewById(R.id.confirm_select_btn)
        nameTv = findViewById(R.id.carpool_name_tv)
        startNumTv = findViewById(R.id.psg_star_num_tv)
        psgFrequentTv = findViewById(R.id.psg_frequent_tv)
        imPassengerLayout = findViewById(R.id.im_passenger_layout)
        imNumView = findViewById(R.id.view_num_more_im)
        itemView = findViewById(R.id.item_view)
        changePsgNumView = findViewById(R.id.carpool_number_change_img)
        imPassengerIv = findViewById(R.id.im_passenger_iv)
        lineView = findViewById(R.id.line_list_view)

        // Runs after all lookups because it reads nameTv, startNumTv, psgFrequentTv and
        // imPassengerIv.
        applyThemeColors()
    }

    /**
     * Registers night text colors for the three labels and a night IM icon background, with this
     * row as the binding owner.
     */
    private fun applyThemeColors() {
        //切换字体和背景
        DarkModeManager.instance.bindAction(
            this,
            DarkModeManager.combine(
                listOfNotNull(
                    TextColor(nameTv, resources.getColor(R.color.white)),
                    TextColor(startNumTv, resources.getColor(R.color.color_navi_eta_night)),
                    TextColor(psgFrequentTv, resources.getColor(R.color.color_navi_eta_night)),
                    PaddedBackground(
                        imPassengerIv,
                        resources.getDrawable(R.drawable.icon_im_dark_normal)
                    )
                )
            )
        )
    }

    fun bind(ordersPickItem: OrdersPickItem, isLast: Boolean) {
        setTag(ordersPickItem.oid)
        this.pickItem = ordersPickItem

        nameTv.text = ordersPickItem.name

        // Non-blank star text shows the star label and also gives the frequency label a leading
        // dot. For example, star "4.9" with frequency "12" shows both labels with the dot; a blank
        // star hides the star label and drops the dot.
        val isShowSpliter = TextUtil.isNotBlank(ordersPickItem.star)

        startNumTv.let {
            it.text = ordersPickItem.star
            it.visibility = if (isShowSpliter) View.VISIBLE else View.GONE
            // The relative setter puts start on the right in RTL and end on the right in LTR, so
            // the star icon sits to the right of the text in both directions.
            if (ResourceUtils.isRtl()) {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.global_pax_info_star,
                    0,
                    0,
                    0
                )
            } else {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.global_pax_info_star,
                    0
                )
            }
        }

        psgFrequentTv.let {
            it.text = ordersPickItem.frequency
            if (TextUtil.isNotBlank(ordersPickItem.frequency)) {
                it.visibility = View.VISIBLE
                // 只有有spliter的时候，显示相对筒位
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isShowSpliter) R.drawable.travel_detail_order_info_gray_point else 0,
                    0,
                    0,
                    0
                )
            } else {
                it.visibility = View.GONE
            }
        }

        // The divider is hidden on the last row only.
        lineView.setVisible(!isLast)

        // The one-passenger icons are the default and are swapped for two-passenger icons when
        // passenger_count converts to more than 1. For example, 2 gives the two icons, while 1, 0,
        // or a failed conversion keeps the one icons.
        var carpoolImgIdNormal = R.drawable.icon_psg_one_btn
        var carpoolImgIdSelected = R.drawable.icon_psg_one_btn_night
        try {
            if (ordersPickItem.passenger_count.toInt() > 1) {
                carpoolImgIdNormal = R.drawable.icon_psg_two_btn;
                carpoolImgIdSelected = R.drawable.icon_psg_two_btn_night
            }
        } catch (e: Exception) {//ignore
        }
        // The day icon is set directly, and the night variant is bound through DarkModeManager on
        // the same view.
        changePsgNumView.setBackgroundResource(carpoolImgIdNormal)

        DarkModeManager.instance.bindAction(
            changePsgNumView,
            PaddedBackground(
                changePsgNumView,
                resources.getDrawable(carpoolImgIdSelected)
            )
        )
        // select_type picks the pressed background over the normal one.
        confirmButton?.let {
            it.setBackgroundResource(if (ordersPickItem.select_type) R.drawable.bg_psg_confirm_pressed else R.drawable.bg_psg_confirm_normal)
        }
        // Both calls look the order up again by pickItem.oid, so pickItem must already be assigned
        // above.
        initLayout()
        bindClickListeners()
    }

    /**
     * If no order matches, this only logs and leaves the IM badge with whatever data it already
     * had.
     */
    fun initLayout() {
        val order = OrderManager.getInstance().getOrder(pickItem.oid)
        if (order == null) {
            DriverLogger.getInstance()
                .logFile2("PassengerConfirmChildView: refreshIMCount->order is null")
            return
        }
        // The session id comes from the order's business_id and passenger id, using 0 when
        // passenger_info is null.
        val sessionId2 = ImUtils.getSessionId2(
            order.business_id,
            order.passenger_info?.passenger_id ?: 0L
        )
        imNumView.setViewData(sessionId2)
    }

    // bindClickListener
    private fun bindClickListeners() {
        // With no matching order, this call sets no listeners at all.
        val order = OrderManager.getInstance().getOrder(pickItem.oid)
        if (order == null) {
            DriverLogger.getInstance()
                .logFile2("PassengerConfirmChildView: bindClickListener->order is null")
            return
        }
        // The listener captures the order as it was at bind time. It reports the tracking event
        // first, then opens the chat with the prefilled contact text.
        imPassengerLayout.setOnClickListener {
            OmegaEventTracker.reportCarpoolConnectIm(
                order.mOrderId,
                pickItem.passenger_count,
                order.passenger_info.passenger_id
            )
            OrderChatHelper.openChat(
                context,
                order,
                context.resources.getString(R.string.pls_use_msg_contact_him)
            )
        }

        // Reports the arrival-confirm event, then hands the current item to the presenter as
        // accepted.
        confirmButton.setOnClickListener {
            OmegaEventTracker.reportCarpoolArriverConfirm(
                order.mOrderId,
                pickItem.passenger_count,
                order.passenger_info.passenger_id
            )
            presenter.onAccept(pickItem)
        }


        // Tapping the passenger-count icon counts as a reject.
        changePsgNumView.setOnClickListener {
            presenter.onReject(pickItem)
        }
    }

    fun setPresenter(presenter: PassengerConfirmContract.OrdersPickListener) {
        this.presenter = presenter
    }

    /**
     * Results for any other oid are ignored. A count above 1 shows the two-passenger icons, and 1,
     * 0 or a negative count shows the one-passenger icons. pickItem is not changed here, so a
     * later bind derives the icon from passenger_count again.
     */
    override fun onConfirmResult(passengerCount: Int, oid: String) {
        if (oid != pickItem.oid) {
            return
        }
        if (passengerCount > 1) {
            changePsgNumView.setBackgroundResource(R.drawable.icon_psg_two_btn)
            DarkModeManager.instance.bindAction(
                changePsgNumView,
                PaddedBackground(
                    changePsgNumView,
                    resources.getDrawable(R.drawable.icon_psg_two_btn_night)
                )
            )
        } else {
            changePsgNumView?.setBackgroundResource(R.drawable.icon_psg_one_btn)
            DarkModeManager.instance.bindAction(
                changePsgNumView,
                PaddedBackground(
                    changePsgNumView,
                    resources.getDrawable(R.drawable.icon_psg_one_btn_night)
                )
            )
        }
    }
}
