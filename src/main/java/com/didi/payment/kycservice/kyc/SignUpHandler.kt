/*
 * Routes a sign-up request either straight to SignUpActivity or through a server guidance lookup
 * that chooses the next KYC screen. handle first writes the resolved resource id back into the
 * request, then tests several short-circuit cases that open SignUpActivity with the request's
 * extras. Otherwise, on the main looper, it drops repeat calls made within 2 seconds using a
 * timestamp in the companion object, so all instances share it. It then stores the source and
 * resource id on KycPlatformStarter, shows a loading indicator and fetches guidance through
 * PixNetModel. The response selects a wallet refresh, a result page, a server-given router, a KYC
 * task or the checkKycDone fallback, and a tracking event records which one was taken.
 */
package com.didi.payment.kycservice.kyc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.didi.drouter.api.a_2
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.drouter.router.n
import com.didi.payment.base.event.KycFinishEvent
import com.didi.payment.base.event.home.MapEventManager
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.commonsdk.utils.OmegaComParams
import com.didi.payment.kycservice.interceptor.SignUpInterceptor
import com.didi.payment.kycservice.net.PixNetModel
import com.didi.payment.kycservice.platform.KycPlatformResultActivity
import com.didi.payment.kycservice.platform.KycPlatformStarter
import com.didi.payment.kycservice.platform.response.GuidanceResp
import com.didi.payment.kycservice.platform.response.ResultEntryFormat
import com.didi.payment.kycservice.utils.KycStore
import com.didi.payment.ut.log.FinLogUT
import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet_ui.getCurActivity
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class SignUpHandler : c {

    companion object {
        /**
         * Uptime in milliseconds of the last guidance run that was allowed to proceed; 0 means
         * none has run yet.
         */
        private var lastExecTime = 0L
    }

    override fun handle(request: i, result: j) {
        // Kept so the asynchronous callbacks below can still show toasts after handle returns.
        mContext = request.d()
        // Must run before any branch so that kyc_resource_id, read again inside the posted block,
        // already holds the merged value.
        mergeResourceId(request)
        if (isAccessBlock(request)) {
            startWalletKyc(request.d(), request.a)
            return
        }

        val scene = request.c("scene")
        if (scene == SignUpPageScene.RESULT.sceneTag) {
            startWalletKyc(request.d(), request.a)
            return
        }

        val fromFace = request.a("p_from_release_cpf_face")
        val fromJumio = request.a("p_from_release_cpf_jumio")
        if (fromFace || fromJumio) {
            startWalletKyc(request.d(), request.a)
            return
        }

        val blockId = request.c("blockId")
        val typeId = request.c("typeId")
        // The guidance lookup happens only when both blockId and typeId are missing; if either one
        // is present, the else branch opens SignUpActivity directly.
        if (blockId.isNullOrEmpty() && typeId.isNullOrEmpty()) {
            if (scene == SignUpPageScene.CHOOSE_KEY_TYPE.sceneTag) {
                startWalletKyc(request.d(), request.a)
                return
            }
            //scence=key 时按选择key类型场景处理
            if (request.c("scence") == "key") {
                request.a("scene", SignUpPageScene.CHOOSE_KEY_TYPE.sceneTag)
                startWalletKyc(request.d(), request.a)
                return
            }

            Handler(Looper.getMainLooper()).post {
                // Example: a run at uptime 5000 stores 5000; a call at 6500 is 1500 ms later and
                // is dropped without updating the timestamp; a call at 7200 proceeds and stores
                // 7200.
                if (breakExecution()) {
                    return@post
                }
                val source = request.c("source") ?: "2"
                val resourceId = request.c("kyc_resource_id") ?: OmegaComParams.KYC_RESOURCE_ID
                KycPlatformStarter.kycSource = source
                KycPlatformStarter.kycResourceId = resourceId
                val appContext = request.d().applicationContext
                val model = PixNetModel(appContext)
                val routerLoading = RouterKtx.RouterLoading(request.d())
                routerLoading.showLoading()
                model.getGuidanceResultForCallback(source, resourceId, object : k.a_2<GuidanceResp> {
                    override fun onSuccess(guidanceResp: GuidanceResp?) {
                        routerLoading.dismissLoading()
                        val routerStatus: String
                        // routerStatus values: "" for refresh-only or nothing to start, "2" result
                        // page, "3" server router, "1" KYC task, "0" non-KYC-center path, "error"
                        // for an invalid response.
                        if (guidanceResp != null && guidanceResp.isValid()) {
                            if (guidanceResp.data?.needKycCenter == true) {
                                // Only an explicit false skips the flow; a null needStartFlow
                                // takes the start branch.
                                routerStatus = if (guidanceResp.data?.needStartFlow == false) {
                                    MapEventManager.postWalletEvent("wallet_home_update")
                                    MapEventManager.postWalletEvent("wallet_data_update")
                                    EventBus.getDefault().post(KycFinishEvent(2))
                                    ""
                                } else {
                                    // A missing latourKycStatus is stored as 0.
                                    KycStore.setLatourKycStatus(guidanceResp.data?.latourKycStatus
                                        ?: 0)

                                    // When several fields are present, they take precedence in
                                    // this order: resultEntryFormat, then jumpRouter, then taskId.
                                    if (guidanceResp.data?.resultEntryFormat != null) {
                                        startPlatFormPage(getCurActivity(request.d()), source,
                                            guidanceResp.data?.resultEntryFormat)
                                        "2"
                                    } else if (!guidanceResp.data?.jumpRouter.isNullOrEmpty()) {
                                        // 后台返回的下一个跳转router
                                        val route = guidanceResp.data?.jumpRouter
                                        a_2.a(route).a(getCurActivity(request.d()))
                                        "3"
                                    } else if (guidanceResp.data?.taskId != null) {
                                        KycPlatformStarter.startKyc(getCurActivity(request.d()), guidanceResp.data?.taskId
                                            ?: "")
                                        "1"
                                    } else {
                                        ""
                                    }
                                }
                            } else {
                                // The callback opens SignUpActivity using the request object
                                // passed back to it, not the outer one.
                                SignUpInterceptor.checkKycDone(request, source) { r, _ ->
                                    startWalletKyc(r.d(), r.a)
                                }
                                routerStatus = "0"
                            }
                        } else {
                            // guidanceResp can be null here, so the toast may receive a null
                            // message.
                            mContext?.let {
                                WalletToast.showFailedMsg(it, guidanceResp?.errmsg)
                            }
                            routerStatus = "error"
                        }
                        // Runs on both success and failure paths, after the chosen page has been
                        // started.
                        n.a(request)
                        // With a null response, the string template records errno as "null".
                        FinOmegaSDK.trackEvent("fin_kyc_service_entrance_sw", mapOf("" to routerStatus,
                            "errno" to "${guidanceResp?.errno}"))
                    }

                    override fun onFailure(e: IOException) {
                        routerLoading.dismissLoading()
                        mContext?.let {
                            WalletToast.showFailedMsg(it, it.getString(R.string.Others_APP_exception))
                        }
                        n.a(request)
                        FinOmegaSDK.trackEvent(
                            "fin_kyc_service_entrance_sw",
                            mapOf("" to "error", "errno" to ""))
                        // Transport failures are also reported, together with the exception, for
                        // diagnosis.
                        FinLogUT.logErrorAndTask("fin_SignUpHandler_handle_guidance_failed", e)
                    }
                })
            }
        } else {
            startWalletKyc(request.d(), request.a)
        }
    }

    /**
     * A non-empty resource_id takes precedence over a non-blank kyc_resource_id; if neither is
     * usable, the global value stays unchanged. The global is modified, so later requests inherit
     * the value.
     */
    private fun mergeResourceId(request: i) {
        val externalResourceId = request.c("resource_id")
        val kycResourceId = request.c("kyc_resource_id")
        if (!externalResourceId.isNullOrEmpty()) {
            OmegaComParams.KYC_RESOURCE_ID = externalResourceId
        }else if (!kycResourceId.isNullOrBlank()){
            OmegaComParams.KYC_RESOURCE_ID = kycResourceId
        }
        // After this call the request always carries kyc_resource_id equal to the current global
        // value.
        request.a("kyc_resource_id", OmegaComParams.KYC_RESOURCE_ID)
    }

    /**
     * Does nothing if either the activity or resultEntryFormat is null.
     */
    fun startPlatFormPage(activity: Activity?, source: String, resultEntryFormat: ResultEntryFormat?) {
        if (activity == null) return
        if (resultEntryFormat != null) {
            KycPlatformResultActivity.start(activity, source, resultEntryFormat)
        }
    }

    fun startWalletKyc(context: Context, bundle: Bundle) {
        // If no current activity can be resolved, nothing is started.
        val ctx = getCurActivity(context)
        ctx?.let {
            val intent = Intent(it, SignUpActivity::class.java)
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
    }

    var mContext: Context? = null

    /**
     * 2秒内打断执行
     */
    private fun breakExecution(): Boolean {
        //开机到现在，不休眠时间的毫秒数
        val uptimeMillis = SystemClock.uptimeMillis()
        // The lastExecTime > 0 test lets the very first call through regardless of uptime.
        if (lastExecTime > 0 && uptimeMillis - lastExecTime < 2000) {
            return true
        }
        lastExecTime = uptimeMillis
        return false
    }

    /**
     * 是否是拦截页面返回的Result
     */
    private fun isAccessBlock(request: i): Boolean {
        // Both conditions are required: the flag must be set and the code must differ from 10012;
        // a 10012 result continues through the normal routing.
        return request.a("param_access_block") &&
                (request.b("param_access_block_code") !=
                        10012)
    }
}
