/*
 * Uploads a contact-page action record for the push id in the extras, then asks SafetyRouter to
 * open the contact page with the request context. Both steps are skipped when the context is
 * missing or belongs to a finishing or destroyed activity.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.safetoolkit.business.router.SafetyRouter
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

class SFContactPageHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        SafetyToolkitApi.uploadDriverRecord(
            AppInfoProxy.getInstance().appKey, params?.getString("push_id"), RouterAction.CONTACT_PAGE.code
        )

        // Unlike the call handler, any context type is passed on here, not only an activity.
        SafetyRouter.getInstance().openContactPage(context)
    }

}
