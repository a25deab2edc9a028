/*
 * Starts the KYC flow in several steps. It sets KycPlatformStarter's source and resource id, then
 * asks PixNetModel to create a task, and on errno 0 opens the KYC center with that task id in a
 * Bundle. The optional LiveData flag is true while the create-task request runs and false once it
 * answers either way. When the KYC center finishes, its errno goes to ValidCallback and the
 * tracker, and an errno of zero starts a follow-up task check.
 */
package com.didi.payment.kycservice.cpf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.service.kyc.KycServiceBase
import com.didi.payment.base.service.kyc.KycSignListener
import com.didi.payment.commonsdk.widget.WalletToastNew as WalletToast
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.kycservice.net.PixNetModel
import com.didi.payment.kycservice.platform.KycPlatformStarter
import com.didi.payment.kycservice.platform.response.ResultEntryResp
import com.didi.payment.kycservice.platform.response.TaskResp
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import java.io.IOException

class CpfValidateInfo {

    /**
     * Built from the application context. The check that runs after KYC builds its own PixNetModel
     * from the activity instead.
     */
    var netModel: PixNetModel = PixNetModel(ApplicationContextProvider.getContext())

    fun goKycCenter(
        data: MutableLiveData<Boolean>?,
        activity: FragmentActivity?,
        releaseId: String?, callback: ValidCallback?
    ) {
        // Tracked with a fixed code before the request starts. The same tracker is called again
        // later with the KYC center's result code.
        KycOmega.fin_wallet_cpf_go_kyc_center_en(999)
        // Flags the request as in progress; cleared when the request completes or fails.
        data?.value = true
        // These are static fields. They must be set before createTask, because both that call and
        // the Bundle below read kycResourceId from here.
        KycPlatformStarter.kycSource = "9"
        KycPlatformStarter.kycResourceId = "73"
        netModel.createTask(
            "9",
            KycPlatformStarter.kycResourceId,
            releaseId,
            object : k.a_2<TaskResp> {
                override fun onFailure(e: IOException) {
                    data?.value = false
                    // Uses the application context because activity may be null.
                    WalletToast.showFailedMsg(ApplicationContextProvider.getContext(), ApplicationContextProvider.getContext().getString(R.string.Others_APP_exception))
                }

                override fun onSuccess(resp: TaskResp?) {
                    data?.value = false
                    // The flow continues only when errno is 0 and data, taskId and activity are
                    // all non-null. Otherwise it stops silently after the flag is cleared.
                    if (resp != null && resp.errno == 0) {
                        val taskData = resp.data
                        if (taskData != null) {
                            val taskId = taskData.taskId
                            if (taskId != null) {
                                if (activity != null) {
                                    val bundle = Bundle()
                                    KycPlatformStarter.omegaTaskId = taskId
                                    bundle.putString("task_id", taskId)
                                    bundle.putString(
                                        "kyc_resource_id",
                                        KycPlatformStarter.kycResourceId
                                    )
                                    KycServiceBase.goKycCenter(
                                        activity,
                                        bundle,
                                        object : KycSignListener {
                                            override fun finish(params: Bundle) {
                                                // Defaults to -1 when the result Bundle lacks the
                                                // key, so a missing errno is never treated as 0.
                                                val i = params.getInt("kyc_callback_errno", -1)
                                                // Runs for every result, not only success, so
                                                // callers must check the code themselves.
                                                callback?.finish(i)
                                                if (i == 0) {
                                                    PixNetModel(activity).checkTaskByCallback(
                                                        releaseId,
                                                        taskId,
                                                        object : k.a_2<ResultEntryResp> {
                                                            override fun onFailure(e: IOException) {
                                                            }

                                                            override fun onSuccess(resp: ResultEntryResp?) {
                                                            }

                                                        })
                                                }
                                                KycOmega.fin_wallet_cpf_go_kyc_center_en(i)
                                            }
                                        })
                                }
                            }
                        }
                    } else if (resp != null) {
                        WalletToast.showFailedMsg(
                            ApplicationContextProvider.getContext(),
                            resp.errmsg
                        )
                    }
                }
            })

    }

    interface ValidCallback {
        fun finish(code: Int?)
    }
}
