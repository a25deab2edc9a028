package com.didi.payment.pix.home.new_

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import kotlinx.coroutines.launch

/** The Pix home's data: one request for the whole page; a failed one turns on the network error. */
class PixHomeVM(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(application)
    val pixHomeLiveData = MutableLiveData<PixHomeResp?>()

    override fun loadData() {
        viewModelScope.launch {
            isLoading().value = true
            var failed = false
            val resp = WalletNet.withContext(this, { netModel.getPixHome() }) { failed = true }
            isLoading().value = false
            isNetError().value = failed
            if (resp != null) pixHomeLiveData.value = resp
        }
    }
}
