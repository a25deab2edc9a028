package com.didiglobal.driver.gsui.router.interceptor.ordersetting

import com.didi.drouter.router.d
import com.didi.drouter.router.i

class OrderSettingInterceptor : d {

    override fun handle(request: i) {
        // Every request passes this route and its own bundle to request.g().a, with no condition
        // checked.
        request.g().a("unidriver://menu/goHomeSetting", request.a)
    }
}
