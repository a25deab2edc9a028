/*
 * Runs the Pix open-banking bank picker screen. On bind it attaches the header, search, grid and
 * list view binders, registers its processors, and then either shows a one-time tutorial or
 * requests the bank list. When the list arrives, it fills the grid and list, shows a one-time tip,
 * and publishes the extra banks and its own tap listener through the shared PixActionManager. A
 * bank tap selects the bank directly when a CPF is known, or first opens a CPF drawer. Sync
 * results either close the cashier or offer a retry, and unBind clears what was placed in
 * PixActionManager.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankDetailsRouterAdapter
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankSearchRouterAdapter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.utils.GlobalCashierSPUtil
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.vm.EventObserver
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.pix.api.IPixDialogProcessor
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankListViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankSearchViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.pix.dialog.GlobalCashierPixTutorialView
import com.didi.global.fintech.cashier.pix.processor.PixDialogProcessor
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankGridViewBinder
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankListViewBinder
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankSearchViewBinder
import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierCPFInputDrawer
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didiglobal.driver.au.R

class GlobalCashierPixBankPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    bizId: String?,
    private val callback: IGlobalCashierCallback,
) : GlobalCashierPixCorePresenter(context, lifecycleOwner, viewModelStoreOwner, bizId),
    ICashierSyncStatusProcessor,
    IGlobalCashierPixMainPresenter {

    /**
     * Registered in onBind as the ICashierOperateProcessor, and also called directly in
     * onBankClick to show loading before a direct selection.
     */
    private val loadingProcessor = PaySyncLoadingProcessor(context, lifecycleOwner)
    private val dialogProcessor = PixDialogProcessor(context)
    /**
     * Built on first use and then reused, so showDrawer rebinds callbacks on one instance and
     * onPixOpenBankCheckSuccess can dismiss that same instance.
     */
    private val cpfInputDrawer: GlobalCashierCPFInputDrawer by lazy {
        GlobalCashierCPFInputDrawer()
    }

    override fun bindView(view: IGlobalCashierBaseView) {
        super.bindView(view)
        GlobalCashierHeaderViewBinder(this).viewBind(IView()?.headerView())
        GlobalCashierPixBankSearchViewBinder(this).viewBind(IView()?.searchView())
        GlobalCashierPixBankGridViewBinder(this).viewBind(IView()?.gridView())
        GlobalCashierPixBankListViewBinder(this).viewBind(IView()?.listView())
        // The lookups here and below search viewBinders by type. When no binder of that type is
        // found, the ?. chain skips the call.
        viewBinders.firstOrNull {
            it is IGlobalCashierHeaderViewBinder
        }?.let {
            it as IGlobalCashierHeaderViewBinder
            it
        }?.updateTitle(getContext().getString(R.string.Fintech_Payment_openbanking_mVJJ_QvBJ))

        viewBinders.firstOrNull {
            it is IGlobalCashierPixBankSearchViewBinder
        }?.let {
            it as IGlobalCashierPixBankSearchViewBinder
            it
        }?.style(IGlobalCashierPixBankSearchViewBinder.Style.HomePage)

        CashierUT.trackEvent("fin_pix_openbanking_sw")
    }

    override fun onBind() {
        super.onBind()
        // Processors are keyed by interface type. This presenter registers itself for sync status,
        // so onSyncSuccess and onSyncFail receive those results. After this, any default_payment
        // list passed in is appended to mExtraPayments.
        registerProcessor(loadingProcessor, ICashierOperateProcessor::class.java)
        registerProcessor(dialogProcessor, IPixDialogProcessor::class.java)
        registerProcessor(this, ICashierSyncStatusProcessor::class.java)
        (getParamByName("default_payment") as List<Nothing>?)?.let { mExtraPayments.addAll(it) }

        // The flag reads false until it is first written, so the tutorial appears only on the
        // first visit.
        val showTutorial = !GlobalCashierSPUtil.getBoolean(
            getContext(),
            SP_TUTORIAL,
            false
        )

        if (showTutorial) {
            // The flag is written before the tutorial is shown, so leaving the tutorial early
            // still prevents it from showing again.
            GlobalCashierSPUtil.putBoolean(getContext(), SP_TUTORIAL, true)
            GlobalCashierPixTutorialView.showInstance(getContext() as FragmentActivity) {
                // A result of 1 closes the cashier with code 2, the same code as a back press. Any
                // other result continues by loading the banks.
                if (it == 1) {
                    callback.onClose(2)
                } else {
                    requestPixOpenBanks()
                }
            }
        } else {
            requestPixOpenBanks()
        }

        PixActionManager.sections.observe(lifecycleOwner, EventObserver {
            IView()?.updateIndex(it)
        })

        // Selecting a section calls clopps on the view, then scrolls the list binder to the
        // selected section.
        PixActionManager.sectionSelected.observe(lifecycleOwner, EventObserver {
            IView()?.clopps()
            viewBinders.firstOrNull {
                it is IGlobalCashierPixBankListViewBinder
            }?.let {
                it as IGlobalCashierPixBankListViewBinder
                it
            }?.scrollTo(it)
        })
    }

    /**
     * Search input is not handled here. Searching goes through the separate route opened by
     * onSearchClick.
     */
    override fun onSearchInput(filter: String) {}

    override fun onPixOpenBankListSuccess(r: PixOpenBanksResponse) {
        viewBinders.firstOrNull {
            it is GlobalCashierPixBankGridViewBinder
        }?.let {
            it as GlobalCashierPixBankGridViewBinder
            it
        }?.setupView(r)

        viewBinders.firstOrNull {
            it is GlobalCashierPixBankListViewBinder
        }?.let {
            it as GlobalCashierPixBankListViewBinder
            it
        }?.setupView(r)

        // This uses the same write-once preference pattern as the tutorial, so the tip shows only
        // after the first successful load.
        if (!GlobalCashierSPUtil.getBoolean(
                getContext(),
                SP_TIPS,
                false
            )
        ) {
            GlobalCashierSPUtil.putBoolean(getContext(), SP_TIPS, true)
            viewBinders.firstOrNull {
                it is GlobalCashierPixBankListViewBinder
            }?.let {
                it as GlobalCashierPixBankListViewBinder
                it
            }?.showTip(getContext().getString(R.string.Fintech_Payment_openbanking_rcrv_DjjB))
        }
        // When moreBanks is null, the bank list in PixActionManager is left unchanged.
        r.moreBanks?.let {
            PixActionManager.updateBanks(it)
        }
        // A null or blank cpf in the response keeps the earlier mCpf. For example, a stored value
        // survives a response whose cpf is only spaces.
        mCpf = ifElse(!r.cpf.isNullOrBlank(), r.cpf, mCpf)
        // The listener is registered again on each successful load. Taps reported through
        // PixActionManager then reach onBankClick.
        PixActionManager.registerPixBankListener { data, key ->
            onBankClick(data, key)
        }
    }

    /**
     * The drawer closes once the check succeeds. dismissAllowingStateLoss avoids an exception if
     * the activity has already saved its state.
     */
    override fun onPixOpenBankCheckSuccess(r: PrepayResponse) {
        if (cpfInputDrawer.isAdded) {
            cpfInputDrawer.dismissAllowingStateLoss()
        }
    }

    override fun onSyncSuccess(response: PayStatusResponse) {
        // Code 1 is used for a successful sync, while back press and tutorial exit use 2.
        callback.onClose(1)
    }

    override fun onSyncFail(response: PayStatusResponse) {
        GlobalCashierDialogFactory.showDialog(
            getContext(),
            GlobalCashierDialogFactory.TYPE.BOTTOM,
            GlobalCashierDialogCommonConfig.newIns(
                GlobalCashierDialogCommonConfig.NET_ERROR
            ).apply {
                title = response.failedInfo?.title
                subTitle = response.failedInfo?.message
            },
            object :
                GlobalCashierDialogCallback {
                override fun onBtnClick() {
                    CashierUT.trackEvent("fin_payment_fail_no_drawer_ck")
                    // The retry button requests the bank list again rather than repeating the
                    // failed payment.
                    requestPixOpenBanks()
                }
            })
        CashierUT.trackEvent("fin_payment_fail_no_drawer_sw")
    }

    /**
     * This stays null until a bank-list response carries a non-blank cpf. While it is null, every
     * tap goes through the CPF drawer.
     */
    private var mCpf: String? = null
    override fun onBankClick(data: PixBankData?, key: Int) {
        Log.i("Tevando", "onBankClick: $data")
        CashierUT.trackEvent("fin_pix_openbanking_ck", mapOf("button_name" to key, "bank_name" to data?.orgName))
        // The property is copied into a local because a mutable var cannot be smart-cast after the
        // null check.
        val cpf = mCpf
        if (cpf != null) {
            loadingProcessor.loading(false)
            // The direct path passes true as the second argument and uses loadingProcessor. The
            // drawer path passes false and shows loading inside the drawer.
            doPixOpenBankSelect(cpf, true, data?.orgId, true)
        } else {
            showDrawer(data)
        }
    }

    private fun showDrawer(data: PixBankData?) {
        // The callbacks are reassigned on every tap, so onOkClick captures the orgId of the bank
        // tapped most recently.
        cpfInputDrawer.apply {
            onOkClick = { cpf, _ ->
                cpfInputDrawer.showLoading(true)
                doPixOpenBankSelect(cpf, false, data?.orgId, true)
                CashierUT.trackEvent("fin_pix_openbanking_cpf_popup_ck", mapOf("button_name" to 1))
            }
            // Each validity result from CPF input enables or disables the drawer's confirm button.
            onValidCPF = {
                this.updateBtn(it)
            }
        }.also {
            (getContext() as? FragmentActivity)?.let {
                // The drawer is shown only when the context is a FragmentActivity. Otherwise
                // nothing is shown and no event is tracked.
                cpfInputDrawer.show(it.supportFragmentManager, "cpfinputDrawer")
                CashierUT.trackEvent("fin_pix_openbanking_cpf_popup_sw")
            }
        }
    }

    override fun onLogoClick(data: PixBankData?) {
        // With no routerInterceptor, nothing navigates, but the click is still tracked.
        routerInterceptor?.intercept(getContext(), PixOpenBankDetailsRouterAdapter(data))
        CashierUT.trackEvent("fin_bank_logo_ck")
    }

    override fun onSearchClick() {
        routerInterceptor?.intercept(getContext(), PixOpenBankSearchRouterAdapter())
    }

    override fun onBackPressed(reason: String?) {
        callback.onClose(2)
    }

    override fun IView(): IGlobalCashierPixBankView? {
        // This returns null when the bound view is not a pix bank view, so callers use ?. on it.
        return mView as? IGlobalCashierPixBankView
    }

    override fun unBind() {
        super.unBind()
        // Clearing the listener and the bank list means PixActionManager no longer routes taps to
        // this presenter after unbinding.
        PixActionManager.registerPixBankListener(null)
        PixActionManager.updateBanks(ArrayList())
    }

    companion object {
        const val SP_TIPS = "pix_open_bank_tips"
        const val SP_TUTORIAL = "pix_open_bank_tutorial"
    }
}
