/*
 * Uploads a dashcam action record for the push id, then opens the page at the "url" extra through
 * ActivityHelper.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

/**
 * 行车记录仪详情页
 */
class SFDashcamHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        // A null context, or an activity that is finishing or destroyed, ends the request before
        // anything is uploaded or opened.
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        SafetyToolkitApi.uploadDriverRecord(
            AppInfoProxy.getInstance().appKey, params?.getString("push_id"), RouterAction.DASHCAM.code
        )

        // The url is not checked here, so a null or empty value is handed straight to openPage.
        val url = params?.getString("url")
        ActivityHelper.getInstance().openPage(context, url)
    }

}
