/*
 * Routes to the about page only when the remote about-page toggle allows it: it opens
 * "/about_page" with request.d(), then calls g().b(); otherwise it only calls g().a().
 */
package com.didiglobal.driver.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.service_api.bridge.PageOpenerWrapper

class AboutRouterInterceptor : d {

    override fun handle(request: i) {
        if (ApolloSdk.getToggle("global_driver_flutter_person_center_about_toggle").allow()) {
            PageOpenerWrapper.getInstance().openPage(request.d(), "/about_page")
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
