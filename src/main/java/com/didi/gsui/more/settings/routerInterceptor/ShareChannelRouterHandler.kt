/*
 * On every routed request, calls BubbleManager2's show with the activity on top of
 * ActivityStackManager's stack, without reading the request or result.
 */
package com.didi.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.service_api.bubble.BubbleManager2

class ShareChannelRouterHandler : c {
    override fun handle(request: i, result: j) {
        BubbleManager2.getInstance().show(ActivityStackManager.getInstance().topActivity)
    }

}
