/*
 * Runs a page where the user agrees to the policy of an order's pay. onBind registers the loading
 * processor and asks for the pay info of the order built from the CashierParam. The answer sets up
 * the policy button binders. A confirm sends the same order as the agreement, and its answer
 * closes the page with RESULT_OK. A back closes it with RESULT_CANCELED, while a failed call
 * leaves the page open with an error dialog.
 */
package com.didi.global.fintech.cashier.core.presenter

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyView
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.pix.processor.PixDialogProcessor
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.viewbinder.policy.GlobalCashierPolicyBtnViewBinder
import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView

/**
 * The policy page of an order's pay: it asks the order's pay info, shows the policy's agree
 * button, tells the server when the user agrees and then closes with RESULT_OK; a back closes it
 * with RESULT_CANCELED.
 */
class GlobalCashierPolicyPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    uniqueId: String?
) : GlobalCashierBizPresenter(context, lifecycleOwner, viewModelStoreOwner, uniqueId), IGlobalCashierPolicyPresenter {

    override fun bindView(view: IGlobalCashierBaseView?) {
        super.bindView(view)
        // Binders are set up only for a view of the policy page; any other view gets just the base
        // binding.
        val page = view as? IGlobalCashierPolicyView ?: return
        GlobalCashierHeaderViewBinder(this).viewBind(page.headerView())
        GlobalCashierPolicyBtnViewBinder(this).viewBind(page.btnView())
    }

    override fun onBind() {
        // super.onBind builds the interceptors first. The loading processor must be registered
        // before the loading can be shown.
        super.onBind()
        registerProcessor(PaySyncLoadingProcessor(context, lifecycleOwner), ICashierOperateProcessor::class.java)
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        getPayInfo(order(), IGlobalCashierNetPresenter.API.PAY_INFO)
    }

    /**
     * The same six order fields are sent for the pay info and for the agreement; fields the param
     * lacks go as null.
     */
    private fun order(): Map<String, Any?> = mapOf(
        "out_trade_id" to mCashierParam?.outTradeId,
        "sign" to mCashierParam?.sign,
        "sign_type" to mCashierParam?.signType,
        "biz_content" to mCashierParam?.bizContent,
        "app_id" to mCashierParam?.appId,
        "product_id" to mCashierParam?.productId
    )

    override fun onPayInfoResponse(response: PayInfoResponse, api: IGlobalCashierNetPresenter.API) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        // Only the binders in the presenter's list that are policy button binders get the answer.
        viewBinders.filterIsInstance<GlobalCashierPolicyBtnViewBinder>().forEach { it.setupView(response) }
    }

    override fun onConfirmClick() {
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        agreePolicy(order())
    }

    override fun onAgreePolicyResponse(response: AgreePolicyResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        close(Activity.RESULT_OK)
    }

    /** A failed call shows the server's error; the page stays for a back or another try. */
    override fun onRequestFailed(api: IGlobalCashierNetPresenter.API, error: CashierError) {
        // The base dismisses the loading and tracks the failure. This presenter registers no
        // dialog processor, so the error dialog comes from a new PixDialogProcessor.
        super.onRequestFailed(api, error)
        PixDialogProcessor(context).netError(error, api)
    }

    override fun onBackPressed(from: String?) {
        super.onBackPressed(from)
        close(Activity.RESULT_CANCELED)
    }

    /**
     * Only an Activity context is closed; with any other context the call does nothing.
     */
    private fun close(result: Int) {
        (context as? Activity)?.run {
            setResult(result)
            finish()
        }
    }
}
