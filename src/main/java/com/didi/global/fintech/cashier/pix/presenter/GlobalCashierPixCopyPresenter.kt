/*
 * Runs the Pix copy-code cashier screen. bindView wires a header binder, a copy-code binder and a
 * result dialog (the controller). A copy puts the Pix code on the clipboard, then after one second
 * opens the dialog and starts pay-status polling. Poll results come back through the registered
 * sync and result processor callbacks, which either close the cashier, show a success or failure
 * dialog, or set the dialog to a Timeout state. The dialog's buttons call onPaid, onCancel and
 * onStop, which restart or stop polling. The copy listener and the dialog buttons only work after
 * bindView has run.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierResultProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse
import com.didi.global.fintech.cashier.model.strategy.SyncStatusStrategy
import com.didi.global.fintech.cashier.pix.GlobalCashierPixCopyDialog
import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyCodeViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyController
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyView
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixCopyCodeViewBinder
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R

class GlobalCashierPixCopyPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    source: String?,
    private val callback: IGlobalCashierCallback
) : GlobalCashierPixCorePresenter(context, lifecycleOwner, viewModelStoreOwner, source),
    ICashierResultProcessor, ICashierSyncStatusProcessor, IGlobalCashierPixCopyPresenter {
    /**
     * Created lazily on first use, then one dialog instance is reused for every copy during this
     * presenter's lifetime.
     */
    private val controller: IGlobalCashierPixCopyController by lazy { GlobalCashierPixCopyDialog.newInstance() }

    /**
     * Set from a copy until its delayed task runs, so repeated copies in that second don't queue
     * extra dialogs or polls.
     */
    private var copyResultPending = false

    /**
     * Binders are looked up in viewBinders by interface. If none matches, the setup and listener
     * calls are skipped.
     */
    override fun bindView(view: IGlobalCashierBaseView) {
        super.bindView(view)
        GlobalCashierHeaderViewBinder(this).apply {
            viewBind(IView()?.headerView())
        }
        GlobalCashierPixCopyCodeViewBinder(this).apply {
            viewBind(IView()?.copyView())
        }
        (viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder } as? IGlobalCashierHeaderViewBinder)?.setupView(null)
        (viewBinders.firstOrNull { it is IGlobalCashierPixCopyCodeViewBinder } as? IGlobalCashierPixCopyCodeViewBinder)?.setupView(mInitAction)
        (viewBinders.firstOrNull { it is IGlobalCashierPixCopyCodeViewBinder } as? IGlobalCashierPixCopyCodeViewBinder)?.copyListener {
            onCopy()
        }
        // The three callbacks are passed in order: paid, cancel, then stop.
        controller.onClick({
            onPaid()
        }, {
            onCancel()
        }, {
            onStop()
        })
    }

    override fun onBind() {
        super.onBind()
        // Registered for both sync-status and result processing, so onSyncSuccess, onSyncFail and
        // successInfoProcess can be delivered to this presenter.
        registerProcessor(this, ICashierSyncStatusProcessor::class.java)
        registerProcessor(this, ICashierResultProcessor::class.java)
        CashierUT.trackEvent("fin_pix_copy_code_home_sw")
    }

    override fun onBackPressed(reason: String?) {
        CashierUT.trackEvent("fin_pix_copy_code_home_ck", mapOf("button_name" to 0))
        // Close code 2 is used for back and for the failure dialog; code 1 is used on the success
        // paths.
        callback.onClose(2)
    }

    override fun onCopy() {
        CashierUT.trackEvent("fin_pix_copy_code_home_ck", mapOf("button_name" to 1))
        CashierUT.trackEvent("fin_pix_copy_code_tost_sw")
        WalletToastNew.showSuccessMsg(context, context.getString(R.string.Fintech_Payment_code_Xjxh_RQEl))
        // The clipboard text is mInitAction's pixCode. The success toast is shown first, whether
        // or not the copy goes through.
        val clipboardManager: ClipboardManager = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        val clipData: ClipData = ClipData.newPlainText("Label", mInitAction?.pixCode())
        // A SecurityException from setPrimaryClip is caught and dropped, so the dialog and polling
        // below still follow.
        try {
            clipboardManager.setPrimaryClip(clipData)
        } catch (exception: SecurityException) {
        }
        // Example: taps at 0 ms and 300 ms both copy, but only the first schedules the dialog; at
        // 1000 ms the flag clears.
        if (copyResultPending) return
        copyResultPending = true
        // Show the result dialog and start polling the pay status after a short delay
        ThreadUtil.postDelayed(Runnable {
            copyResultPending = false
            // Assumes the context is a FragmentActivity. Returns without showing a fragment if the
            // activity is finishing or destroyed by then.
            val activity = context as FragmentActivity
            if (activity.isFinishing || activity.isDestroyed) return@Runnable
            controller.show(activity.supportFragmentManager)
            startSyncPayResult(SyncStatusStrategy(0, 0, SyncStatusStrategy.normal))
            CashierUT.trackEvent("fin_pix_copy_code_payment_result_sw")
        }, 1000)

    }

    /**
     * Sets the dialog to Loading and polls again with the same strategy onCopy uses.
     */
    override fun onPaid() {
        CashierUT.trackEvent("fin_pix_copy_code_payment_result_popup_sw")
        controller.updateState(GlobalCashierPixState.Loading)
        startSyncPayResult(SyncStatusStrategy(0, 0, SyncStatusStrategy.normal))
    }

    /**
     * Stops polling and closes only the dialog; the cashier itself stays open.
     */
    override fun onCancel() {
        stopSyncPayResult()
        controller.finish()
    }

    /**
     * Stops polling but keeps the dialog open in the Timeout state.
     */
    override fun onStop() {
        stopSyncPayResult()
        controller.updateState(GlobalCashierPixState.Timeout)
    }

    override fun onSyncSuccess(response: PayStatusResponse) {
        CashierUT.trackEvent("fin_pix_copy_code_payment_result_bt")
        // A showPopUpType of 1 closes the cashier at once with code 1. Any other value fetches
        // success info, which is handled in successInfoProcess.
        if (response.showPopUpType != 1) {
            requestSuccessInfo()
        } else {
            controller.finish()
            callback.onClose(1)
        }
    }

    override fun successInfoProcess(response: SuccessInfoResponse) {
        controller.finish()
        // Both button callbacks close with code 1, so either button ends the flow the same way.
        GlobalCashierDialogFactory.showDialog(context, GlobalCashierDialogFactory.TYPE.SUCCESS, ViewBinderDataParser.transferSuccessInfoToSuccessConfig(response), object : GlobalCashierDialogCallback {
            override fun onBtnClick() {
                callback.onClose(1)
            }
        }, object : GlobalCashierDialogCallback {
            override fun onBtnClick() {
                callback.onClose(1)
            }
        })
    }

    override fun onSyncFail(response: PayStatusResponse) {
        // A "pending" status keeps the dialog open as Timeout, so the user can tap paid to poll
        // again. Any other status shows a failure dialog.
        if (response.payStatus == "pending") {
            CashierUT.trackEvent("fin_pix_copy_code_payment_result_popup_sw")
            controller.updateState(GlobalCashierPixState.Timeout)
        } else {
            controller.finish()
            val mDIalogConfig: GlobalCashierDialogCommonConfig = GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.PAYMENT_FAILED).apply {
                // The title and subtitle come from failedInfo and are null when failedInfo is
                // absent.
                this.title = response.failedInfo?.title
                this.subTitle = response.failedInfo?.message
            }
            GlobalCashierDialogFactory.showDialog(context, GlobalCashierDialogFactory.TYPE.CENTER, mDIalogConfig, object : GlobalCashierDialogCallback {
                override fun onBtnClick() {
                    callback.onClose(2)
                }
            })
        }
    }

    /**
     * Returns null when no view is bound or the bound view isn't a copy view. bindView then passes
     * null views to its binders.
     */
    override fun IView(): IGlobalCashierPixCopyView? {
        return mView as? IGlobalCashierPixCopyView
    }
}
