/*
 * Runs face verification for a router request: inputs come from the request extras, the check goes
 * through OrderShowViewPresenterV2, and its code and message are written back to the router
 * result. For the accountToTransfer scene, a completed check also opens a migration result page.
 */
package com.didi.payment.wallet.global.router

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterHelper
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didichuxing.diface.DiFaceParam
import com.didichuxing.diface.OrderShowViewPresenterV2

class FaceVerifyHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        val context = request.context
        val extra = request.extra
        val bizCode = extra.getInt("bizCode")
        val sessionId = extra.getString("sessionId")
        val scene = extra.getString("scene")
        val signAgreements = extra.getIntegerArrayList("signAgreements")
        val faceSessionId = extra.getString("faceSessionId")
        // The token comes from WalletCommonParamsUtil for the request's context, while sessionId
        // and bizCode are passed through from the extras.
        val param = DiFaceParam().apply {
            this.sessionId = sessionId
            this.bizCode = bizCode
            this.token = WalletCommonParamsUtil.getToken(context)
        }
        // The callback fills the result only when faceResult is non-null, and result, session_id
        // and msg are all set before the request is released.
        OrderShowViewPresenterV2.verify(param) { faceResult ->
            faceResult?.let { faceResult ->
                result.putExtra("result", faceResult.code)
                result.putExtra("session_id", sessionId)
                result.putExtra("msg", faceResult.msg)
            }

            // Release comes after the extras are written so the caller receives them, and it runs
            // even when faceResult is null.
            RouterHelper.release(request)
            // Navigation follows only for a non-null result whose code is not 102, and
            // faceSessionId and signAgreements pass through unchanged from the incoming extras.
            if (faceResult != null && faceResult.code != 102) {
                if (scene == "accountToTransfer") {
                    DRouter.build("exampleapp://router.example/hub_migration_result")
                        .putExtra("scene", scene)
                        .putExtra("faceSessionId", faceSessionId)
                        .putIntegerArrayList("signAgreements", signAgreements)
                        .start(context)
                }
            }
        }
    }
}
