/*
 * A router handler with an empty handle method. Requests routed here change nothing and fill no
 * Result.
 */
package com.didi.payment.kycservice.handler

import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result

class KycCreateAccountHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {

    }
}
