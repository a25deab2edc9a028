/*
 * Sends a status request, and while the reply is 60201 schedules the same request again on the
 * main thread until the count runs out. A final reply goes to the caller's IPollResultCallback,
 * where 60200 counts as success so the caller can show the move-in tip. The cleared flag and the
 * handler tie the loop to the view model's life.
 */
package com.didi.payment.kycservice.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.kycservice.key.create.response.PollStatusResp
import com.didi.payment.kycservice.net.PixNetModel
import java.io.IOException

/**
 * The Pix key pages' view model base: the key requests, and the polling of a key's state while the
 * server still works on it (errno 60201): every [POLL_INTERVAL_MS], [MAX_POLL_COUNT] times at most,
 * counted in [pollCount]. Polling ends with the loading cleared.
 */
open class PollVM(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(application)
    private val handler = Handler(Looper.getMainLooper())
    private var cleared = false
    /**
     * Nothing here sets it back to 0, so a second polling continues from the count the first one
     * left unless the caller resets it.
     */
    var pollCount = 0

    fun getNetModel(): PixNetModel = netModel

    fun pollPixKeyStatus(keyType: Int, keyVal: String, pollType: Int, callback: IPollResultCallback) {
        netModel.pollPixKeyStatus(keyType, keyVal, pollType, object : WNetCallback<PollStatusResp>() {
            override fun onSuccess(value: PollStatusResp) {
                if (cleared) return
                // With MAX_POLL_COUNT at 5, replies 1 to 4 that say 60201 each post a retry and
                // the fifth ends the loop: 5 requests in all, with the last 60201 going to onFail.
                if (value.errno == STILL_GOING && ++pollCount < MAX_POLL_COUNT) {
                    handler.postDelayed({ pollPixKeyStatus(keyType, keyVal, pollType, callback) }, POLL_INTERVAL_MS)
                    return
                }
                isLoading().value = false
                if (value.errno == 0 || value.errno == HELD_ELSEWHERE) {
                    callback.onSuccess(value)
                } else {
                    callback.onFail(value)
                }
            }

            override fun onFailure(e: IOException?) {
                if (cleared) return
                isLoading().value = false
                callback.onFail(WBaseResp().onRequestFail())
            }
        })
    }

    override fun onCleared() {
        // Set before the posted retries are removed, so a reply already in flight also returns
        // without touching LiveData or the callback.
        cleared = true
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    companion object {
        const val STILL_GOING = 60201
        const val HELD_ELSEWHERE = 60200
        const val MAX_POLL_COUNT = 5
        const val POLL_INTERVAL_MS = 2000L
    }
}
