/*
 * Opens the KYC center for a task and, in its finish callback, either opens the result screen or,
 * on a nonzero error code, sends a task check and posts a wallet data refresh. omegaTaskId is kept
 * statically for KycPlatformResultActivity's back-press tracking. kycSource and kycResourceId are
 * read when startKyc runs, so they need to be assigned beforehand.
 */
package com.didi.payment.kycservice.platform

import android.app.Activity
import android.os.Bundle
import com.didi.payment.base.event.home.MapEventManager
import com.didi.payment.base.service.kyc.KycServiceBase
import com.didi.payment.base.service.kyc.KycSignListener
import com.didi.payment.kycservice.net.PixNetModel
import com.didi.payment.kycservice.platform.response.ResultEntryResp
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class KycPlatformStarter {

    companion object{

        @JvmStatic
        var kycSource: String? = ""
        @JvmStatic
        var kycResourceId: String? = ""
        @JvmStatic
        var omegaTaskId: String? = ""

        fun startKyc(activity: Activity?, taskId: String?){
            activity ?: return
            val params = Bundle()
            // Overwritten on every start, so tracking reports the most recent task.
            omegaTaskId = taskId
            params.putString("task_id", taskId)
            params.putString("kyc_resource_id", kycResourceId)
            KycServiceBase.goKycCenter(activity, params, object : KycSignListener {
                override fun finish(bundle: Bundle) {
                    // Bundle.getInt returns 0 for an absent key, so a bundle without an errno is
                    // treated as success.
                    val errno = bundle.getInt("kyc_callback_errno")
                    if (errno == 0) {
                        KycPlatformResultActivity.start(activity,kycSource,taskId)
                    } else {
                        // Both callback bodies are empty, so the check's response is not used
                        // here; only the wallet_data_update event follows.
                        PixNetModel(activity).checkTaskByCallback(taskId = taskId, callback = object : RpcService.Callback<ResultEntryResp> {
                            override fun onSuccess(result: ResultEntryResp?) {
                            }

                            override fun onFailure(e: IOException?) {
                            }
                        })
                        MapEventManager.postWalletEvent("wallet_data_update")
                    }
                }
            })
        }
    }
}
