/*
 * Hands the activity on top of ActivityStackManager's stack to NavManager.openNavSetting, and does
 * nothing when the stack has no top activity.
 */
package com.didi.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didichuxing.map.maprouter.sdk.navi.NavManager
import com.didiglobal.driver.common.ActivityStackManager

class MapSettingRouterHandler : c {
    override fun handle(request: i, result: j) {
        ActivityStackManager.getInstance().topActivity?.let {
            NavManager.openNavSetting(it)
        }
    }
}
