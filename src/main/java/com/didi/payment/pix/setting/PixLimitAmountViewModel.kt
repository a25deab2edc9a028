/*
 * Loads the Pix limit list and publishes it through LiveData, toggling the base class's loading
 * flag around the request. `loadLimitInfo` starts the work, and `mPixLimitList` is what observers
 * read.
 */
package com.didi.payment.pix.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import kotlinx.coroutines.launch

class PixLimitAmountViewModel(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(application)

    /**
     * Left empty; loading only happens through `loadLimitInfo`.
     */
    override fun loadData() {

    }

    var mPixLimitList = MutableLiveData<PixLimitAmountResp>()

    fun loadLimitInfo(isMerchant: Boolean) {
        isLoading().value = true
        viewModelScope.launch {
            // The request runs in `viewModelScope`, so it is tied to this ViewModel's lifetime.
            val resp = WalletNet.withContext(this, {
                netModel.getPixLimitInfoList(isMerchant)
            })
            // Loading is cleared even when `resp` is null; in that case `mPixLimitList` keeps its
            // previous value.
            isLoading().value = false
            if (resp != null) {
                mPixLimitList.value = resp
            }
        }
    }
}
