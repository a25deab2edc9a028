/*
 * Runs the channel setting request in viewModelScope, so it is cancelled together with the view
 * model. A non-null result is published to mPixSettingLiveData for the activity to observe.
 */
package com.didi.payment.pix.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import kotlinx.coroutines.launch

class PixSettingListViewModel(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(application);

    var mPixSettingLiveData = MutableLiveData<PixSettingListResp>()

    override fun loadData() {
        isLoading().value = true
        viewModelScope.launch {
            val resp = WalletNet.withContext(this, { netModel.getChannelSettingInfo() })
            // Cleared before the null check, so loading ends whether or not a response came back.
            isLoading().value = false;
            // A null response leaves the previous value in place and notifies no observer.
            if (resp != null) {
                mPixSettingLiveData.value = resp!!
            }
        }
    }
}
