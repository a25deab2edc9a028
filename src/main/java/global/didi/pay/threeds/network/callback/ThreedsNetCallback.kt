/*
 * Bridges the RPC layer's callback to a ThreedsNetCallback by unwrapping the nested result3Ds
 * payload. Each RPC outcome, whether a response or a transport failure, leads to exactly one call
 * on the callback: onSuccess with the data or onFailure with a ThreedsError.
 */
package global.didi.pay.threeds.network.callback

import android.util.Log
import com.didichuxing.foundation.rpc.h
import com.didichuxing.foundation.rpc.j
import com.didichuxing.foundation.rpc.k
import global.didi.pay.threeds.network.model.ThreedsCybsDataResponse
import global.didi.pay.threeds.network.model.ThreedsError
import global.didi.pay.threeds.network.model.ThreedsResponse
import java.io.IOException

/**
 * Adapts [callback] to an RPC callback: the 3DS data is passed on when both the outer and the
 * inner result report success, otherwise the reported error (or an unknown error) is passed on.
 */
fun getResponseCallback(callback: ThreedsNetCallback<ThreedsCybsDataResponse>): k.b<ThreedsResponse> {
    return object : k.b<ThreedsResponse> {
        override fun onSuccess(response: j<ThreedsResponse>?) {
            Log.i("Taylor", "onSuccess: ${response?.b()}")
            // Both errNo values must equal 0. A null body or null data makes a comparison false,
            // so that case falls through to the else branch.
            if (response != null
                && response.b()?.errNo == 0
                && response.b()?.data?.result3Ds?.errNo == 0) {
                // If result3Ds reports success but carries no data, the elvis branch reports
                // UNKNOWN_ERROR instead of calling onSuccess.
                response.b()?.data?.result3Ds?.data?.also {
                    callback.onSuccess(response.b()?.data?.result3Ds?.data!!)
                } ?: let {
                    Log.i("Taylor", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX1")
                    RuntimeException().printStackTrace()
                    callback.onFailure(ThreedsError.UNKNOWN_ERROR)
                }
            } else {
                // An error embedded in the result data is preferred. Because onFailure returns
                // Unit, the elvis fallback runs only when that error is absent.
                response?.b()?.data?.result3Ds?.data?.threedsError?.let {
                    callback.onFailure(response.b()?.data?.result3Ds?.data?.threedsError!!)
                } ?: callback.onFailure(ThreedsError.UNKNOWN_ERROR)

            }
        }

        /**
         * Transport failures carry no server error, so they always map to UNKNOWN_ERROR.
         */
        override fun onFailure(request: h?, e: IOException?) {
            Log.i("Taylor", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX2")
            Log.i("Taylor", "NET_ERROR: ${request?.b()}")
            e?.printStackTrace()
            callback.onFailure(ThreedsError.UNKNOWN_ERROR)
        }
    }
}
