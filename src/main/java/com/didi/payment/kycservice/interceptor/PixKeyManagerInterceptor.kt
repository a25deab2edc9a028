/*
 * Intercepts a router request and then lets the Pix A/B flag from loadPixAB decide which Pix key
 * manager page to open. Both pages are started with the request's own context.
 */
package com.didi.payment.kycservice.interceptor

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request
import com.didi.payment.wallet.global.utils.loadPixAB

class PixKeyManagerInterceptor : IRouterInterceptor {
    override fun handle(request: Request) {

        request.g().b()

        loadPixAB(request.context) { isNewPixKeyPage ->
            if (isNewPixKeyPage) {
                DRouter.build("xx://one/pix_new_manager")
                    .start(request.context)
            } else {
                DRouter.build("99pay://one/new_pix_key_manager")
                    .start(request.context)
            }
        }

    }
}
