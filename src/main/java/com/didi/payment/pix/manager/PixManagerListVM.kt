/*
 * Fetches the Pix key management list and exposes it through LiveData. Each loadData call starts
 * one request through PixNetModel. The callback sets the loading flag to true on start and false
 * on completion. On success it posts the response's data; on failure it posts null and logs the
 * error.
 */
package com.didi.payment.pix.manager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import com.didi.payment.ut.log.FinLogUT
import java.io.IOException

class PixManagerListVM(application: Application) : WBaseViewModel(application) {
    private val netModel = PixNetModel(application)
    val pixKeyListData = MutableLiveData<PixManagerEntity?>()
    override fun loadData() {
        netModel.getPixManagerListData(object : WNetCallback<PixManagerEntityResp>() {
            override fun onStart() {
                isLoading().setValue(true)
            }

            override fun onComplete() {
                isLoading().setValue(false)
            }

            override fun onSuccess(value: PixManagerEntityResp) {
                super.onSuccess(value)
                pixKeyListData.value = value.data
            }

            override fun onFailure(e: IOException?) {
                super.onFailure(e)
                // Posting null on failure means observers see an empty result rather than keep the
                // last list, so they should treat null as "no data to show".
                pixKeyListData.value = null
                FinLogUT.logErrorAndTask("fin_PixManagerListVM_loadData_home_filed", e)
            }
        })
    }
}
