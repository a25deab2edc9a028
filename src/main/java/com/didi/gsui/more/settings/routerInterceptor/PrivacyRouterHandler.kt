/*
 * On every routed request, hands the activity on top of ActivityStackManager's stack to
 * PrivacySdk.openPrivacySettings, without reading the request or result.
 */
package com.didi.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.privacysdk.PrivacySdk

class PrivacyRouterHandler : c {
    override fun handle(request: i, result: j) {
        PrivacySdk.openPrivacySettings(ActivityStackManager.getInstance().topActivity)
    }

}
