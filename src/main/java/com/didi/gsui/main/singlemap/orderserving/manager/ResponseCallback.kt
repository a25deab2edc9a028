/*
 * Listener for BffCaller ability calls: a success result is cast to NBaseResponse and passed, with
 * its string as abilityName, to handleResponse.
 */
package com.didi.gsui.main.singlemap.orderserving.manager

import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

class ResponseCallback : ResponseListener<Any?> {
    override fun onSuccess(s: String?, obj: Any?) {
        handleResponse(s, obj as NBaseResponse?)
    }

    override fun onError(s: String?, nBaseResponse: NBaseResponse?) {
    }

    fun handleResponse(abilityName: String?, response: NBaseResponse?) {
    }
}
