package com.didiglobal.driver.gsui

import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.service_api.bridge.PageOpenerWrapper

class MsgCenterActivityRouterInterceptor : d {
    /**
     * The switch is read anew on every request, and each request makes exactly one of the two
     * calls on request.g().
     */
    override fun handle(request: i) {
        // When the switch is on, the Flutter message center page is opened instead of the routed one
        if (ApolloSwitches.getInstance().isFlutterMessageCenterToggle) {
            PageOpenerWrapper.getInstance().openPage(request.d(), "/message_center_page")
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
