/*
 * Presenter for a carpool boarding-confirmation screen that tracks which passengers at a pickup
 * stop count as boarded. requestPickList starts PickupStationChecker with this presenter as its
 * PickResultCallback. onResult then stores the response, rebuilds pickItems and selectedIds, and
 * binds the view. A passenger is marked selected in one of two ways: onItemPicked confirms
 * boarding through ConfirmBoardApi, and showVerifyDialog checks a pickup code through
 * VerifyCodeApi. Either path adds the oid to selectedIds and calls refreshSelectAll.
 * submitSelection joins the selected ids and starts charging only when every item is selected;
 * otherwise it shows a reminder dialog.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.beatles.im.manager.IMManager
import com.didi.event.order.PassengerNumEvent
import com.didi.gsui.api.ConfirmBoardApi
import com.didi.gsui.api.VerifyCodeApi
import com.didi.gsui.helper.OrderFragments
import com.didi.gsui.orderflow2.common.OrderStatusHelper
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickResponse
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.PickConfirmListener
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.PickResultCallback
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.PickupStationChecker
import com.didi.gsui.orderflow2.holder.FlagBox
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.driver.orderflow.common.net.callback.OrderAwareCallback
import com.didichuxing.driver.orderflow.common.net.model.NCheckVerifyCodeResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.IPresenter
import com.didichuxing.driver.ui.dialogs.CodeInputDialog
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.support.util.TripTracker
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.core.ui.dialog.DialogManager
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PassengerConfirmPresenter(context: Context?) : IPresenter<PassengerConfirmView>(context), PickResultCallback {
    /**
     * Starts as an empty non-null object, so submitSelection re-requests the list only after
     * something sets it to null. handlePickResponse replaces it and dereferences it with !!.
     */
    private var response: OrdersPickResponse? = OrdersPickResponse()
    /**
     * Oids counted as chosen. "Everything is selected" is decided by comparing its size with
     * pickItems.size, not by matching ids.
     */
    private var selectedIds = ArrayList<String>()
    private var pickItems: List<OrdersPickItem> = ArrayList()

    private var listener: PickConfirmListener? = null

    /**
     * Registering here lets onChangePsgNum receive PassengerNumEvent posts.
     */
    override fun onRestoreState(savedState: Bundle?) {
        super.onRestoreState(savedState)
        EventBus.getDefault().register(this)
    }

    override fun onResume2() {
        super.onResume2()
        openImSessions()
    }

    /**
     * Every item whose oid matches gets the new count stored as text, for example passengerNum 3
     * becomes "3". The view is told even when no item matched.
     */
    @Subscribe fun onChangePsgNum(changeEvent: PassengerNumEvent?) {
        if (changeEvent != null) {
            for (t in pickItems) {
                if (t.oid == changeEvent.oid) {
                    t.passenger_count = changeEvent.passengerNum.toString() + ""

                }
            }

            view.updateChildren(changeEvent.passengerNum, changeEvent.oid)
        }
    }

    /**
     * For each item whose order OrderManager knows, posts an IM session event keyed by
     * im_business_id when it is positive, else by business_id. For example, im_business_id 0 and
     * business_id 260 give 260. Orders it cannot find are skipped.
     */
    private fun openImSessions() {
        if (!CollectionUtils.isNotEmpty(pickItems)) {
            return
        }

        val count = pickItems.size - 1
        for (i in 0..count) {
            val oId = pickItems[i].oid
            val tOrder: NOrderInfo? = OrderManager.getInstance().getOrder(oId)
            if (tOrder != null) ImUtils.postSessionEvent(if (tOrder.im_business_id > 0) tOrder.im_business_id else tOrder.business_id, tOrder.passenger_id)
        }
    }

    /**
     * Unregisters from EventBus, releases the IM session model if one exists, then logs.
     */
    protected override fun onInit() {
        super.onInit()
        EventBus.getDefault().unregister(this)
        if (IMManager.getInstance().sessionModel != null) {
            IMManager.getInstance().sessionModel!!.release()
        }
        DriverLogger.getInstance().logFile("PassengerConfirmPresenter ---->>> onDestroyPage()")
    }

    /**
     * Runs the check only when the fragment has an activity. The result returns asynchronously
     * through onResult or onError. Any open reminder dialog is closed straight away.
     */
    fun requestPickList() {
        DriverLogger.getInstance().logFile2("PassengerConfirmPresenter ---->>>> setData ()")
        fragment?.activity?.let {
            PickupStationChecker().checkUnarrivedOrders(it, this@PassengerConfirmPresenter)
        }
        dismissConfirmDialog()
    }

    fun setListener(listener: PickConfirmListener) {
        this.listener = listener
    }

    /**
     * A pick response replaces the presenter state, reopens IM sessions and is forwarded to the
     * listener. Any other value, including null, is treated as "nothing to pick" and calls
     * onConfirm.
     */
    override fun onResult(data: Any?) {
        if (data != null && data is OrdersPickResponse) {
            handlePickResponse(data)
            openImSessions()
            listener?.onResult(data)
        } else {
            listener?.onConfirm()
        }
    }

    /**
     * Both lists are reset before refilling so selections from an earlier response do not carry
     * over. collectSelectedIds must run before bindView, because refreshSelectAll reads
     * selectedIds.
     */
    private fun handlePickResponse(data: Any) {
        if (data is OrdersPickResponse) {
            response = data
        }

        pickItems = ArrayList<OrdersPickItem>()
        selectedIds = ArrayList<String>()

        if (CollectionUtils.isNotEmpty(response!!.orders)) {
            pickItems = response!!.orders as ArrayList<OrdersPickItem>
        }

        collectSelectedIds()

        bindView()
    }

    /**
     * An item counts as already selected when select_type is set, it is verified, or its status is
     * 4. An oid appearing twice in pickItems is added twice.
     */
    private fun collectSelectedIds() {
        for (t in pickItems) {
            if (t.select_type || t.isVerified() || t.status == 4) {
                selectedIds.add(t.oid)
            }
        }
    }

    private fun bindView() {
        // The false flag marks the initial list display; later updates after a selection pass
        // true.
        view.showOrders(pickItems, false)
        view.setPresenter(this)
        refreshSelectAll()
    }

    /**
     * With 3 items and 3 selected, FlagBox(true) is posted and the local broadcast is sent. With 2
     * of 3, FlagBox(false) is posted and nothing is broadcast. An empty list gives 0 == 0, so it
     * counts as all selected.
     */
    private fun refreshSelectAll() {
        postSelectAll(if (selectedIds.size == pickItems.size) true else false)
        if (selectedIds.size == pickItems.size) {
            //所有人都选中后
            val intent = Intent("action_carpool_select_all_passenger")
            DriverLogger.getInstance().logFile("PassengerConfirmPresenter -->>>> sendBroadcast  ACTION_CARPOOL_SELECT_ALL_PASSENGER")
            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
        }
    }

    private fun postSelectAll(isAll: Boolean) {
        EventBus.getDefault().post(
                FlagBox(isAll)
        )
    }

    /**
     * A failed check is handled the same as a result that is not a pick response.
     */
    override fun onError() {
        listener?.onConfirm()
    }

    /**
     * Both callers assign this before calling beginCharge2. The tracker reads this field while the
     * bundle uses the parameter; the two hold the same string.
     */
    private lateinit var selectIdStr: String

    /**
     * Hands the comma-joined order ids to the bottom-button handler under the key select_order_id.
     */
    private fun beginCharge2(selectIdStr: String?) {
        OmegaEventTracker.reportCarpoolTripBegin(this.selectIdStr)
        val bundle = Bundle()
        bundle.putString("select_order_id", selectIdStr)
        OrderFragments.sendBottomClick(bundle)
        DriverLogger.getInstance().logFile("PassengerConfirmPresenter --beginCharge()selectIdStr = $selectIdStr")
    }

    private var confirmDialog: DialogManager? = null

    /**
     * 提示乘客未全部选择dialog
     */
    private fun showConfirmAgainDialog() {
        DriverLogger.getInstance().logFile("PassengerConfirmPresenter confirmAgainView Dialog")
        // The dialog is created once and reused. Both buttons only dismiss it, so the driver stays
        // on the screen.
        if (confirmDialog == null) confirmDialog = DialogManager(fragment.context)
        confirmDialog?.show(
                context.getString(R.string.order_passenger_confirm_non_title),
                context.getString(R.string.order_passenger_confirm_select_non), context.getString(R.string.confirm_ok),
                null,
                object : DialogActionListener {
                    override fun onConfirm() {
                        confirmDialog?.dismiss()
                    }

                    override fun onCancel() {
                        confirmDialog?.dismiss()
                    }
                }
        )
        // Reports the travel id of the current order when the reminder is shown.
        OmegaEventTracker.reportCarpoolBack(OrderManager.getInstance().getCurrentOrder().mTravelId)
    }

    private fun dismissConfirmDialog() {
        if (confirmDialog != null) confirmDialog!!.dismiss()
    }

    /**
     * Without a pick list, the ids are taken from orders of the same travel that share the current
     * order's station_id and have mStatus 2. For example, orders a and b give "a,b". If none
     * match, an empty string is passed on. The method returns early when there is no current order
     * or its station id is empty.
     */
    fun selectOrdersAtStation() {
        if (pickItems.isEmpty()) {
            val currentOrder = OrderManager.getInstance().getCurrentOrder()

            if (currentOrder == null || TextUtils.isEmpty(currentOrder.station_id)) return

            //获取同站点的所有订单id，拼接到一起
            val selectOids = ArrayList<String>()
            val totalList = OrderServingClient.getOrderList(currentOrder.mTravelId)
            if (CollectionUtils.isNotEmpty(totalList)) {
                for (orderInfo in totalList) {
                    if (TextUtils.equals(currentOrder.station_id, orderInfo.station_id) && orderInfo.mStatus == 2) {
                        selectOids.add(orderInfo.mOrderId)
                    }
                }
            }
            val selectedStr = StringBuilder()
            var i = 0
            val count = selectOids.size - 1
            while (i <= count) {
                selectedStr.append(selectOids[i]).append(if (i < selectOids.size - 1) "," else "")
                ++i
            }
            selectIdStr = selectedStr.toString()
            beginCharge2(selectIdStr)
        } else {
            submitSelection()
        }
    }

    /**
     * For selectedIds ["a","b"] the join gives "a,b", and an empty list gives "". With partial
     * selection, the listener is cancelled and the reminder shown. The unselected oids are
     * reported with the trailing comma trimmed: items a, b, c with a selected give "b,c".
     */
    fun submitSelection() {
        //异常触发请求
        if (response == null) {
            requestPickList()
            return
        }
        val selectedStr = StringBuilder()
        var i = 0
        val count = selectedIds.size - 1
        while (i <= count) {
            selectedStr.append(if (i < selectedIds.size - 1) selectedIds[i].toString() + "," else selectedIds[i])
            ++i
        }
        selectIdStr = selectedStr.toString()
        DriverLogger.getInstance().logFile2("PassengerConfirmPresenter selectIdStr ->$selectIdStr")
        if (selectedIds.size == pickItems.size) {
            beginCharge2(selectIdStr)
        } else {
            listener?.onCancel()
            showConfirmAgainDialog()
            val selectOudIds = StringBuilder()
            for (i in pickItems.indices) {
                if (!selectedIds.contains(pickItems[i].oid)) selectOudIds.append(pickItems[i].oid).append(",")
            }
            if (selectOudIds.endsWith(",")) {
                selectOudIds.setLength(selectOudIds.length - 1)
            }
            OmegaEventTracker.reportCarpoolTripBeginShort(selectOudIds.toString())
        }
    }

    /**
     * Items already selected or with status 4 are ignored. The board confirmation is asynchronous
     * and SelectCallback updates the state. Past the guard, select_type is false, so the tracked
     * type is always "1".
     */
    fun onItemPicked(pickOne: OrdersPickItem) {
        if (pickOne.select_type || pickOne.status == 4) {
            return
        }
        OrderServingClient.attachActivity(fragment.context as Activity?)
        ConfirmBoardApi().confirmBoard(pickOne.oid, SelectCallback(pickOne, this))
        val args = mutableMapOf<String, Any>()
        args["status"] = OrderStatusHelper.getStatusText(pickOne.status)
        args["passenger_id"] = pickOne.passenger_id
        args["type"] = if (pickOne.select_type) "0" else "1"

        OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_status_ck", args)
    }

    /**
     * Holds the code-entry dialog. Each call to showVerifyDialog first dismisses any previous one.
     */
    private var loadingDialog: CodeInputDialog? = null
    fun showVerifyDialog(pickOne: OrdersPickItem) {
        loadingDialog?.dismiss()
        //未验证, 才需要弹确认码弹窗
        if (pickOne.isVerified() || pickOne.status == 4) {
            return
        }
        // Needs a context to host the dialog and a codeExplain text from the last response to show
        // in it. The context is then cast to Activity.
        if (fragment.context == null || response?.codeExplain == null) {
            return
        }

        val activity = fragment.context as Activity

        loadingDialog = CodeInputDialog(activity)
        // Runs when the driver submits a code. A loading indicator covers the network check, and
        // each callback below dismisses it.
        loadingDialog?.showExpressCodeDialog(pickOne.oid, response!!.codeExplain, true) {
            code ->
            TripTracker.events.trackPickupCodeCheckClick(pickOne.oid)
            LoadingManager.getInstance().showWithResId(activity, false, 0)
            VerifyCodeApi.checkVerifyCode(pickOne.oid, code, object : OrderAwareCallback<NCheckVerifyCodeResponse>() {
                // Clears the typed code so it can be re-entered. A toast appears only when an
                // error body exists.
                override fun onError(oid: String?, response: NBaseResponse?) {
                    LoadingManager.getInstance().dismiss()
                    loadingDialog?.clearCodeInput()
                    if (response != null) {
                        ToastUtils.showInfo(response.errmsg)
                    }
                }

                override fun onSuccess(oid: String?, response: NCheckVerifyCodeResponse?) {

                    LoadingManager.getInstance().dismiss()

                    if (response != null) {
                        // errno 0 marks the item selected and verified (verifyStatus 1), adds its
                        // oid once, then refreshes the select-all state and the list. Any other
                        // errno keeps the dialog open with the input cleared.
                        if (response.errno == 0) {
                            //验证成功

                            loadingDialog?.dismiss()

                            pickOne.select_type = true
                            pickOne.verifyText = response.codeText
                            pickOne.verifyStatus = 1

                            if (!selectedIds.contains(pickOne.oid)) selectedIds.add(pickOne.oid)

                            refreshSelectAll()
                            view.showOrders(pickItems, true)

                        } else {
                            loadingDialog?.clearCodeInput()
                            ToastUtils.showInfo(response.errmsg)
                        }
                    }
                }
            })
        }
    }


    /**
     * A nested class that reaches the presenter's private lists and helpers through the presenter
     * reference. pickOne is the item whose boarding was requested.
     */
    class SelectCallback(val pickOne: OrdersPickItem, val presenter: PassengerConfirmPresenter) : ResponseListener<NBaseResponse> {
        override fun onSuccess(url: String?, response: NBaseResponse?) {
            // The body is read as NBaseResponse; a null body does nothing in onSelectResult.
            onSelectResult(url, response)
        }

        override fun onError(url: String?, response: NBaseResponse?) {
            // Releases the map attached in onItemPicked on failure as well as on success.
            OrderServingClient.releaseMap()
            response?.let { ToastUtils.showInfo(response.errmsg) }
        }

        /**
         * errno 0 marks the item selected, adds its oid once, refreshes the select-all state and
         * the list, reopens IM sessions and records the boarding. A nonzero errno only shows the
         * server message.
         */
        fun onSelectResult(url: String?, response: NBaseResponse?) {
            OrderServingClient.releaseMap()
            if (response != null) {
                if (response.errno == 0) {
                    //选中
                    pickOne.select_type = true
                    if (!presenter.selectedIds.contains(pickOne.oid)) presenter.selectedIds.add(pickOne.oid)

                    presenter.refreshSelectAll()
                    presenter.view.showOrders(presenter.pickItems, true)

                    presenter.openImSessions()

                    //埋点
                    OmegaEventTracker.reportCarpoolConfirmGetOn(pickOne.oid, "")
                } else {
                    ToastUtils.showInfo(response.errmsg)
                }
            }
        }
    }

}
