/*
 * Fetches and submits a Pix amount setting through PixNetModel and publishes each response to its
 * own LiveData. Both calls set the base loading flag, run the request through
 * WalletNet.withContext inside viewModelScope, and clear the flag once it returns.
 */
package com.didi.payment.pix.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import com.didi.payment.wallet.global.model.resp.PixSetAmountResp
import kotlinx.coroutines.launch

class PixSetAmountViewModel(application: Application) : WBaseViewModel(application) {

    private val netModel: PixNetModel = PixNetModel(application)

    var mPixAmountDetail = MutableLiveData<PixSetAmountResp>()

    var mPixAmountResult = MutableLiveData<PixSubmitAmount>()

    override fun loadData() {

    }

    fun getPixAmountDetail(typeId: String?, productLine: Int) {
        // A null or empty typeId returns before the loading flag is set, so no request runs.
        if (typeId.isNullOrEmpty()) return
        isLoading().value = true
        viewModelScope.launch {
            val result = WalletNet.withContext(this, {
                netModel.getPixAmountDetail(typeId, productLine)
            })
            isLoading().value = false
            // A null result leaves the LiveData untouched, so observers see no update, though
            // loading is already cleared.
            result?.let {
                mPixAmountDetail.value = result
            }
        }
    }

    fun submitAmount(typeId: String?, inputVal: Long, productLine: Int) {
        if (typeId.isNullOrEmpty()) return
        isLoading().value = true
        viewModelScope.launch {
            val result = WalletNet.withContext(this, {
                netModel.submitPixLimitAmount(typeId, inputVal, productLine)
            })
            isLoading().value = false
            result?.let {
                mPixAmountResult.value = result
            }
        }
    }
}
