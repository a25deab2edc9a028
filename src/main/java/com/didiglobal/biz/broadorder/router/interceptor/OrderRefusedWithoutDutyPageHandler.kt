package com.didiglobal.biz.broadorder.router.interceptor

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didichuxing.driver.sdk.CountryUtils
import com.didiglobal.biz.broadorder.auorderappointmoderrefuse.AuOrderAppointModeRefuseFragment
import com.didiglobal.biz.broadorder.orderappointmoderefuse.OrderAppointModeRefuseFragment
import com.didiglobal.biz.broadorder.orderappointmoderefuse.OrderAppointModeRefuseFragmentV3
import com.didiglobal.driver.core.MmkvHelper

class OrderRefusedWithoutDutyPageHandler : c {

    override fun handle(request: i, result: j) {
        // The flag is written by OrderRefusedPresenter. It defaults to false when never written,
        // which picks the older pages.
        val f = if (isNewRejectPageEnabled()) {
            // 拒单页3.0
            OrderAppointModeRefuseFragmentV3()
        } else {
            // The Australia-specific page is used only when the 3.0 page is off.
            if (CountryUtils.isCountry("australia")) {
                AuOrderAppointModeRefuseFragment()
            } else {
                OrderAppointModeRefuseFragment()
            }
        }
        f.arguments = request.a
        result.a(f)
    }

    /**
     * 新拒单页总开关
     */
    private fun isNewRejectPageEnabled(): Boolean {
        return MmkvHelper.getBoolean("control_enter_page", "reject_enter_new_page", false)
    }
}
