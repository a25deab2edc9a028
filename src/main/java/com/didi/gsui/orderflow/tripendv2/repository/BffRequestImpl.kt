/*
 * Implements RequestClient on top of BffCaller. request turns the parameter map into
 * BffCaller.Param entries and wraps one callWithList call in a Maybe. That Maybe subscribes on the
 * io scheduler and delivers on the Android main thread. Because sendRequest runs inside the
 * Maybe.create lambda, each subscription sends a new call. Response JSON is parsed with Gson into
 * the requested class.
 */
package com.didi.gsui.orderflow.tripendv2.repository

import com.didiglobal.driver.core.app.DriverStatus
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.MaybeSource

class BffRequestImpl : RequestClient {

    override fun <T> request(serviceId: String, params: Map<String, Any>, clazz: Class<T>): Maybe<T> {
        val bffParams = ArrayList<BffCaller.Param>()
        if (!params.isEmpty()) {
            for ((key, value) in params) {
                bffParams.add(BffCaller.Param(key, value))
            }
        }
        return Maybe.create(MaybeOnSubscribe<T> { emitter -> sendRequest(serviceId, bffParams, clazz, emitter) })
                .compose { applySchedulers(it) }
    }

    private fun <T> sendRequest(serviceId: String, bffParams: ArrayList<BffCaller.Param>, clazz: Class<T>, emitter: MaybeEmitter<T>) {
        BffCaller.getInstance().callWithList(serviceId, object : ResponseListener<String> {
            override fun onSuccess(tag: String?, json: String?) {
                if (json != null) {
                    try {
                        val result = Gson().fromJson<T>(json, clazz)
                        // Only parsed results that are NBaseResponse are emitted; any other type
                        // ends as an empty completion.
                        if (result is NBaseResponse) {
                            emitter.onSuccess(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse failure reaches the subscriber only when DriverStatus.isReady()
                        // is true; otherwise the Maybe completes empty.
                        if (DriverStatus.isReady()) {
                            emitter.onError(e)
                        }
                    }

                }
                // Runs after every success path, but a Maybe ignores it once onSuccess or onError
                // has fired. It therefore only takes effect for null JSON, non-NBaseResponse
                // results or swallowed parse errors.
                emitter.onComplete()
            }

            override fun onError(reqTag: String?, error: NBaseResponse?) {
                val errMsg = error?.errmsg
                // When error or errmsg is null, the message names the service instead.
                emitter.onError(Exception(errMsg ?: "$serviceId return empty response"))
            }
        }, bffParams)
    }

    private fun <T> applySchedulers(observable: Maybe<T>): MaybeSource<T> {
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

}
