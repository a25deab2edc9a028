/*
 * Drives a hub migration page by calling the network model and publishing the results as LiveData
 * for the page to observe. A successful account opening chains straight into a migration-result
 * request tagged "transferAccount", so the page receives pageData without asking for it. Each
 * request sets the inherited isLoading flag before it starts and clears it in every callback
 * branch. Failures surface as toasts, as the inherited isNetError flag, or as finishPage,
 * depending on which request failed.
 */
package com.didi.payment.wallet.global.hubMigration

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.wallet.global.exts.getString
import com.didi.payment.wallet.global.hubMigration.resp.DiFaceParamsResp
import com.didi.payment.wallet.global.hubMigration.resp.MigrationModel
import com.didi.payment.wallet.global.hubMigration.resp.MigrationResp
import com.didi.payment.wallet_ui.WalletToast
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import java.io.IOException

class MigrationVM(application: Application) : WBaseViewModel(application) {
    /**
     * One model instance per view model; every request below goes through it.
     */
    private var netModel = MigrationModel()
    /**
     * Does nothing, so nothing is fetched until the page calls one of the request methods.
     */
    override fun loadData() {
    }

    val pageData = MutableLiveData<MigrationResp.Data>()
    val diFaceParams = MutableLiveData<DiFaceParamsResp.Data>()
    /**
     * Set to true only when account opening fails and fromH5 is true.
     */
    val finishPage = MutableLiveData<Boolean>()

    //开户
    fun requestOpenAccount(fromH5: Boolean = false, sessionId: String?, ck: List<Int>?) {
        isLoading.value = true
        netModel.openAccount(sessionId, ck, object : k.a<WBaseResp?>() {
            override fun onSuccess(resp: WBaseResp?) {
                isLoading.value = false
                if (resp?.isValid == true) {
                    // Called with fromPoll false, so the loading flag is shown again and a failed
                    // result shows a toast.
                    requestMigrationResult(false, "transferAccount")
                } else {
                    WalletToast.toastFail(getApplication<Application>(), resp?.errmsg)
                    //开户失败是否结束页面
                    if (fromH5) {
                        finishPage.value = true
                    }
                }
            }

            // A network failure shows no toast here; it only closes the page when fromH5 is true.
            override fun onFailure(e: IOException?) {
                isLoading.value = false
                if (fromH5) {
                    finishPage.value = true
                }
            }

        })
    }

    //获取迁移数据
    fun requestMigrationResult(fromPoll: Boolean, source: String? = null) {
        // Poll calls leave isLoading alone so repeated polls don't show the loading state, though
        // success still sets it to false.
        if (!fromPoll) {
            isLoading.value = true
        }
        netModel.getMigrationResult(source, object : k.a<MigrationResp?>() {
            override fun onSuccess(resp: MigrationResp?) {
                isLoading.value = false
                if (resp?.isValid == true) {
                    resp.data?.let {
                        // Stamps the data so observers can tell a poll result from a first load.
                        it.fromPoll = fromPoll
                        pageData.value = it
                    }
                } else {
                    // Invalid poll responses are ignored silently; only a non-poll request shows
                    // the server message.
                    if (!fromPoll) {
                        WalletToast.toastFail(getApplication<Application>(), resp?.errmsg)
                    }
                }
            }

            override fun onFailure(e: IOException?) {
                isLoading.value = false
                // Set on every network failure, whether or not the call came from a poll.
                isNetError.value = true
            }
        })
    }

    //获取diface参数
    fun getDiFaceParams(scene: String?) {
        isLoading.value = true
        netModel.getDiFaceParams(scene, object : k.a<DiFaceParamsResp?>() {
            override fun onSuccess(resp: DiFaceParamsResp?) {
                isLoading.value = false
                if (resp?.isValid == true) {
                    diFaceParams.value = resp.data
                } else {
                    WalletToast.toastFail(getApplication<Application>(), resp?.errmsg)
                }
            }

            override fun onFailure(e: IOException?) {
                isLoading.value = false
                // Unlike the other two requests, a network failure here shows a generic
                // network-error toast.
                WalletToast.toastFail(getApplication<Application>(), this@MigrationVM.getString(R.string.pay_base_network_error))
            }
        }
        )
    }
}
