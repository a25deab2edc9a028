package com.didi.payment.kycservice.kyc

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.kycservice.cpf.response.CpfGuideResp
import com.didi.payment.kycservice.cpf.response.CpfResultResp
import com.didi.payment.kycservice.net.PixNetModel
import kotlinx.coroutines.launch

/**
 * The sign-up flow's view model, as the CPF release result page uses it: the guide before the
 * identity check and the release's result. A failed request turns on the network error.
 */
class SignUpVM(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(application)
    val cpfGuideInfo = MutableLiveData<CpfGuideResp.GuideResultInfo>()
    val cpfResultInfo = MutableLiveData<CpfResultResp.CpfResultData>()

    fun getCpfGuideInfo(releaseId: String?, scene: String?) = load({ netModel.getCpfGuideInfo(releaseId, scene)?.data }) {
        cpfGuideInfo.value = it
    }

    fun getCpfResultInfo(releaseId: String?) = load({ netModel.getCpfResultInfo(releaseId)?.data }) {
        cpfResultInfo.value = it
    }

    private fun <T> load(request: suspend () -> T?, publish: (T) -> Unit) {
        viewModelScope.launch {
            isLoading().value = true
            var failed = false
            val data = WalletNet.withContext(this, request) { failed = true }
            isLoading().value = false
            isNetError().value = failed
            data?.let(publish)
        }
    }
}
