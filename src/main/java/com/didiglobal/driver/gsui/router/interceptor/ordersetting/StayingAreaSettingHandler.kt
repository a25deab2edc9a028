/*
 * Opens OrderSettingActivityV2 on its staying-area settings page. The value from request.d() is
 * used as the launching Context, and the page type is passed under the key "PARAM_PAGE_TYPE".
 */
package com.didiglobal.driver.gsui.router.interceptor.ordersetting

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingActivityV2

class StayingAreaSettingHandler : c {

    override fun handle(request: i, result: j) {
        val context = request.d()
        val intent = Intent(context, OrderSettingActivityV2::class.java)
        intent.putExtra("PARAM_PAGE_TYPE", "PARAM_PAGE_TYPE_STAYING_AREA_SETTING")
        // A non-Activity Context has no task for the new activity to join, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.let { ActivityCompat.startActivity(it, intent, null) }
    }
}
