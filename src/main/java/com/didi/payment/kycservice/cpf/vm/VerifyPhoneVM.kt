/*
 * Runs the account phone check for the verify-phone screen and reports the result through LiveData
 * that the screen observes. checkAccountPhone sets isLoading and calls CpfNetModel. When a reply
 * comes back, it clears the loading flag and routes the reply: errno 0 goes to mCheckPhoneModel,
 * and any other errno goes to mNoApproveData. On a network failure it sets isNetError and shows a
 * toast.
 */
package com.didi.payment.kycservice.cpf.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.payment.kycservice.cpf.response.CheckAccountPhoneResp
import com.didi.payment.kycservice.net.CpfNetModel
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import java.io.IOException

class VerifyPhoneVM(application: Application) : WBaseViewModel(application) {

    private val mNetModel = CpfNetModel(application)
    val mCheckPhoneModel = MutableLiveData<CheckAccountPhoneResp>()
    val mNoApproveData = MutableLiveData<CheckAccountPhoneResp>()
    val mVerifyEnable = MutableLiveData<Boolean>()

    override fun loadData() {

    }

    fun checkAccountPhone(phone: String?, name: String?) {
        isLoading.value = true
        mNetModel.checkAccountPhone(phone,name,object : k.a_2<CheckAccountPhoneResp> {
            override fun onSuccess(result: CheckAccountPhoneResp?) {
                isLoading.value = false
                // This is set back to true on every reply before the errno check, so only errno
                // 58008 leaves it false. For example, errno 0 or errno 1 both give true.
                mVerifyEnable.value = true
                // A null result has a null errno, so it takes the else branch, and mNoApproveData
                // receives null.
                if(result?.errno == 0){
                    mCheckPhoneModel.value = result
                }else{
                    if(result?.errno == 58008){
                        mVerifyEnable.value = false
                    }
                    mNoApproveData.value = result
                }
            }

            override fun onFailure(e: IOException?) {
                isLoading.value = false
                isNetError.value = true
                WalletToastNew.showFailedMsg(getApplication(), getApplication<Application>().resources?.getString(R.string.Others_APP_Network_exception_UfeG))
            }
        })

    }
}
