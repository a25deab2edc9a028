/*
 * Coordinates the v3 wallet home page. It fetches home data through WalletHomePageModel, sends
 * results or empty states to the V3View, stores account and scan config, and feeds the popup
 * section to the WHomePopChain popup task. The fragment calls init once, then requestData and
 * checkQRCode on each resume, and onDestroy last. onDestroy sets mDestroyed, which the async
 * callbacks check so late responses leave the view alone. The companion account is process-wide
 * shared state, reset at each request and replaced on success.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

import com.didi.payment.base.tracker.FinExtAttrBiz
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.commonsdk.net.PixQrCodeQueryResp
import com.didi.payment.commonsdk.utils.NClipBoardUtil
import com.didi.payment.ut.log.FinLogUT
import com.didi.payment.wallet.global.model.WalletAccountData
import com.didi.payment.wallet.global.model.resp.Config
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus
import com.didi.payment.wallet.global.model.resp.WalletConfig
import com.didi.payment.wallet.global.utils.WalletSecuritySPUtils
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract
import com.didi.payment.wallet.global.wallet.view.view.WalletHomePageModel
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.FinSysPopTask
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.TaskFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.WHomePopChain
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.CommonResourceState
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.toDefaultInt
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeTrackerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.PopupSection
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.WalletHomeModelV3
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.bubble.event.BubbleEventManager
import com.didi.sdk.util.StringUtils
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R

import java.io.IOException
import java.util.Locale

class WalletHomeV3Presenter(
    private val mContext: Context?,
    private val mView: WalletHomeContract.V3View?,
    var source: String = "2",
    var extraParam : String = ""
) : WalletHomeContract.Presenter, WalletHomeContract.V3Listener {

    /**
     * Set only by onDestroy; the RPC callbacks and the delayed clipboard check read it to skip
     * view updates after teardown.
     */
    private var mDestroyed = false
    private val mModel: WalletHomePageModel? = WalletHomePageModel(mContext)

    /**
     * Receives the hosting Activity's "ext" intent extra in updateFinExtPubAttrs; when its
     * resourceId is non-empty, it is used for account-status tracking instead of the id derived
     * from source.
     */
    private val finExtAttrBiz = FinExtAttrBiz()

    init {
        HomeV3TracerManager.initPublicAttr(mContext, source)
    }

    override fun init() {
        updateFinExtPubAttrs("HomePage init")
        mView?.setListener(this)
        mView?.initLoadingDialog(null)
        BubbleEventManager.register("wallet-home-v3", mView?.bubbleObserver)
    }

    override fun checkQRCode(source: String) {
        // Posted with a one-second delay on the main looper; the posted task is not cancelled, so
        // the destroyed flag is checked when it fires.
        Handler(Looper.getMainLooper()).postDelayed({ if (!mDestroyed) autoDetectQrCode() },1000)
    }


    private fun autoDetectQrCode() {
        val clipboardText = NClipBoardUtil.getClipboardText(mContext)
        if (!StringUtils.isEmpty(clipboardText)) {
            // Only text containing the marker in its exact upper-case form, or fully lower-cased,
            // is verified; mixed-case text and empty clipboard text are ignored.
            val lowCase = "BR.GOV.BCB.PIX".lowercase(Locale.ROOT)
            if (!(clipboardText.contains(
                    "${"BR.GOV.BCB.PIX"}"
                ) || clipboardText.contains(lowCase))
            ) return
            autoVerifyQRCode(clipboardText)
        }
    }

    private fun autoVerifyQRCode(code: String) {
        mModel?.queryPixQrCode(code, object : RpcService.Callback<PixQrCodeQueryResp> {
            override fun onSuccess(resp: PixQrCodeQueryResp?) {
                // Only a response with errno 0 reaches the view; failures are dropped without any
                // message to the user.
                if (resp != null && resp.errno == 0 && !mDestroyed) {
                    mView?.onQRCodeDetected(resp.data)
                }
            }

            override fun onFailure(exception: IOException) {
            }
        })
    }

    override fun requestDataIfNeeded() = Unit

    override fun requestPwdGuideData() = Unit

    override fun requestData() {
        mView?.showLoadingDialog()
        // Resets the shared account before the request, so readers see an empty account rather
        // than stale data while the request is in flight.
        account = Account()
        mContext?.let {
            // Both popup tasks are queued before the home request; the API task receives
            // extraParam here, before it is cleared at the end of this method.
            WHomePopChain.addTask(TaskFactory.TASK_ID_API).addArgument("extraData",extraParam).start(it,TaskFactory.TASK_ID_API)
            WHomePopChain.addTask(TaskFactory.TASK_ID_FIN_SYS).start(it,TaskFactory.TASK_ID_FIN_SYS)
        }

        val startRequest = SystemClock.elapsedRealtime()
        mModel?.getWalletHomeV3Info(source, extraParam, object : RpcService.Callback<WalletHomeModelV3> {
            override fun onSuccess(data: WalletHomeModelV3?) {
                val requestCost = SystemClock.elapsedRealtime() - startRequest
                HomeV3TracerManager.trackHomeRequestCost(requestCost)
                // Example: if finExtAttrBiz.resourceId is empty, the id comes from
                // convertHomeResourceId(source); a missing authenticationStatus is tracked as 0.
                HomeV3TracerManager.updateAccountStatus(finExtAttrBiz.resourceId.takeIf {
                    !TextUtils.isEmpty(it)
                } ?: WalletHomeTrackerManager.convertHomeResourceId(source)
                    ,data?.data?.account?.kycStatus,data?.data?.account?.authenticationStatus ?: 0)
                onResponseSuccess(data)
                // The fin-sys popup task is fed on every outcome: it gets the popup section only
                // when errno is 0 and the presenter is alive, and null otherwise, including on
                // network failure below.
                if (data != null && data.errno == 0 && !mDestroyed) {
                    setFinSysPopTaskData(data.data?.ui?.popupSection)
                } else {
                    setFinSysPopTaskData(null)
                }

            }

            override fun onFailure(exception: IOException) {
                val requestCost = SystemClock.elapsedRealtime() - startRequest
                HomeV3TracerManager.trackHomeRequestCost(requestCost)
                FinLogUT.logErrorAndTask("fin_WalletHomeV3Presenter_getWalletHomeV3Info_V3_home_failed",exception)
                onResponseFailure()
                setFinSysPopTaskData(null)
            }
        })
        // extraParam is sent only with the first request, and later refreshes send an empty
        // string; its value was already passed to the RPC and the popup task above.
        extraParam = ""
    }

    /**
     * Looks up task id 200 and sets data only if it is a FinSysPopTask; a null section becomes
     * null data rather than an empty popup list.
     */
    private fun setFinSysPopTaskData(popupSection: PopupSection?) = (WHomePopChain
        .getTaskById(200) as? FinSysPopTask)?.setData(
        popupSection?.let{CommonResourceState(popupList =  it.popupList)})


    private fun onResponseFailure() {
        if (mDestroyed) {
            return
        }
        mView?.dismissLoadingDialog()
    }

    private fun onResponseSuccess(data: WalletHomeModelV3?) {
        if (mDestroyed) {
            return
        }
        mView?.dismissLoadingDialog()
        if (data == null) {
            // A null body shows the empty state with code -1 plus a server-busy toast.
            mView?.showEmpty(null, -1)
            WalletToast.toastText(mContext, R.string.one_payment_global_net_toast_serverbusy)
            return
        }
        // errno 0 saves account and config before updating content; 401 and 405 show the server
        // message in the empty state without a toast; other codes show a generic empty state and
        // toast errmsg.
        if (data.errno == 0) {
            val homeData = data.data
            account = homeData?.account ?: Account()
            saveAccountData(homeData?.account, homeData?.config)
            mView?.updateContent(homeData)
        } else if (401 == data.errno || 405 == data.errno) {
            mView?.showEmpty(data.errmsg, data.errno)
        } else {
            mView?.showEmpty(null, data.errno)
            WalletToast.toastText(mContext, data.errmsg)
        }
    }

    override fun onRefreshPage() {
        // check login state first
        if (!PayBaseParamUtil.isLogin(mContext)) {
            PayBaseParamUtil.doLogin(mContext)
            return
        }
        requestData()
    }

    override fun onDestroy() {
        mDestroyed = true
        mView?.dismissLoadingDialog()
        mView?.releaseLoadingDialog()
        BubbleEventManager.unRegister("wallet-home-v3", mView?.bubbleObserver)
    }

    override fun onResume() {
        updateFinExtPubAttrs("HomePage onResume")
    }

    private fun saveAccountData(account: Account?, config : Config?) {
        account?.let {
            val walletAccountData = WalletAccountData()
            // Null KYC statuses fall back to KYC_STATUS_NONE; non-null ones are converted by
            // toDefaultInt.
            walletAccountData.status = it.kycStatus?.toDefaultInt() ?: KYC_STATUS_NONE
            walletAccountData.fullKycStatus = it.fullKycStatus?.toDefaultInt() ?: KYC_STATUS_NONE
            walletAccountData.supportFullKyc = it.supportFullKyc
            walletAccountData.setAccountStatus(it.accountStatus)
            walletAccountData.setAuthenticationStatus(it.authenticationStatus.toString())
            WalletAccountStatus.saveFreezeType(it.skuFreezeInfo)
            WalletSecuritySPUtils.setWalletAccountData(walletAccountData)
        }
        // Runs even when account is null, and passes null when config is absent.
        WalletConfig.setScanConfig(config?.scanConfig)
    }

    companion object {

        const val KYC_STATUS_NONE                = 0

        const val FACE_STATUS_DEFAULT            = 0

        /**
         * Mutable static, visible to Java as a static member; requestData resets it and a
         * successful response replaces it, so it reflects the latest home request.
         */
        @JvmStatic
        var account: Account = Account()
    }

    private fun initTracker(data: WalletHomeModelV3?) {
    }

    private fun updateFinExtPubAttrs(action: String){
        (mContext as? Activity)?.let {
            finExtAttrBiz.updateExtAttrs2FinGlobalAttrs(it.intent.getStringExtra("ext"),action)
        }

    }
}
