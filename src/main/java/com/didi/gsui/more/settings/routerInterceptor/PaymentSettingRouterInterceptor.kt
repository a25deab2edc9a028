/*
 * Reads the Apollo toggle on every request. When it is allowed, it opens "/payment_setting_page"
 * through PageOpenerWrapper and calls b() on the request's g(). Otherwise it calls a() and opens
 * nothing.
 */
package com.didi.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.service_api.bridge.PageOpenerWrapper

class PaymentSettingRouterInterceptor : d {
    override fun handle(request: i) {
        if (ApolloSdk.getToggle("global_driver_flutter_person_center_pay_type_toggle").isAllowed) {
            PageOpenerWrapper.getInstance().openPage(request.d(), "/payment_setting_page")
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
