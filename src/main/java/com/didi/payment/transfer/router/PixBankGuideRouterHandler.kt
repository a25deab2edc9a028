/*
 * Forwards a router request to the bank transfer page with a disable-tips payload. If the incoming
 * request has an extra under intent_param_key_disable_tips, that object is passed on unchanged.
 * Otherwise a TransChannelResp.DisableTips is filled from the URI query parameters. The outgoing
 * request carries the payload under the same key in both cases, so the target page reads one key.
 */
package com.didi.payment.transfer.router

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.transfer.channels.TransChannelResp
import com.didi.payment.transfer.constants.TransferContants
import java.io.Serializable

class PixBankGuideRouterHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        val disableTips: Serializable? = if (request.e("intent_param_key_disable_tips") != null) {
            request.e("intent_param_key_disable_tips")
        } else {
            // Android's getQueryParameter returns null for an absent key, so any missing parameter
            // leaves the matching field null.
            TransChannelResp.DisableTips().apply {
                title = request.uri.getQueryParameter("title")
                content = request.uri.getQueryParameter("content")
                confirmButton = request.uri.getQueryParameter("confirm_button")
                confirmLink = request.uri.getQueryParameter("confirm_button_link")
                cancelButton = request.uri.getQueryParameter("cancel_button")
                kycStatus = request.uri.getQueryParameter("user_kyc_status")
            }
        }

        // The target URL comes from TransferContants.Router.getRouteUrl, and the page is started
        // with the incoming request's context.
        val routeUrl = TransferContants.Router.getRouteUrl("/transfertobank")
        DRouter.build(routeUrl)
                .putExtra("intent_param_key_disable_tips", disableTips)
                .start(request.context)
    }
}
