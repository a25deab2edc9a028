/*
 * Coordinates trip picker actions that sit beside polling: sending strive requests, toggling
 * bargaining, showing the bargaining price popup and reacting to strive results for the order
 * currently shown. Strive outcomes from OrderStriveManager show a toast and push a status 0 item
 * through GrabOrderQueryManager.pushOrderStatus. Bargaining price requests go through OrderListApi
 * to BargainingPriceCallback, which hides the loading dialog and shows either BargainPopup or the
 * error message. handleStriveResult clears currentOid and may post OrderInvalidEvent when that
 * order is cancelled or taken.
 */
package com.didi.gsui.economy.trippicker.manager

import android.content.Context
import android.text.TextUtils
import com.didi.gsui.economy.EconomyLocalConfig
import com.didi.gsui.economy.common.EconomyResultCallback
import com.didi.gsui.economy.common.OrderStriveManager
import com.didi.gsui.economy.common.api.OrderListApi
import com.didi.gsui.economy.common.model.AbsStriveResult
import com.didi.gsui.economy.common.model.EconomyResult
import com.didi.gsui.economy.trippicker.event.CountHolder
import com.didi.gsui.economy.trippicker.event.OrderInvalidEvent
import com.didi.gsui.economy.trippicker.model.NGetBargainingPriceResponse
import com.didi.gsui.economy.trippicker.view.BargainPopup
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.widget.CustomToast
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

object TripPickerManager {
    /**
     * Order id currently shown. It is compared with strive results and cleared when a result ends
     * that order.
     */
    var currentOid: String? = null
    private var bargainingEnabled = false
    /**
     * Value wrapped in CountHolder by postQueuedOrderEvent; it is not changed here.
     */
    var pendingOrderStatus: Int = -1

    var pendingRefresh = false

    /**
     * Both callbacks end by pushing status 0 for the result's order id. On success, toast_text is
     * shown when non-blank. On failure, an event is tracked and errmsg is shown when non-empty.
     */
    private val economyClient =
        OrderStriveManager(object : EconomyResultCallback {
            override fun onSuccess(result: EconomyResult?) {
                val appCtx = DriverApplication.getInstance().applicationContext
                appCtx?.let {
                    val toastText = result?.toast_text ?: ""
                    if(toastText.isNotBlank()) {
                        CustomToast.displayToast(it, toastText, 2)
                    }
                }
                result?.mOid?.let { GrabOrderQueryManager.pushOrderStatus(it, 0) }
            }

            override fun onFailure(result: EconomyResult?) {
                OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_upperlimit_toast_sw")
                val appCtx = DriverApplication.getInstance().applicationContext
                appCtx?.let {
                    if (!TextUtils.isEmpty(result?.errmsg)) {
                        // The not-null assertion relies on TextUtils.isEmpty returning true for
                        // null just above.
                        CustomToast.displayToast(it, result?.errmsg!!, 0)
                    }
                }
                if(!TextUtils.isEmpty(result?.mOid)) {
                    GrabOrderQueryManager.pushOrderStatus(result?.mOid!!, 0)
                }
            }
        })

    /**
     * With no argument, reads the stored flag. With an explicit value, uses that value and clears
     * the stored flag, so the explicit value holds until resetBargaining rereads the config.
     */
    fun setBargainingEnabled(bool: Boolean? = null) {
        if (bool == null) {
            bargainingEnabled = EconomyLocalConfig.instance.isBargainingEnabled()
        } else {
            bargainingEnabled = bool
            EconomyLocalConfig.instance.clearBargainingFlag()
        }
    }

    /**
     * Posts only when more than one order is present and bargaining is on.
     */
    fun postQueuedOrderEvent() {
        if (GrabOrderQueryManager.orderCount > 1 && bargainingEnabled) {
            EventBus.getDefault().post(CountHolder(pendingOrderStatus))
        }
    }

    fun requestStrive(oid: String, bargainStatus: Int?, price: String?, target: String?) {
        economyClient.striveOrder(oid, bargainStatus, price, target)
    }

    /**
     * The callback hides the top activity's loading dialog on either outcome.
     */
    fun showBargainingPrice(context: Context, oid: String, orderType: String?) {
        OrderListApi.fetchBargainingPrice(
            oid,
            BargainingPriceCallback(context, oid, orderType)
        )
    }

    class BargainingPriceCallback constructor(private val context: Context, private val oid: String, private val orderType: String?) : ResponseListener<NGetBargainingPriceResponse>  {
        override fun onSuccess(s: String?, response: NGetBargainingPriceResponse?) {
            val topActivity = RawActivity.getTopActivity()
            topActivity?.hideLoadingDialog()
            // A null response or any errno other than 0 counts as failure. Both cases show errmsg
            // as a long toast, with empty text when the response is null.
            val validResponse = if (response != null && response.errno == 0) response else null
            validResponse?.let {
                BargainPopup(context, oid, orderType, it).show()
            }
            if(validResponse == null) {
                val message = response?.errmsg ?: ""
                ToastUtils.showLongToast(message)
            }
        }

        override fun onError(s: String?, response: NBaseResponse?) {
            val topActivity = RawActivity.getTopActivity()
            topActivity?.hideLoadingDialog()
            val message = response?.errmsg ?: ""
            ToastUtils.showLongToast(message)
        }
    }

    /**
     * Only acts on results for a non-empty currentOid on the new home. ORDER_CANCEL, STRIVED_ORDER
     * or LATE_MISS for that id clear it; other codes keep it.
     */
    fun handleStriveResult(result: AbsStriveResult?) {
        if (HomeRevisionHelper.isNewHomeSelected()) {
            // Null or empty currentOid is ruled out first, so a result with a null mOid cannot
            // match a null currentOid.
            if (!(currentOid == null || currentOid?.isEmpty() == true) && currentOid == result?.mOid) {
                when(result?.mResultCode){
                    AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL,
                    AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER,
                    AbsStriveResult.StriveOrderResultCode.LATE_MISS -> {
                        currentOid = null
                        if(!result?.mReason.isNullOrEmpty()) {
                            // mReason is non-empty here, so toString yields the reason text
                            // itself.
                            EventBus.getDefault().post(OrderInvalidEvent(result?.mReason.toString()))
                        }
                    }
                    else -> {
                    }
                }
            }
        } else {
            // Outside the new home, any result clears currentOid, whatever its code or id.
            if (currentOid != null) {
                currentOid = null
            }
        }
    }

    /**
     * Rereads the stored flag through the no-argument path of setBargainingEnabled.
     */
    fun resetBargaining() {
        setBargainingEnabled()
    }
}
