/*
 * Routes to the preference page only when the remote settings toggle allows it, opening
 * "/preference_page" through Nacho with the application context, then calling g().b(); otherwise
 * it only calls g().a().
 */
package com.didiglobal.driver.gsui.more.settings.routerInterceptor

import android.content.Context
import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didi.flutter.nacho.Nacho
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication

class SettingsRouterInterceptor : d {
    override fun handle(request: i) {
        val toggle = ApolloSdk.getToggle("global_driver_flutter_person_center_settings_toggle",false)
        if (toggle.allow()){
            Nacho.getInstance().openPage(DriverApplication.getInstance().application as Context,"/preference_page")
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
