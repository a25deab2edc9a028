/*
 * Drives the create and migrate-in flows for a Pix key and turns each server reply into LiveData
 * signals that the screen observes. createPixKey and migrateIn each send one request, and the
 * reply's errno picks the outcome: 0 opens the result page, 60200 shows the migrate tip, 60204
 * opens the verify page, 60201 starts polling through doPoll, and any other value shows errmsg as
 * a toast. Both flows first copy the reply's resultData into the shared resultPageData, along with
 * its kycStatus and faceStatus. The result page therefore reads what the latest reply sent.
 */
package com.didi.payment.kycservice.key.create

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.kycservice.key.create.response.PixKeyCreateResp
import com.didi.payment.kycservice.key.create.response.PollStatusResp
import com.didi.payment.kycservice.kyc.response.MigrateTipData
import com.didi.payment.kycservice.kyc.response.PixKeyMigrateInResp
import com.didi.payment.kycservice.kyc.response.ResultPageData
import com.didi.payment.kycservice.utils.IPollResultCallback
import com.didi.payment.kycservice.utils.PollVM
import unnamed.OrderShowViewPresenterV2
import java.io.IOException

/**
 * Inherits isLoading, getNetModel, pollCount and pollPixKeyStatus from PollVM, and both flows
 * below rely on them.
 */
class PixKeyCreateVM(application: Application) : PollVM(application) {
    /**
     * Holds the last key passed to createPixKey; migrateIn leaves both fields unchanged.
     */
    var keyType = 1
    var keyVal = ""

    /**
     * Set from each reply's data before errno is checked, so it can also hold data from an error
     * reply; it stays as it was if the reply carried no data.
     */
    var resultPageData: ResultPageData? = null
    //创建还是迁移入的时候点击的身份验证  0创建的时候  1迁移入的时候
    var checkCodePageSrcFrom = 0

    /**
     * Each of these is written with .value, which LiveData only allows on the main thread, so the
     * network and poll callbacks must arrive there.
     */
    val showMigrateTipLD = MutableLiveData<MigrateTipData?>()
    val showVerifyPageLD = MutableLiveData<Boolean>()
    val showResultPageLD = MutableLiveData<Boolean>()
    val showKeyListPageLD = MutableLiveData<Boolean>()
    val showToastLD = MutableLiveData<String?>()

    fun createPixKey(keyType: Int, keyVal: String) {
        this.keyType = keyType
        this.keyVal = keyVal
        getNetModel().createPixKey(
            keyType,
            keyVal,
            object : WNetCallback<PixKeyCreateResp>() {
                override fun onStart() {
                    super.onStart()
                    isLoading().value = true
                    // Resets the shared poll counter so that a 60201 reply starts polling from
                    // zero.
                    pollCount = 0
                }

                override fun onSuccess(response: PixKeyCreateResp) {
                    super.onSuccess(response)
                    // Copying happens before the errno branch, so the status fields are filled
                    // whichever page opens next.
                    response.data?.let {
                        resultPageData = it.resultData
                        resultPageData?.kycStatus = it.kycStatus
                        resultPageData?.faceStatus = it.faceStatus
                    }
                    when (response.errno) {
                        0 -> {
                            isLoading().value = false
                            showResultPageLD.value = true
                        }
                        60200 -> {
                            isLoading().value = false
                            showMigrateTipLD.value = response.data?.migrateTipData
                        }
                        60201 -> {
                            // Loading stays on here because doPoll takes over with pollType 1.
                            doPoll(keyType, keyVal, 1)
                        }
                        60204 -> {
                            isLoading().value = false
                            // Marks the verify page as opened from create; migrateIn sets 1
                            // instead.
                            checkCodePageSrcFrom = 0
                            showVerifyPageLD.value = true
                        }
                        //其他错误
                        else -> {
                            isLoading().value = false
                            showToastLD.value = response.errmsg
                            // Only key types 3 and 2 are reported, so type 1 just gets the toast.
                            if (keyType == 3) {
                                OrderShowViewPresenterV2.ProcessOrderCallback.reportCreateFailKeyType3(response.errno)
                            } else if (keyType == 2) {
                                OrderShowViewPresenterV2.ProcessOrderCallback.reportCreateFailKeyType2(response.errno)
                            }
                        }
                    }
                }

                override fun onFailure(e: IOException?) {
                    super.onFailure(e)
                    // A network failure only clears loading, with no toast and no page change.
                    isLoading().value = false
                }
            }
        )
    }

    fun migrateIn(keyType: Int, keyVal: String) {
        getNetModel().reqPixKeyMigrateIn(
            keyType,
            keyVal,
            object : WNetCallback<PixKeyMigrateInResp>() {
                override fun onStart() {
                    isLoading().value = true
                    pollCount = 0
                }

                override fun onFailure(e: IOException?) {
                    super.onFailure(e)
                    isLoading().value = false
                }

                override fun onSuccess(response: PixKeyMigrateInResp) {
                    super.onSuccess(response)
                    response.data?.let {
                        resultPageData = it.resultData
                        resultPageData?.faceStatus = it.faceStatus
                        resultPageData?.kycStatus = it.kycStatus
                    }
                    when {
                        // Uses the same outcomes as createPixKey, but polls with pollType 2 and
                        // sets the verify source to 1.
                        response.errno == 60201 -> {
                            doPoll(keyType, keyVal, 2)
                        }
                        response.errno == 60204 -> {
                            isLoading().value = false
                            checkCodePageSrcFrom = 1
                            showVerifyPageLD.value = true
                        }
                        response.errno == 0 -> {
                            isLoading().value = false
                            showResultPageLD.value = true
                        }
                        else -> {
                            isLoading().value = false
                            showToastLD.value = response.errmsg
                            if (keyType == 3) {
                                OrderShowViewPresenterV2.ProcessOrderCallback.reportMigrateInFailKeyType3(response.errno)
                            } else if (keyType == 2) {
                                OrderShowViewPresenterV2.ProcessOrderCallback.reportMigrateInFailKeyType2(response.errno)
                            }
                        }
                    }
                }
            }
        )
    }

    // pollType: 1 after creating, 2 after migrating in
    private fun doPoll(keyType: Int, keyVal: String, pollType: Int) {
        pollPixKeyStatus(
            keyType,
            keyVal,
            pollType,
            object : IPollResultCallback {
                override fun onSuccess(response: PollStatusResp) {
                    // A 60200 during polling leads to the migrate tip, just as a direct reply with
                    // that errno would.
                    if (60200 == response.errno) {
                        isLoading().value = false
                        showMigrateTipLD.value = response.data?.migrateTipData
                    } else {
                        when (pollType) {
                            2 -> showResultPageLD.value = true
                            1 -> {
                                // Only the create flow marks keyStatus true; if resultPageData is
                                // null the safe call skips this and the page still opens.
                                resultPageData?.keyStatus = true
                                showResultPageLD.value = true
                            }
                        }
                    }
                }

                override fun onFail(response: WBaseResp) {
                    // A failed poll shows the reply's errmsg as a toast.
                    showToastLD.value = response.errmsg
                }
            }
        )
    }

    /**
     * Nothing is loaded up front; work begins only when createPixKey or migrateIn is called.
     */
    override fun loadData() {
    }
}
