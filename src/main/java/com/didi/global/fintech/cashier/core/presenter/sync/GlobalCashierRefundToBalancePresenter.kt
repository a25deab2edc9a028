/*
 * Runs the refund-to-balance flow and reports its outcome through callBack. onBind registers this
 * presenter as the dialog and refund processor and a PaySyncLoadingProcessor as the operate
 * processor, then requests the refund window info. onWindowInfoResponse either ends the flow with
 * status 3 or shows a refund drawer. The drawer's next button calls setRefundOrder, and
 * onSetRefundOrder reports status 1 and closes the drawer. netError shows a toast and records
 * which request failed.
 */
package com.didi.global.fintech.cashier.core.presenter.sync

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.IPaySyncUICallback
import com.didi.global.fintech.cashier.core.api.ICashierDialogProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierRefundToBalanceProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierBizPresenter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierRefundDrawer
import com.didi.global.fintech.cashier.ui.kts.showRefundDrawer
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.model.CashierResult
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R

/**
 * 同步 refund to balance流程
 */
class GlobalCashierRefundToBalancePresenter
(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    pageName:String?,
    val callBack: IPaySyncUICallback
) :GlobalCashierBizPresenter(context, lifecycleOwner, viewModelStoreOwner,pageName
, null
,null)
,ICashierDialogProcessor
,ICashierRefundToBalanceProcessor
,IGlobalSyncCashierPresenter
{

    // Kept so onSetRefundOrder can dismiss the drawer; it stays null when the window response says
    // not to show it.
    private var drawer:GlobalCashierRefundDrawer? = null
    private val loadingProcessor = PaySyncLoadingProcessor(context,lifecycleOwner)

    override fun init(param: CashierParam?) {
        super.init(param)
        // A null param, a null omegaAttrs map or a missing key sets an empty string for both the
        // product id and the app id.
        CashierOmegaSDK.setProductId(param?.omegaAttrs?.get("product_id") as String? ?: "")
        CashierOmegaSDK.setAppId(param?.omegaAttrs?.get("appid") as String? ?: "")
    }

    override fun onBind() {
        super.onBind()
        // All processors are registered before requestRefundWindowInfo sends the request.
        registerProcessor(this,ICashierDialogProcessor::class.java)
        registerProcessor(loadingProcessor,ICashierOperateProcessor::class.java)
        registerProcessor(this,ICashierRefundToBalanceProcessor::class.java)
        requestRefundWindowInfo()
    }

    override fun onWindowInfoResponse(response: RefundToBalanceWindowResponse) {
        // When the window is not to be shown, no UI appears and the caller gets status 3 at once.
        if (response.showPrepayRefundWindow.not()) {
            callBack.onResult(CashierResult().apply {
                status = 3 //退出交互
            })
        } else {
            // The parsed selectedList becomes the drawer's rows. backClick starts a DRouter route
            // built from the value the drawer passes in. nextClick sends the drawer's value to
            // setRefundOrder, and the answer comes back in onSetRefundOrder.
            drawer = context.showRefundDrawer(
                title = response.windowInfo?.title,
                buttonTxt = response.windowInfo?.buttonText,
                null,
                list = ViewBinderDataParser
                    .parseDataList(response.windowInfo?.selectedList, ViewBinderDataParser::transferRefundMethodData)
                    ?.toMutableList(),
                backClick = {
                    DRouter.build(it).start(context)
                },
                nextClick = {
                   setRefundOrder(it)
                }
            )
        }
    }

    override fun onSetRefundOrder(response: RefundSetOrderResponse) {
        // The success result is reported before the drawer is dismissed.
        callBack.onResult(CashierResult().apply {
            status = 1 //退款成功
        })
        // dismissAllowingStateLoss lets the drawer close even after the host's state has been
        // saved.
        drawer?.dismissAllowingStateLoss()
    }

    override fun netError(error: CashierError, api: IGlobalCashierNetPresenter.API) {
        // A null or blank server message falls back to the localized confirm string.
        val msg = if (error.message.isNullOrBlank()) {
            context.getString(R.string.Wallet_App_V2_Please_confirm_Pdiy)
        } else {
            error.message
        }
        // The toast is posted to the UI thread, whatever thread netError runs on.
        ThreadUtil.runOnUiThread {
            WalletToastNew.showFailedMsg(context, msg)
        }
        // The failure is tracked as 1 when the window-info request failed and as 2 for any other
        // API, such as the set-order request.
        CashierUT.trackRefundFailSw(
            if (api == IGlobalCashierNetPresenter.API.REFUND_TO_BALANCE_WINDOW) {
                1
            } else {
                2
            }
        )
    }

    // appUpgrade and customError are no-ops, so nothing is shown for these cases.
    override fun appUpgrade() {
    }

    override fun customError(
        config: GlobalCashierDialogCommonConfig,
        api: IGlobalCashierNetPresenter.API
    ) {
    }


}
