/*
 * Maps the outcome of an order-grab attempt to the text shown to the driver. A null response or an
 * unrecognised response type gives a generic failure string. OrderStrived and OrderCancelled
 * responses give fixed strings. A StriveOrderResult supplies its own server text.
 */
package com.didiglobal.biz.broadorder.notice

import com.didichuxing.driver.broadorder.model.OrderCancelled
import com.didichuxing.driver.broadorder.model.OrderStrived
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse

/**
 * 抢单结果的提示文案映射。
 */
object OrderGrabMessages {

    fun resolveMessage(order: BroadOrder?, response: NBaseResponse?): String {
        // Only an order whose mIsZhipaiOrder equals 1 uses the jiedan_fail wording; a null order
        // falls back to grab_fail.
        val isZhipaiOrder = order != null && order.mIsZhipaiOrder == 1
        if (response == null) {
            return TextUtil.getString(
                DriverApplication.getInstance(),
                if (isZhipaiOrder) R.string.jiedan_fail else R.string.grab_fail
            )
        }

        if (response is OrderStrived) {
            return TextUtil.getString(
                DriverApplication.getInstance(),
                R.string.driver_sdk_main_order_order_grabed
            )
        }

        if (response is OrderCancelled) {
            return TextUtil.getString(
                DriverApplication.getInstance(),
                R.string.driver_sdk_main_order_order_canceled
            )
        }

        return if (response is StriveOrderResult) {
            // A non-blank errmsg wins; otherwise title is used, and a null title gives an empty
            // string, so the returned text can be empty.
            val errmsg = response.errmsg ?: ""
            if (TextUtil.isBlank(errmsg)) response.title ?: "" else errmsg
        } else {
            TextUtil.getString(
                DriverApplication.getInstance(),
                if (isZhipaiOrder) R.string.jiedan_fail else R.string.grab_fail
            )
        }
    }
}
