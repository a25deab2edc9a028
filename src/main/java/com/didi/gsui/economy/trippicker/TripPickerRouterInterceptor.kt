/*
 * Branches on SwitchController's enabled flag each time handle receives a request.
 */
package com.didi.gsui.economy.trippicker

import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didichuxing.driver.sdk.app.SwitchController
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

class TripPickerRouterInterceptor : d {

    override fun handle(routerRequest: i) {
        // When disabled, it records an event and shows a long toast before calling b() on g();
        // otherwise it calls a() on g().
        if (!SwitchController.getInstance().isEnabled) {
            OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_online_popup_sw")
            ToastUtils.showLongResToast(R.string.GDriver_car_Order_view_MWOF)
            routerRequest.g().b()
        } else {
            routerRequest.g().a()
        }
    }
}
