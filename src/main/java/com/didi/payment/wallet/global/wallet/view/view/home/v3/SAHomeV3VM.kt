/*
 * Loads the v3 home page info each time loadData is called and publishes it through homeInfo; the
 * request runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.wallet.global.wallet.view.view.WalletHomePageModel
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HomePageInfo

import kotlinx.coroutines.launch

class SAHomeV3VM(application: Application) : WBaseViewModel(application) {

    val homeInfo = MutableLiveData<HomePageInfo>()
    private val netModel = WalletHomePageModel(application)

    override fun loadData() {
        viewModelScope.launch {
            val resp = WalletNet.withContext(this, {
                netModel.getHomePageV3Info("2")
            })
            // A null response leaves homeInfo unchanged; otherwise its data, which may itself be
            // null, replaces the current value.
            resp?.let {
                homeInfo.value = it.data
            }
        }
    }

}
