/*
 * Drives the slide bar at the bottom of a cash-bill screen. On restore it reads the order id from
 * the bundle and picks the slider text by whether any order shares that order's travel id. A full
 * slide finishes the flow: it opens the trip-end screen when such orders exist, cancels the order,
 * closes the activity and clears the crash-recovery key.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills.presenter

import android.content.Context
import android.os.Bundle
import com.didi.drouter.api.DRouter
import com.didi.gsui.orderflow.common.component.bottombar.view.BottomBarViewContract
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.mvp.IPresenter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil

/**
 * 现金订单底部交互区域Presenter
 */
class CashBillsPresenter(context: Context) : IPresenter<BottomBarViewContract>(context) {
    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        val oid = bundle?.getString("params_oid")
        // The slide listener captures the id read at restore time.
        view.setSlideFullListener {
            finishOrder(oid)
        }
        val sliderText: String?
        if (hasUnsettledOrder(oid)) {
            sliderText = TextUtil.getStringFrom(context, R.string.cash_bills_bottom_last_order_slide_text)
        } else {
            sliderText = TextUtil.getStringFrom(context, R.string.cash_bills_bottom_slide_text)
        }
        view.setSliderText(sliderText)
    }

    private fun finishOrder(oid: String?) {
        // Navigation to trip end is started before the order is cancelled and the host activity
        // finished.
        if (hasUnsettledOrder(oid)) {
            openTripEnd(oid)
        }
        OrderServingClient.cancelOrder(oid)
        fragment.activity?.finish()
        val preferences = ImConfigPreferences.getInstance()
        // Storing null under this key clears the saved crash-recovery state once the flow ends
        // normally.
        preferences.putString("cash_bills_crash_recovery", null)
    }

    private fun openTripEnd(oid: String?) {
        // A blank id returns early, which is what makes the non-null assertion below hold.
        if (TextUtil.isBlank(oid)) {
            return
        }
        val bundle = Bundle()
        bundle.putString("params_oid", oid!!)
        bundle.putInt("params_scene", 2)
        DRouter.build("/main/tripEnd").putExtras(bundle).start(fragment.activity)
    }

    fun setSlideEnabled(enabled: Boolean) {
        view.setClickable(enabled)
    }

    /**
     * True only when the order is found and at least one order is returned for its travel id.
     */
    private fun hasUnsettledOrder(oid: String?): Boolean {
        val order = OrderManager.getInstance().getOrder(oid)
        return order != null && !CollectionUtils.isEmpty(OrderManager.getInstance().getOrdersByTravelId(order.mTravelId))
    }
}
