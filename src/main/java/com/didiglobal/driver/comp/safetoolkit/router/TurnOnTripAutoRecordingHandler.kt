/*
 * Turns on automatic trip voice recording through SafetyToolkitApi when the request carries a
 * non-empty "oid" extra; without one nothing happens and no record is uploaded.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.text.TextUtils
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi

/**
 * 开启行程录音
 */
class TurnOnTripAutoRecordingHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        // oid 打开自动录音功能
        val params = request.extra
        val oid = params?.getString("oid")
        // The oid only gates the call and is not passed on; the second argument is null.
        if (!TextUtils.isEmpty(oid)) {
            // 设置oid自动录音功能
            SafetyToolkitApi.setAutoVoiceConfigQuiet(true, null)
        }
    }

}
