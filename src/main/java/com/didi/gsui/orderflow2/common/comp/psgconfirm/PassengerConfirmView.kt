/*
 * Builds the list of per-order rows and routes each row's actions either to a presenter or to a
 * seat-change check. showOrders picks the row type from the current order's mIsCarPool value,
 * clears the container, adds one child per OrdersPickItem and then shows a guidance tip. Each
 * child gets this view as its OrdersPickListener, so accept and detail taps reach the presenter
 * from setPresenter, while reject sends a network check and opens a dialog on the top activity.
 * updateChildren later pushes confirm results into every child that implements
 * PassengerConfirmListener.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.gsui.api.SeatChangeApi
import com.didi.gsui.orderflow2.common.OrderStatusHelper
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem
import com.didi.ui.DelayedTipManager
import com.didi.ui.dialog.ChangeSeatDialog
import com.didi.util.OmegaEventTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.BaseLayout
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.TripTracker
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatCheckResponse
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import java.util.LinkedHashMap

/**
 * desc   : 乘客确认弹窗
 */
class PassengerConfirmView(context: Context?) : BaseLayout(context), PassengerConfirmContract, PassengerConfirmContract.OrdersPickListener {
    
    /**
     * Holds one child row per order; it is cleared and refilled on each showOrders call and
     * scanned by updateChildren.
     */
    private lateinit var mPassListView: LinearLayout
    /**
     * Must be assigned through setPresenter before any row calls onAccept or onDetail, or reading
     * this lateinit property throws.
     */
    private lateinit var mPresenter: PassengerConfirmPresenter
    /**
     * Anchor handed to DelayedTipManager for the tip shown after the rows are built.
     */
    private lateinit var mTipsView: View
    
    override fun getLayoutId(): Int = R.layout.layout_passenger_confirm_dialog_v2

    /**
     * Both lookups must run before showOrders or updateChildren, since those read these lateinit
     * fields.
     */
    override fun onViewInflated() {
        mTipsView = findViewById(R.id.pop_tips_view)
        mPassListView = findViewById<View>(R.id.p_list_view) as LinearLayout
    }
    
    fun showOrders(orderList: List<OrdersPickItem>, finishButtonFlag: Boolean) {
        // All order ids are combined into one value and tracked before any row is built.
        TripTracker.trackTripCardCall(CollectionUtils.combine(orderList.map { it.oid }))
        // Delivery rows are used only when a current order exists and its mIsCarPool is 4; a null
        // current order falls through to the confirm rows.
        if (OrderManager.getInstance().currentOrder != null && 4 == OrderManager.getInstance().currentOrder.mIsCarPool) {
            setPassengerDeliveryChildView(orderList)
        } else {
            setPassengerConfirmChildView(orderList)
        }
    }

    private fun setPassengerConfirmChildView(list: List<OrdersPickItem>) {
        // Clearing first keeps repeated calls from stacking rows on top of the old ones.
        mPassListView.removeAllViews()
        list.forEachIndexed { index, item ->
            val childView = PassengerConfirmChildView(context)
            // Only the final item is flagged as last; with three items, only index 2 gets true.
            childView.bind(item, index == list.lastIndex)
            // The child calls back into onAccept, onReject or onDetail on this view.
            childView.setPresenter(this)
            mPassListView.addView(childView)
        }
        
        // 显示引导性气泡提示
        DelayedTipManager.getInstance().showPassengerConfirmTip(context, mTipsView)
    }

    private fun setPassengerDeliveryChildView(list: List<OrdersPickItem>) {
        mPassListView.removeAllViews()
        list.forEachIndexed { index, item ->
            val childView = PassengerDeliveryChildView(context)
            childView.bindData(item, index == list.lastIndex)
            childView.setPresenter(this)
            mPassListView.addView(childView)
        }

        //在列表末尾添加一个空的view
        val emptyView = View(this.context)
        // A spacer 1px wide and 110dp tall is added after every row, so the list ends with blank
        // space below the last row.
        emptyView.layoutParams = ViewGroup.LayoutParams(1, ScreenUtils.dpToPx(110f).toInt())
        mPassListView.addView(emptyView)

        // 显示引导性气泡提示
        DelayedTipManager.getInstance().showDeliveryConfirmTip(context, mTipsView)
    }

    fun setPresenter(presenter: PassengerConfirmPresenter) {
        mPresenter = presenter
    }

    /**
     * 通知列表中的item
     */
    fun updateChildren(simpleId: Int, oid: String) {
        // Each child is cast with as?, so any child that does not implement
        // PassengerConfirmListener, such as the blank spacer, is skipped.
        val childCount = mPassListView.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                (mPassListView.getChildAt(i) as? PassengerConfirmListener)?.onConfirmResult(simpleId, oid)
            }
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * Forwards the accepted item unchanged to the presenter.
     */
    override fun onAccept(pickItem: OrdersPickItem) {
        mPresenter.onItemPicked(pickItem)
    }

    override fun onReject(pickOne: OrdersPickItem) {
        //埋点
        OmegaEventTracker.reportShareChangeNumberClick(pickOne.oid)
        //乘客改号
        OrderServingClient.attachActivity(context as Activity?)

        // The tracking event below is built after this call and does not depend on the response.
        SeatChangeApi.checkSeatChange(pickOne.oid, object : ResponseListener<NChangeSeatCheckResponse> {
            override fun onSuccess(oid: String?, response: NChangeSeatCheckResponse?) {
                OrderServingClient.releaseMap()
                // Only a non-null response with errno 0 goes on; the dialog is shown on the
                // current top activity, and nothing appears if there is none.
                if (null != response && 0 == response.errno) {
                    val activity = RawActivity.getTopActivity()
                    if (null != activity) {
                        // canChange chooses between the seat-change dialog and a bottom dialog
                        // that shows the server's title, text and button and also tracks the
                        // failure popup.
                        if (response.canChange) {
                            val dialog = ChangeSeatDialog(activity)
                            dialog.show(response, pickOne.oid, pickOne.passenger_id)
                        } else {
                            OmegaEventTracker.reportShareChangeNumberFailPopup(pickOne.oid)
                            CommonBottomDialog(activity).showContent(response.title,
                                    response.text,
                                    response.button,
                                    object : CommonBottomDialog.BottomDialogCallback() {
                                        override fun onConfirmClick(dialog: CommonBottomDialog?) {
                                            dialog?.dismiss()
                                        }

                                        override fun onCancelClick(dialog: CommonBottomDialog?) {

                                        }
                                    })

                        }

                    }
                }
            }

            override fun onError(oid: String?, response: NBaseResponse?) {
                OrderServingClient.releaseMap()
            }
        })

        // LinkedHashMap keeps the keys in insertion order, status first and then passenger_id.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["status"] = OrderStatusHelper.getStatusText(pickOne.status)
        map["passenger_id"] = pickOne.passenger_id
        OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_changenum_ck", map)
    }

    /**
     * Detail taps open the presenter's verify dialog for this item.
     */
    override fun onDetail(pickOne: OrdersPickItem) {
        mPresenter.showVerifyDialog(pickOne)
    }

}
