/*
 * Handles a request by reading its typeId and blockId query parameters and putting them, with the
 * FULL_KYC_EXTRA scene tag, into a Bundle sent toward the kyc_common route.
 */
package com.didi.payment.kycservice.router

import android.os.Bundle
import com.didi.drouter.api.a_2
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.kycservice.kyc.SignUpPageScene

class KycAddressRouterHandler: c {
    override fun handle(request: i, result: j) {
        val typeId = request.e().getQueryParameter("typeId")
        val blockId = request.e().getQueryParameter("blockId")
        a_2.a("wallet99://one/kyc_common").a(Bundle().apply {
            putString("scene", SignUpPageScene.FULL_KYC_EXTRA.sceneTag)
            // A missing typeId falls back to "1", while blockId is passed as is and may be null.
            putString("typeId", typeId ?: "1")
            putString("blockId", blockId)
        }).a(request.d())
    }
}
