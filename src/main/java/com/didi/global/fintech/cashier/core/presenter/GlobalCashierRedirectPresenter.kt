/*
 * Drives a redirect payment page: it binds header, loading-circle and redirect view binders,
 * starts an external URL after a delay, then switches to polling the pay status and ends the flow
 * through the callback's onClose codes. updateUrl schedules its work on a Timer, and that Timer's
 * background thread posts status changes back to the main thread through MainThreadPoster.
 * updateStatus moves the page among "open", "sync" and "open_fail", and polling results come back
 * through onSyncSuccess and onSyncFail. init should supply the action before bindView reads its
 * logo and org id, and a lifecycle observer cancels the timer on destroy.
 */
package com.didi.global.fintech.cashier.core.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierResultProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierLoadingCircleViewBinder
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectViewBinder
import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.interceptor.ResultRouterAdapter
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierLoadingCircleViewBinder
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierRedirectViewBinder
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse
import com.didi.global.fintech.cashier.model.strategy.SyncStatusStrategy
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierBaseDialogFragment
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.sdk.log.thread.MainThreadPoster

import java.util.Timer
import java.util.TimerTask

/**
 * The callback receives every exit through onClose. The code passes 1 after success routing or the
 * success dialog, 2 for a header back press or the pending dialog's second button, and 3 for the
 * failure dialog.
 */
class GlobalCashierRedirectPresenter(context: Context,
                                     lifecycleOwner: LifecycleOwner,
                                     viewModelStoreOwner: ViewModelStoreOwner,
                                     orderNo: String?,
                                     val callback: IGlobalCashierCallback) :
    GlobalCashierBizPresenter(context, lifecycleOwner, viewModelStoreOwner, orderNo),
    ICashierResultProcessor, ICashierSyncStatusProcessor,
    IGlobalCashierRedirectPresenter {
  /**
   * Set by init. Its actionData supplies the bank logo and the org_id sent with tracking events,
   * so those values are null if no action was given.
   */
  var mAction: CashierAction? = null
  /**
   * Holds the last pending or failure dialog so that switching to "sync" can dismiss it. The
   * success dialog is never stored here.
   */
  var mDialog: GlobalCashierBaseDialogFragment? = null
  /**
   * Holds only the Timer from the latest updateUrl call.
   */
  private var mTimer: Timer? = null

  init {
    // Cancelling the Timer drops its queued open and sync tasks, so none fires after the page is
    // destroyed. If updateUrl was never called, mTimer is null and nothing happens.
    lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) mTimer?.cancel()
    })
  }

  /**
   * 初始化
   */
  override fun init(param: CashierParam?, action: CashierAction?) {
    super.init(param)
    mAction = action
  }

  override fun bindView(view: IGlobalCashierBaseView?) {
    super.bindView(view)
    // Each binder is built with this presenter and bound to its view. The lookups below find
    // binders in viewBinders by interface, and a missing binder turns that step into a no-op
    // through the safe calls.
    GlobalCashierHeaderViewBinder(this).viewBind(IView()?.headerView())
    GlobalCashierLoadingCircleViewBinder(this).viewBind(IView()?.circleView())
    GlobalCashierRedirectViewBinder(this).viewBind(IView()?.redirectView())
    viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder }
      ?.let {
        (it as? IGlobalCashierHeaderViewBinder)?.setupView(null)
      }
    viewBinders.firstOrNull { it is IGlobalCashierRedirectViewBinder }
      ?.let {
        (it as? IGlobalCashierRedirectViewBinder)?.updateBankLogo(mAction?.actionData?.orgLogo)
      }
    viewBinders.firstOrNull { it is IGlobalCashierRedirectViewBinder }
      ?.let {
        (it as? IGlobalCashierRedirectViewBinder)?.onDownloadClick {
          try {
            // Targets an app that handles the app-market category. FLAG_ACTIVITY_NEW_TASK lets
            // startActivity run from a non-Activity context. If no such app exists, startActivity
            // throws and the catch prints the error, so the click event below is not tracked.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_MARKET)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            CashierUT.trackEvent("fin_bank_interface_fail_ck",
                mapOf("org_id" to mAction?.actionData?.orgId))
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
  }

  override fun onBind() {
    super.onBind()
    // Registers this presenter under each of the two processor interfaces it implements, keyed by
    // their classes.
    registerProcessor(this, ICashierSyncStatusProcessor::class.java)
    registerProcessor(this, ICashierResultProcessor::class.java)
  }

  /**
   * 返回点击
   */
  override fun onBackPressed(from: String?) {
    // Only a back press from the header closes the flow, with code 2. Any other source, including
    // null, is ignored.
    if (from == "header") {
      callback.onClose(2)
    }
  }

  /**
   * 参数更新
   */
  override fun updateParams(cashierParam: CashierParam?) {
    // Each field is overwritten only when the new value is non-null, so a partial CashierParam
    // keeps earlier values.
    cashierParam?.outTradeId?.let { setMOutTradeId(it) }
    cashierParam?.appId?.let { setMAppId(it) }
    cashierParam?.productId?.let { setMProductId(it) }
  }

  /**
   * 更新页面
   */
  override fun updateStatus(status: String?) {
    // A null or unknown status matches no branch and leaves the page unchanged.
    when (status) {
      "open" -> {
        // "open" hides the header, shows the loading circle and passes 30 to its timer. Unlike
        // "sync", it starts no polling and gives no timeout callback.
        viewBinders.firstOrNull { it is IGlobalCashierRedirectViewBinder }
          ?.let {
            (it as? IGlobalCashierRedirectViewBinder)?.updateStatus(status)
          }
        viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder }
          ?.let {
            (it as? IGlobalCashierHeaderViewBinder)?.visible(false)
          }
        viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
          ?.let {
            (it as? IGlobalCashierLoadingCircleViewBinder)?.visible(true)
          }
        viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
          ?.let {
            (it as? IGlobalCashierLoadingCircleViewBinder)?.timer(30)
          }
      }
      "sync" -> {
        viewBinders.firstOrNull { it is IGlobalCashierRedirectViewBinder }
          ?.let {
            (it as? IGlobalCashierRedirectViewBinder)?.updateStatus(status)
          }
        viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder }
          ?.let {
            (it as? IGlobalCashierHeaderViewBinder)?.visible(false)
          }
        viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
          ?.let {
            (it as? IGlobalCashierLoadingCircleViewBinder)?.visible(true)
          }
        // The lambda stops polling when the circle's timer runs out, which bounds how long "sync"
        // waits.
        viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
          ?.let {
            (it as? IGlobalCashierLoadingCircleViewBinder)?.timer(30) { stopSyncPayResult() }
          }
        // Starts polling with the normal strategy and then dismisses any stored dialog. This is
        // how the pending dialog's retry button leads back here.
        startSyncPayResult(SyncStatusStrategy(type = SyncStatusStrategy.normal))
        mDialog?.dismissAllowingStateLoss()
      }
      "open_fail" -> {
        // "open_fail" is reached when starting the URL throws. The header is shown again so the
        // user can back out, and the circle is hidden.
        viewBinders.firstOrNull { it is IGlobalCashierRedirectViewBinder }
          ?.let {
            (it as? IGlobalCashierRedirectViewBinder)?.updateStatus(status)
          }
        viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder }
          ?.let {
            (it as? IGlobalCashierHeaderViewBinder)?.visible(true)
          }
        viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
          ?.let {
            (it as? IGlobalCashierLoadingCircleViewBinder)?.visible(false)
          }
        CashierUT.trackEvent("fin_bank_interface_fail_sw",
            mapOf("org_id" to mAction?.actionData?.orgId))
      }
    }
  }

  /**
   * 同步成功
   */
  override fun onSyncSuccess(payResp: PayStatusResponse) {
    // Stops the circle before routing so it does not keep running behind the result.
    viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
      ?.let {
        (it as? IGlobalCashierLoadingCircleViewBinder)?.stop()
      }
    // If routerInterceptor is null, nothing further happens. The first lambda closes with code 1.
    // The second ignores its argument and shows the success dialog only when successInfo is
    // present.
    routerInterceptor?.intercept(context, ResultRouterAdapter(
        payResp), {
      callback.onClose(1)
    }, { _ ->
      payResp.successInfo?.let { info -> successInfoProcess(info) }
    })
  }

  /**
   * 同步失败
   */
  override fun onSyncFail(payResp: PayStatusResponse) {
    viewBinders.firstOrNull { it is IGlobalCashierLoadingCircleViewBinder }
      ?.let {
        (it as? IGlobalCashierLoadingCircleViewBinder)?.stop()
      }
    // On "pending", a two-button dialog lets the user poll again (tracked as button_name 1) or
    // close with code 2 (button_name 0). Every other status is handled as a failure.
    if (payResp.payStatus == "pending") {
      mDialog = GlobalCashierDialogFactory.showDialog(context,
          GlobalCashierDialogFactory.TYPE.CENTER,
          GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.PAYMENT_UNKNOWN),
          object : GlobalCashierDialogCallback {
            override fun onBtnClick() {
              updateStatus("sync")
              CashierUT.trackEvent("fin_not_obtained_payment_result_popup_ck",
                  mapOf("button_name" to 1))
            }
          }, object : GlobalCashierDialogCallback {
        override fun onBtnClick() {
          callback.onClose(2)
          CashierUT.trackEvent("fin_not_obtained_payment_result_popup_ck",
              mapOf("button_name" to 0))
        }
      })
      CashierUT.trackEvent("fin_not_obtained_payment_result_popup_sw")
    } else {
      mDialog = GlobalCashierDialogFactory.showDialog(context,
          GlobalCashierDialogFactory.TYPE.CENTER,
          GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.PAYMENT_FAILED).apply {
            // The title and subtitle are set from failedInfo and become null when failedInfo is
            // absent.
            title = payResp.failedInfo?.title
            subTitle = payResp.failedInfo?.message
          },
          object : GlobalCashierDialogCallback {
            override fun onBtnClick() {
              callback.onClose(3)
            }
          })
    }
  }

  /**
   * 支付成功信息回调
   */
  override fun successInfoProcess(successInfo: SuccessInfoResponse) {
    // Both callbacks close with code 1, so either button ends the flow the same way.
    GlobalCashierDialogFactory.showDialog(context,
        GlobalCashierDialogFactory.TYPE.SUCCESS,
        ViewBinderDataParser.transferSuccessInfoToSuccessConfig(successInfo),
        object : GlobalCashierDialogCallback {
          override fun onBtnClick() {
            callback.onClose(1)
          }
        }, object : GlobalCashierDialogCallback {
          override fun onBtnClick() {
            callback.onClose(1)
          }
        })
  }

  /**
   * 更新url
   */
  override fun updateUrl(url: String?) {
    // Both tasks run in order on this Timer's single background thread, so UI changes are posted
    // to the main thread. Example: the URL is started at 2500 ms, and at 5000 ms the page switches
    // to "sync" and the timer is cancelled. If starting fails at 2500 ms, the timer is cancelled
    // first, so the 5000 ms task never runs and only "open_fail" is shown.
    Timer().also { mTimer = it }.run {
      // open the url first, then switch to syncing the pay result
      schedule(object : TimerTask() {
        override fun run() {
          try {
            val intent = Intent()
            intent.data = Uri.parse(url)
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // If no app can handle the URL, startActivity throws and control goes to the catch
            // below.
            context.startActivity(intent)
          } catch (e: Exception) {
            e.printStackTrace()
            this@run.cancel()
            MainThreadPoster.post { updateStatus("open_fail") }
          }
        }
      }, 2500)
      schedule(object : TimerTask() {
        override fun run() {
          MainThreadPoster.post { updateStatus("sync") }
          // Cancelling after the last task leaves the timer with no work, which ends its thread.
          this@run.cancel()
        }
      }, 5000)
    }
  }

  override fun IView(): IGlobalCashierRedirectView? {
    // Returns null when the bound view is not a redirect view. In that case every IView()?. call
    // in bindView passes null to its binder.
    return mView as? IGlobalCashierRedirectView
  }
}
