/*
 * Keeps the network model and observable results for a result screen, and starts a task on
 * request. tryStartKyc calls createTask in the view model's coroutine scope and clears the loading
 * flag before checking the reply. A valid reply is published to taskResp and then reported to the
 * router callback; an invalid one shows its errmsg as a failure toast.
 */
package com.didi.payment.kycservice.platform.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.drouter.router.RouterCallback
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.kycservice.net.PixNetModel
import com.didi.payment.kycservice.platform.response.TaskResp
import com.didi.payment.wallet_ui.WalletToast
import kotlinx.coroutines.launch

open class KycResultViewModel(application: Application) : WBaseViewModel(application) {
    /**
     * Subclasses send their own requests through this same instance.
     */
    var netModel = PixNetModel(application)
    var taskResp = MutableLiveData<TaskResp>()
    var timeDialog = MutableLiveData<Int>()

    var kycStatus: String? = ""
    var activityId: String? = ""
    var activityType: String? = ""

    override fun loadData() {

    }

    fun tryStartKyc(source: String?, kycResourceId: String?, callback: RouterCallback.ActivityCallback) {
        viewModelScope.launch {
            isLoading().value = true
            val resp = WalletNet.withContext(this, { netModel.createTask(source, kycResourceId) })
            isLoading().value = false
            // A null response ends quietly: no toast, no callback, and taskResp is left unchanged.
            resp?.let {
                if (it.isValid()) {
                    taskResp.value = it
                    callback.onActivityResult(0, null)
                } else {
                     WalletToast.toastFail(getApplication(), it.errmsg)
                }
            }
        }
    }
}
