/*
 * Submits a form of a given type and content through the inherited netModel, publishes the
 * response to observers, and raises the shared loading flag around the request.
 */
package com.didi.payment.kycservice.platform.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.net.WBaseResp
import kotlinx.coroutines.launch

class KycFailureViewModel(application: Application) : KycResultViewModel(application) {
    var submitResp = MutableLiveData<WBaseResp>()
    var isSubmitting: Boolean = false

    fun submitForm(type: Int?, content: String?) {
        viewModelScope.launch {
            isLoading().value = true
            // A null result from WalletNet.withContext skips the update, so submitResp keeps its
            // previous value.
            WalletNet.withContext(this, { netModel.submitForm(type, content) })?.apply {
                submitResp.value = this
            }
            isLoading().value = false
        }
    }
}
