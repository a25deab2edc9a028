/*
 * Loads a paged list of Pix trust entries and adds or removes a single entry, running each request
 * in viewModelScope and publishing the result through LiveData. Both calls set the shared loading
 * flag before launching and clear it once WalletNet.withContext returns, so observers see it
 * raised for the whole request.
 */
package com.didi.payment.pix.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import kotlinx.coroutines.launch

class PixTrustListViewModel(application: Application) :
    WBaseViewModel(application) {

    private val netModel: PixNetModel = PixNetModel(application)

    val mPixTrustResp: MutableLiveData<PixTrustResp> = MutableLiveData()
    val mPixStatusResp: MutableLiveData<WBaseResp> = MutableLiveData()


    override fun loadData() {
    }

    fun getTrustList(startIndex: Int, pageSize: Int) {
        isLoading().value = true
        viewModelScope.launch {
            val resp = WalletNet.withContext(this, {
                netModel.getTrustList(startIndex, pageSize)
            })
            isLoading().value = false
            // A null result is not posted, so observers keep the previous value and only the
            // loading flag changes.
            if (resp != null) {
                mPixTrustResp.value = resp
            }
        }
    }

    fun setTrustStatus(isAdd: Boolean, key: String) {
        isLoading().value = true
        viewModelScope.launch {
            val resp = WalletNet.withContext(this, {
                netModel.modifyTrustInfo(isAdd, key)
            })
            isLoading().value = false
            if (resp != null) {
                mPixStatusResp.value = resp
            }
        }
    }

}
