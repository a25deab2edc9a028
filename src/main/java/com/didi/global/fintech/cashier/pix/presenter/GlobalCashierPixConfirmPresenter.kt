/*
 * Runs the Pix open-banking order confirmation screen. bindView fills the header and bank-confirm
 * views from mInitAction, takes the starting CPF and its encrypted flag, and logs a screen-shown
 * event. onBind registers the loading and dialog processors, and this presenter as the sync-status
 * processor, then adds any default payments and watches AppToRedirectActionVM for pay results.
 * User actions (terms link, CPF change, bank details, confirm) each go through their own method;
 * confirm submits the selection with whatever CPF mCpf holds at that moment. mCpf and mEcrypted
 * are shared between bindView, onChangeCpf and onBtnClick, so bindView must run first for confirm
 * to send the initial CPF.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankDetailsRouterAdapter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.vm.AppToRedirectActionVM
import com.didi.global.fintech.cashier.core.vm.EventObserver
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.response.BasicPayment
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.pix.api.IPixDialogProcessor
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankConfirmViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmView
import com.didi.global.fintech.cashier.pix.processor.PixDialogProcessor
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankConfirmViewBinder
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierCPFInputDrawer
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didiglobal.driver.au.R

class GlobalCashierPixConfirmPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    extra: String?,
    private val callback: IGlobalCashierCallback
): GlobalCashierPixCorePresenter(context, lifecycleOwner, viewModelStoreOwner, extra)
    , ICashierSyncStatusProcessor
    , IGlobalCashierPixConfirmPresenter {

    // Built in bindView from the init action's org fields and null before that; its orgId is what
    // onBtnClick submits.
    private var mPixBankData: PixBankData?=null
    // CPF sent on confirm: starts as the init action's value and is replaced by the drawer's raw
    // input; while null, onBtnClick does nothing.
    private var mCpf: String?=null
    private val loadingProcessor = PaySyncLoadingProcessor(context,lifecycleOwner)
    // Created on the first onChangeCpf and reused afterwards; its callbacks are reassigned on
    // every open.
    private val cpfInputDrawer:GlobalCashierCPFInputDrawer by lazy {  GlobalCashierCPFInputDrawer()}
    private val dialogProcessor = PixDialogProcessor(context)
    // Passed to doPixOpenBankSelect with mCpf; it stays true unless the init action says
    // otherwise, and becomes false once the user enters a CPF in the drawer.
    private var mEcrypted: Boolean=true

    // Safe cast: if mView does not implement the confirm-view interface this returns null, and the
    // binders below receive null views.
    override fun IView(): IGlobalCashierPixConfirmView ?{
        return mView as? IGlobalCashierPixConfirmView
    }

    override fun bindView(view: IGlobalCashierBaseView) {
        super.bindView(view)

        // Both binders take this presenter; the lookups that follow find them in viewBinders by
        // interface type and skip the call when none matches.
        GlobalCashierHeaderViewBinder(this).viewBind(IView()?.headerView())
        GlobalCashierPixBankConfirmViewBinder(this).viewBind(IView()?.confirmView())

        viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder }?.apply {
            this as IGlobalCashierHeaderViewBinder
            updateTitle(context.getString(R.string.Fintech_Payment_openbanking_UqJa_CBui))
        }

        // Created before initBankInfo so the bank card and the later confirm request use the same
        // org data.
        mPixBankData = PixBankData(orgId = mInitAction?.actionData?.orgId,
            orgName = mInitAction?.actionData?.orgName,
            orgLogo = mInitAction?.actionData?.orgLogo)

        viewBinders.firstOrNull{it is IGlobalCashierPixBankConfirmViewBinder }?.apply {
            this as IGlobalCashierPixBankConfirmViewBinder
            initBankInfo(mPixBankData)
        }

        viewBinders.firstOrNull{it is IGlobalCashierPixBankConfirmViewBinder }?.apply {
            this as IGlobalCashierPixBankConfirmViewBinder
            setupView(mInitAction)
        }

        /*
           当前的CPF
         */
        mCpf = mInitAction?.actionData?.cpf
        // A missing flag counts as encrypted: actionData.encrypted == null gives mEcrypted = true.
        mEcrypted = mInitAction?.actionData?.encrypted?:true

        //埋点
        CashierUT.trackEvent("fin_order_confirmation_sw", linkedMapOf<String, Any?>().apply {
            this["org_id"]= mInitAction?.actionData?.orgId
            this["org_name"]= mInitAction?.actionData?.orgName
        })
    }

    override fun onBind() {
        super.onBind()
        registerProcessor(loadingProcessor, ICashierOperateProcessor::class.java)
        registerProcessor(dialogProcessor, IPixDialogProcessor::class.java)
        registerProcessor(this, ICashierSyncStatusProcessor::class.java)

        (getParamByName("default_payment") as MutableList<BasicPayment>?)?.let {
            mExtraPayments.addAll(it)
        }

        vmSubscribe()

    }

    private fun vmSubscribe(){
        // A provider on the same viewModelStoreOwner returns the same AppToRedirectActionVM
        // instance to every caller using that owner, so results posted elsewhere reach this
        // observer.
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner)
        viewModelProvider[AppToRedirectActionVM::class.java].payResult
            .observe(lifecycleOwner, EventObserver<Int> { payStatus ->
                when(payStatus){
                    // Pay status 2 or 3 closes the cashier with onClose(3); any other value is
                    // ignored.
                    2,3-> callback.onClose(3)
                }
            })
    }

    override fun onSyncSuccess(response: PayStatusResponse) {
        // Success only reports result 1 under "pix_openbanking" to PixActionManager; it does not
        // close the screen.
        PixActionManager.updateResult(
            "pix_openbanking",
            1
        )
    }

    override fun onSyncFail(response: PayStatusResponse) {
        GlobalCashierDialogFactory.showDialog(
            context,
            GlobalCashierDialogFactory.TYPE.BOTTOM,
            GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.NET_ERROR).apply {
                // Title and subtitle come from failedInfo; both are set to null when failedInfo is
                // absent.
                title = response.failedInfo?.title
                subTitle = response.failedInfo?.message
            },
            object: GlobalCashierDialogCallback{
                override fun onBtnClick() {
                    CashierUT.trackEvent("fin_payment_fail_no_drawer_ck")
                    // The dialog's button closes the cashier the same way a status of 2 or 3 does
                    // in vmSubscribe.
                    callback.onClose(3)
                }
            }
        )

        CashierUT.trackEvent("fin_payment_fail_no_drawer_sw")
    }

    override fun onTermClick(url: String?) {
        // With a null actionInterceptor nothing opens, but the click is still tracked below.
        val action = CashierAction.insOpenUrl(url)
        actionInterceptor?.intercept(
            context,
            lifecycleOwner,
            viewModelStoreOwner,
            action)
        CashierUT.trackEvent("fin_order_confirmation_ck", linkedMapOf<String, Any?>().apply {
            this["org_id"]= mInitAction?.actionData?.orgId
            this["org_name"]= mInitAction?.actionData?.orgName
            // button_name tells the three tracked clicks apart: 1 is CPF change, 2 is the terms
            // link, 3 is confirm.
            this["button_name"] = 2
        })
    }

    /*
        点击更换cpf
    */
    override fun onChangeCpf() {
        // On OK the view shows displayCpf while mCpf keeps the raw cpf, and the flag switches to
        // unencrypted before the drawer is dismissed.
        cpfInputDrawer.onOkClick = { cpf, displayCpf ->
            viewBinders.firstOrNull{it is IGlobalCashierPixBankConfirmViewBinder }?.apply {
                this as IGlobalCashierPixBankConfirmViewBinder
                this.updateCpf(displayCpf)
            }
            mCpf = cpf
            mEcrypted = false
            cpfInputDrawer.dismissAllowingStateLoss()
        }
        // Passes each validity result from the drawer to its own button state.
        cpfInputDrawer.onValidCPF = {
            cpfInputDrawer.updateBtn(it)
        }

        (context as? FragmentActivity)?.apply {
            // The drawer is shown only when context is a FragmentActivity; otherwise the click
            // below is still tracked.
            cpfInputDrawer.show(supportFragmentManager, "cpfinputDrawer")
            CashierUT.trackEvent("fin_pix_openbanking_cpf_popup_sw")
        }
        CashierUT.trackEvent("fin_order_confirmation_ck", linkedMapOf<String, Any?>().apply {
            this["org_id"]= mInitAction?.actionData?.orgId
            this["org_name"]= mInitAction?.actionData?.orgName
            this["button_name"] = 1
        })
    }

    override fun onDetailClick(data: PixBankData?) {
        // Bank details open through the router with the given data; a null routerInterceptor makes
        // this a no-op.
        routerInterceptor?.intercept(
            context,
            PixOpenBankDetailsRouterAdapter(data))
    }

    override fun onBtnClick() {
        // Without a CPF the click does nothing at all: no request, no loading and no tracking.
        mCpf?.let {
            doPixOpenBankSelect(it, mEcrypted, mPixBankData?.orgId, false)
            // The loading state is started only after the selection request has been issued.
            loadingProcessor?.loading(false)
            CashierUT.trackEvent("fin_order_confirmation_ck", linkedMapOf<String, Any?>().apply {
                this["org_id"]= mInitAction?.actionData?.orgId
                this["org_name"]= mInitAction?.actionData?.orgName
                this["button_name"] = 3
            })
        }
    }
}
