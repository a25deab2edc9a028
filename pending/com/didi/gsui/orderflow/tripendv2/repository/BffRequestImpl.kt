package com.didi.gsui.orderflow.tripendv2.repository

import com.didiglobal.driver.core.app.DriverStatus
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import io.reactivex.g
import io.reactivex.h
import io.reactivex.j
import io.reactivex.k

class BffRequestImpl : RequestClient {

    override fun <T> request(serviceId: String, params: Map<String, Any>, clazz: Class<T>): g<T> {
        val bffParams = ArrayList<BffCaller.Param>()
        // An empty map yields an empty parameter list, and the request is still sent.
        if (!params.isEmpty()) {
            for ((key, value) in params) {
                bffParams.add(BffCaller.Param(key, value))
            }
        }
        return g.a(j<T> { emitter -> sendRequest(serviceId, bffParams, clazz, emitter) })
                .a { applySchedulers(it) }
    }

    private fun <T> sendRequest(serviceId: String, bffParams: ArrayList<BffCaller.Param>, clazz: Class<T>, emitter: h<T>) {
        BffCaller.getInstance().callWithList(serviceId, object : ResponseListener<String> {
            override fun onSuccess(tag: String?, json: String?) {
                if (json != null) {
                    try {
                        // clazz gives Gson the target type, since T is erased at runtime.
                        val result = Gson().fromJson<T>(json, clazz)
                        // A parsed result that is not an NBaseResponse is dropped and never handed
                        // to the emitter.
                        if (result is NBaseResponse) {
                            emitter.a(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The parse exception reaches the emitter only while
                        // DriverStatus.isReady() is true; otherwise it is only printed.
                        if (DriverStatus.isReady()) {
                            emitter.a(e)
                        }
                    }

                }
                // Runs after every success callback, including a null body or a failed parse.
                emitter.a()
            }

            override fun onError(reqTag: String?, error: NBaseResponse?) {
                val errMsg = error?.errmsg
                // A null error or null errmsg falls back to a message naming the service, e.g.
                // "driver/dPutBlackList return empty response".
                emitter.a(Exception(errMsg ?: "$serviceId return empty response"))
            }
        }, bffParams)
    }

    private fun <T> applySchedulers(observable: g<T>): k<T> {
        return observable
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
    }

}
