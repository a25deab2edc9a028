/*
 * Shows an SFDetailDialog on the request's activity. A missing or non-activity context does
 * nothing, and no action record is uploaded.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didiglobal.driver.comp.safetoolkit.SFDetailDialog

class SFDetailDialogHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context = request.context
        if (context is Activity) {
            SFDetailDialog(context).show()
        }
    }

}
