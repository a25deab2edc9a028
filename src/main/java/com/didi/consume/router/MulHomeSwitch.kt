/*
 * Handles a route by building a biz_switch URI with the request's groupType and clearTop values,
 * then passing the request's d() value to the built URI's a().
 */
package com.didi.consume.router

import com.didi.drouter.api.a_2
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.base.utils.WalletCommonParamsUtil

class MulHomeSwitch : c {
    override fun handle(request: i, result: j) {
        val groupType = request.c("groupType")
        val clearTop = request.c("clearTop")
        // Brazil passenger clients win over global ones; otherwise the request's own scheme is
        // used, with taxis99OneTravel when it has none.
        val scheme = if (WalletCommonParamsUtil.isPassengerBrazilClient()) {
            "taxis99OneTravel"
        } else if (WalletCommonParamsUtil.isPassengerGlobalClient()) {
            "globalOneTravel"
        } else
            request.e().scheme ?: "taxis99OneTravel"
        val typeUri = a_2.a("$scheme://one/biz_switch?groupType=$groupType&clearTop=$clearTop")
        typeUri.a(request.d())
    }
}
