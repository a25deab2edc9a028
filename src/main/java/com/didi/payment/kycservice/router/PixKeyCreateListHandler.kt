/*
 * Handles a request by reading its source query parameter and putting it, with the CHOOSE_KEY_TYPE
 * scene tag, into a Bundle sent toward the kyc_common route.
 */
package com.didi.payment.kycservice.router

import android.os.Bundle
import com.didi.drouter.api.a_2
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.kycservice.kyc.SignUpPageScene

class PixKeyCreateListHandler: c {

    override fun handle(request: i, result: j) {
        // A missing source becomes an empty string rather than null.
        val source = request.e().getQueryParameter("source") ?: ""
        a_2.a("wallet99://one/kyc_common").a(Bundle().apply {
            putString("scene", SignUpPageScene.CHOOSE_KEY_TYPE.sceneTag)
            putString("source", source)
        }).a(request.d())
    }
}
