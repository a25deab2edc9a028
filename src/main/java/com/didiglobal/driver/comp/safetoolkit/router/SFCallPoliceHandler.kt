/*
 * Uploads a call-police action record for the push id, then opens SFEmergencyActivity with the
 * "phone" extra passed on as "emergency_phone". A missing context or a finishing or destroyed
 * activity ends the request before anything happens. An empty phone ends it only after the record
 * has been uploaded.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.emergency.SFEmergencyActivity
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

class SFCallPoliceHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        SafetyToolkitApi.uploadDriverRecord(
            AppInfoProxy.getInstance().appKey, params?.getString("push_id"), RouterAction.CALL_POLICE.code
        )

        val phone = params?.getString("phone")
        if (phone.isNullOrEmpty()) {
            return
        }
        val args = bundleOf("emergency_phone" to phone)

        val intent = Intent(context, SFEmergencyActivity::class.java)
        intent.putExtras(args)
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to launch into.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
