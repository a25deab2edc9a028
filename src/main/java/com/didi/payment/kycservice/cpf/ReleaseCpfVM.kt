/*
 * Wraps the account check that ReleaseCpfActivity triggers. It sets loading, sends the name, birth
 * date and tax id from UserInfo through CpfNetModel, and publishes the outcome through LiveData
 * the activity observes. A success with errno 0 stores releaseId and posts the response. Any other
 * response posts its errmsg, and an IO failure flags a network error and shows a toast.
 */
package com.didi.payment.kycservice.cpf

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.payment.kycservice.cpf.response.CheckAccountResp
import com.didi.payment.kycservice.cpf.response.UserInfo
import com.didi.payment.kycservice.net.CpfNetModel
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import java.io.IOException

class ReleaseCpfVM(application: Application) : WBaseViewModel(application) {

    private val mNetModel = CpfNetModel(application)
    val mCheckAccountModel = MutableLiveData<CheckAccountResp>()
    val errorMsg = MutableLiveData<String>()
    /**
     * Empty until a successful check, and set to empty again when the response has no data or
     * releaseId.
     */
    var releaseId = ""

    override fun loadData() {
    }

    /**
     * 校验cpf对应的账户
     */
    fun checkCpfReleaseAccount(userInfo: UserInfo?) {
        isLoading().value = true
        mNetModel.checkCpfReleaseAccount(userInfo?.name, userInfo?.birth_date, userInfo?.tax_id, object : RpcService.Callback<CheckAccountResp> {
            override fun onSuccess(response: CheckAccountResp?) {
                isLoading().value = false
                // Only errno 0 counts as success. A non-zero errno, or a null response, posts
                // errmsg instead; that message is null when the response is null.
                if (response != null && response.errno == 0) {
                    releaseId = response.data?.releaseId ?: ""
                    mCheckAccountModel.value = response
                } else {
                    errorMsg.value = response?.errmsg
                }
            }

            override fun onFailure(exception: IOException) {
                isLoading().value = false
                // This flag makes the activity hide the fragment container and show the retry
                // view.
                isNetError().value = true
                getApplication<Application>().run {
                    WalletToastNew.showFailedMsg(this, resources?.getString(R.string.Others_APP_Network_exception_UfeG))
                }
            }
        })
    }
}
