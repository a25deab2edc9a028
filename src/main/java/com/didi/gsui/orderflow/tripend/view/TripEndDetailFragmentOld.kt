package com.didi.gsui.orderflow.tripend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData
import com.didi.gsui.orderflow.rating.RatingManagerProvider
import com.didi.gsui.orderflow.tripend.presenter.BaseTripEndPresenter
import com.didi.gsui.orderflow.tripend.presenter.TripEndDetailPresenter2
import com.didi.gsui.orderflow.tripend.widget.BottomButtonsView
import com.didi.gsui.orderflow.tripend.widget.OrderDetailBinder
import com.didichuxing.driver.orderflow.tripend.pojo.RapidlyOrderPunish
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView

/**
 * The trip-end detail page (the carpool and older page, TripEndDetailPresenter2): the fare
 * header, the trip's start and destination, the passengers' rating entrance and the two buttons
 * (keep receiving orders, stop).
 */
class TripEndDetailFragmentOld : TripEndDetailPage<TripEndDetailPresenter2>() {

    override fun createPresenter() = TripEndDetailPresenter2(requireActivity(), arguments)

    override fun onContinueClicked() = presenter.handleExit()

    override fun onEndClicked() = presenter.onTripEndConfirmed()

    fun showRatingData(data: MultiRatingData) = showRatingEntrance(data)

    fun showRapidlyOrderPunish(punish: RapidlyOrderPunish?) = showPunishTip(punish)

    fun clearBottomButtons() = bottomBtnBar.showDestinationTips()

    fun showConfirmDialog(listener: DialogActionListener) = showActionDialog(listener)
}

/**
 * What the two trip-end detail pages share: their layout, the fare header, the trip, the rating
 * entrance, the punish tip, the buttons and the confirm dialog.
 */
abstract class TripEndDetailPage<P : BaseTripEndPresenter<*>> : BaseTripEndFragment<P>() {

    lateinit var headerView: View
    lateinit var ratingView: View
    lateinit var bottomBtnBar: BottomButtonsView
    private lateinit var punishTip: View
    private lateinit var detailBinder: OrderDetailBinder
    private var dialog: DialogDriver? = null

    abstract fun onContinueClicked()

    abstract fun onEndClicked()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_trip_end_detail, container, false)
        headerView = view.findViewById(R.id.trip_end_header)
        ratingView = view.findViewById(R.id.trip_end_rating_container)
        bottomBtnBar = view.findViewById(R.id.bottom_button)
        punishTip = view.findViewById(R.id.tv_punish_tip)
        detailBinder = OrderDetailBinder(view.findViewById(R.id.trip_detail))
        updateBottomButtons(3)
        return view
    }

    /** The fare header: paid or to be paid, the fare, its note and the payment type. */
    fun updateHeader(detail: TripEndInfo?) {
        val order = detail?.orderDetail ?: return
        headerView.findViewById<TextView>(R.id.pay_title).setText(if (order.isPay == 1) R.string.trip_end_paid else R.string.trip_end_to_pay)
        headerView.findViewById<TextView>(R.id.tv_cost).text = (order.currencySymbol ?: "") + (order.actualPayFee?.fee ?: "")
        val tips = headerView.findViewById<TextView>(R.id.tv_cost_tips)
        tips.text = order.extraCostTip
        tips.visibility = if (order.extraCostTip.isNullOrEmpty()) View.GONE else View.VISIBLE
        headerView.findViewById<TextView>(R.id.tv_pay_type).text = order.payTypeTxt
    }

    fun bindTripEndDetail(detail: TripEndInfo?, scene: Int) {
        val order = detail?.orderDetail ?: return
        updateHeader(detail)
        detailBinder.bind(order)
    }

    /** The entrance goes into the rating container, replacing an earlier one. */
    protected fun showRatingEntrance(data: MultiRatingData) {
        RatingManagerProvider.create().show(childFragmentManager, R.id.trip_end_rating_container, data)
    }

    protected fun showPunishTip(punish: RapidlyOrderPunish?) {
        punishTip.visibility = if (punish == null) View.GONE else View.VISIBLE
    }

    /** The buttons shown: 1 stop only, 2 keep receiving only, 3 both (BottomButtonsView's style). */
    fun updateBottomButtons(style: Int) {
        bottomBtnBar.setVisbileStyle(style)
        bottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { onContinueClicked() }
        bottomBtnBar.setEndButton(R.string.trip_end_order_stop_work) { onEndClicked() }
    }

    /** Asks to confirm the trip's end: the right button confirms, the left one cancels. */
    protected fun showActionDialog(listener: DialogActionListener) {
        dismissDialog()
        dialog = DialogDriver.Builder(requireActivity())
            .setTitle(getString(R.string.trip_end_confirm_title))
            .setLeftButtonText(getString(R.string.trip_end_confirm_cancel))
            .setRightButtonText(getString(R.string.trip_end_confirm_ok))
            .setListener(object : DialogDriver.ButtonListener() {
                override fun onFirstButtonClick(dv: DialogView?, button: View?) = listener.onCancel()

                override fun onSecondButtonClick(dv: DialogView?, button: View?) = listener.onConfirm()
            })
            .build()
        dialog?.show(true)
    }

    fun dismissDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
