/*
 * Drives the Pix bank details screen. Binding a view creates the header and bank-details view
 * binders, sets the screen title and logs an exposure event. Bank data passed to updateBankData
 * starts the details request, and a successful response is handed to the bank-details binder. Term
 * links are opened through the action interceptor, and the button closes the screen through the
 * callback.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsView
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankDetailsViewBinder
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didiglobal.driver.au.R

class GlobalCashierPixDetailsPresenter(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        sceneType: String?,
        private val callback: IGlobalCashierCallback
) : GlobalCashierPixCorePresenter(context, lifecycleOwner, viewModelStoreOwner, sceneType),
        IGlobalCashierPixDetailsPresenter {

    /**
     * Registered in onBind under the ICashierOperateProcessor interface type rather than under its
     * own class, and created once per presenter.
     */
    private val loadingProcessor = PaySyncLoadingProcessor(context, lifecycleOwner)

    override fun bindView(view: IGlobalCashierBaseView) {
        // The base binding runs first. The binders below reach the view through IView(), which
        // casts mView and yields null if the bound view is not a Pix details view; in that case
        // viewBind receives null.
        super.bindView(view)

        // 初始化view相关的viewBinder，添加到presenter中管理
        GlobalCashierHeaderViewBinder(this as IGlobalCashierBasePresenter).viewBind(this@GlobalCashierPixDetailsPresenter.IView()?.headerView())
        GlobalCashierPixBankDetailsViewBinder(this).viewBind(this@GlobalCashierPixDetailsPresenter.IView()?.detailsView())
        // 更新标题
        (viewBinders.find { it is IGlobalCashierHeaderViewBinder } as? IGlobalCashierHeaderViewBinder)
                ?.updateTitle(context.getString(R.string.Fintech_Payment_openbanking_FRRZ_WBwb))
        // This exposure event is tracked on every bind.
        CashierUT.trackEvent("fin_bank_details_sw")
    }

    override fun updateBankData(bankData: PixBankData?) {
        // A null bankData is ignored, so no request is sent and the details view keeps what it
        // already shows.
        bankData?.let { requestPixBankDetails(it) }
    }

    override fun onPixOpenBankOrgDetailsSuccess(r: PixOpenBankOrgDetailsResponse) {
        (viewBinders.find { it is GlobalCashierPixBankDetailsViewBinder } as? GlobalCashierPixBankDetailsViewBinder)
                ?.setupView(r)
    }

    override fun onBind() {
        super.onBind()
        // Runs after super.onBind.
        registerProcessor(loadingProcessor, ICashierOperateProcessor::class.java)
    }

    override fun onTermClick(url: String?) {
        // The url, which may be null, is wrapped in an open-url action. If no action interceptor
        // is set nothing opens, but the click event is still tracked.
        val action = CashierAction.insOpenUrl(url)
        actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, action)
        CashierUT.trackEvent("fin_bank_details_ck")
    }

    override fun onBtnClick() {
        // 关闭
        callback.onClose(2)
    }

    /**
     * Returns null when no view is bound or when the bound view does not implement
     * IGlobalCashierPixDetailsView.
     */
    override fun IView(): IGlobalCashierPixDetailsView? = this.mView as? IGlobalCashierPixDetailsView
}
