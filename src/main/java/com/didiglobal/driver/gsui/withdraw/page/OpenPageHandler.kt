/*
 * Serves page-open requests from Flutter. openPage reads router, h5_url and param from the
 * argument map and passes them to WebUtils. openPageWithCallback parses a JSON withdraw-management
 * payload, binds it to a WithdrawManageDialogV2, and forwards the dialog's events back through the
 * PageCallback.
 */
package com.didiglobal.driver.gsui.withdraw.page

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.util.GsonUtil
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.driver_uni_business.uniapi.page.api.PageOpenHandler
import com.didiglobal.driver.main.wallet.pojo.GetDriverWalletResponse
import com.didiglobal.driver.main.wallet.withdrawmanage.WithdrawManageDialogV2

open class OpenPageHandler : PageOpenHandler {
    @Suppress("UNCHECKED_CAST")
    override fun openPage(args: Map<String, Any>) {
        // The `as?` casts turn a missing or wrongly typed entry into null instead of throwing. The
        // generic types of param stay unchecked.
        val router = args["router"] as? String
        val h5Url = args["h5_url"] as? String
        val param = args["param"] as? Map<String, Any>
        // Without an application context, nothing opens.
        val context = DriverApplication.getInstance().applicationContext ?: return
        WebUtils.openPage(context, router, h5Url, param)
    }

    override fun openPageWithCallback(args: Map<String, Any>, callback: PageOpenHandler.PageCallback) {
        // With no current activity, the request is dropped and the callback never fires. args must
        // hold a String under "data", since a plain cast is used.
        val activity = ActivityStackManager.getInstance().currentActivity() ?: return
        val data = GsonUtil.getGson().fromJson(args["data"] as String, GetDriverWalletResponse.WithdrawManageData::class.java)
        DriverLogger.getInstance().logFile("Selected group to manage: ${data?.title}")
        val dialog = WithdrawManageDialogV2(activity)
        dialog.bindData(data, object : WithdrawManageDialogV2.WithdrawCallback {
            override fun onChannelSwitched(type: String?) {
                callback.onEvent(type)
            }

            // A confirmation reaches Flutter as the event "0", and a channel switch arrives as the
            // switched type string.
            override fun onConfirmed() {
                callback.onEvent("0")
            }
        })
    }
}
