/*
 * Handles a route by passing request.a to DialogUtils.dispatchBundle with no callback, leaving
 * result untouched.
 */
package com.didiglobal.driver.gsui.router.interceptor.dialog

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.core.support.util.dialog.DialogUtils

class DialogRequestHandler : c {

    override fun handle(request: i, result: j) {
        DialogUtils.dispatchBundle(request.a)
    }
}
