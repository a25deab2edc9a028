/*
 * Decides where a route request for the personal screen goes: with the Flutter profile switch on,
 * it opens a profile page itself and ends with b() on request.g(); otherwise it calls a() on
 * request.g().
 */
package com.didiglobal.driver.main

import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didiglobal.biz_flutter.profile.ProfileRouteHandler
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.service_api.bridge.PageOpenerWrapper

/**
 * PersonalActivity 路由拦截器，用于处理 PersonalActivity 的替换
 * 如果 apollo pass，则不再拉起PersonalActivity，而是直接拉起Profile页面
 */
class PersonalActivityRouterInterceptor : d {
    override fun handle(request: i) {
        if (ApolloSwitches.getInstance().isFlutterProfileToggle) {
            // Under the new home the path comes from ProfileRouteHandler; otherwise the fixed
            // "/profile_page" path is used.
            if (HomeRevisionHelper.isNewHomeSelected()) {
                PageOpenerWrapper.getInstance().openPage(request.d(), ProfileRouteHandler.routePath)
            } else {
                PageOpenerWrapper.getInstance().openPage(request.d(), "/profile_page")
            }
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
