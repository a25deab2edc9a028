/*
 * Handles a router request by uploading a call action record for the push id and then dialing the
 * "phone" extra. Nothing happens when the context is missing or belongs to an activity that is
 * finishing or destroyed.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

class SFCallHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        // The record is uploaded before the phone check, so it is sent even when no number is
        // given.
        SafetyToolkitApi.uploadDriverRecord(
            AppInfoProxy.getInstance().appKey, params?.getString("push_id"), RouterAction.CALL.code
        )

        val phone = params?.getString("phone")
        if (phone.isNullOrEmpty()) {
            return
        }

        // Dialing needs an activity; with any other context the record is still uploaded but no
        // call is placed.
        if (context is Activity) {
            AppInfoUtil.callPhone(context, phone)
        }
    }

}
