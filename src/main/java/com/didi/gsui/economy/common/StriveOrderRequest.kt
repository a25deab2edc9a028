/*
 * Sends one grab request for an order and routes the HTTP reply. submitStrive posts the parameters
 * through StriveOrderApi with callback. On error or success, the free-bargain loading is dismissed
 * first, then the parsed reply is sorted by result code in handleStriveResult. Push results arrive
 * separately through onResultReceived, called by OrderStriveManager.
 */
package com.didi.gsui.economy.common

import com.didi.gsui.economy.EconomyParseUtil
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.common.api.StriveOrderApi
import com.didi.gsui.economy.common.model.AbsStriveResult
import com.didi.gsui.economy.common.model.BroadBargainOrder
import com.didi.gsui.economy.common.model.EconomyResult
import com.didi.gsui.economy.trippicker.event.PlaceholderModel
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

class StriveOrderRequest(
    private val oid: String,
    private val bargainingPrice: Int?,
    private val userInputPrice: String?,
    private val cyborgToken: String?,
    private val priceToken: String?,
    private val order: BroadBargainOrder?,
    private val listener: EconomyResultCallback?
) {

    private val callback = object : ResponseListener<String> {
        override fun onError(tag: String?, response: NBaseResponse?) {
            trackFreeBargain()
            GrabOrderQueryManager.reportNetworkError(oid)
        }

        override fun onSuccess(tag: String?, response: String?) {
            trackFreeBargain()
            val result = EconomyParseUtil.parseStriveHttpResponse(response)
            // Also true when result is null, since null differs from INVALID_PARAMS, so an
            // unparsable reply with a user-entered price still posts the placeholder event.
            if (userInputPrice != null && result?.mResultCode != AbsStriveResult.StriveOrderResultCode.INVALID_PARAMS) {
                EventBus.getDefault().post(PlaceholderModel())
            }
            // A reply that cannot be parsed counts as a grab failure for this oid.
            if (result == null) {
                GrabOrderQueryManager.reportGrabFailure(oid)
            } else {
                handleStriveResult(result)
            }
        }
    }

    /**
     * 执行抢单操作
     */
    fun submitStrive() {
        StriveOrderApi.striveOrder(oid, bargainingPrice, userInputPrice, cyborgToken, priceToken, order, callback)
    }

    /**
     * 处理抢单结果回调
     */
    fun onResultReceived(result: AbsStriveResult) {
        GrabOrderQueryManager.handleStriveResult(result)
    }



    /**
     * Dismisses the loading shown under this tag, on both the error and the success path.
     */
    private fun trackFreeBargain() {
        val tagFreeBargain = "trip_picker_free_bargain"
        LoadingManager.getInstance().dismissByTag(tagFreeBargain)
    }

    private fun handleStriveResult(result: EconomyResult) {
        // Backfills a blank oid from this request, so GrabOrderQueryManager and the tracker get
        // the order that was grabbed.
        if (TextUtil.isBlank(result.mOid)) {
            result.mOid = oid
        }

        val resultCode = result.mResultCode
        // Final outcomes go to GrabOrderQueryManager and the accept tracker. WAIT starts a query.
        // INVALID_PARAMS and PICK_ORDER_THRESHOLD go to listener. Any other code is reported as a
        // grab failure.
        when (resultCode) {
            // 抢单成功
            AbsStriveResult.StriveOrderResultCode.SUCCESS,
            // 已抢过此单
            AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER,
            // 其他
            AbsStriveResult.StriveOrderResultCode.OTHER,
            // 订单取消
            AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL -> {
                GrabOrderQueryManager.handleStriveResult(result)
                TripPickerTracker.trackTripAcceptButton(result.mOid, result.mOmgErrno, result.mIsHttpResult)
            }
            // 需要等待
            AbsStriveResult.StriveOrderResultCode.WAIT -> {
                GrabOrderQueryManager.startQuery(true)
            }
            // 非法参数
            AbsStriveResult.StriveOrderResultCode.INVALID_PARAMS -> {
                listener?.onFailure(result)
            }
            // 达到最大抢单数
            AbsStriveResult.StriveOrderResultCode.PICK_ORDER_THRESHOLD -> {
                listener?.onFailure(result)
            }
            // 其他异常
            else -> GrabOrderQueryManager.reportGrabFailure(oid)
        }
    }
}
