/*
 * Routes numbered hybrid-bridge commands to PaySecureSdk: command 1 opens the verify dialog, 2 and
 * 3 open the safe keyboard, and 4 fetches a pay token. Each call gets a fresh
 * PaySecureFaceVerifier for face checks and a callback that answers the page with the command
 * number as result_code. Any other command value does nothing and never answers the callback.
 */
package com.didiglobal.driver.gsui.paysecure

import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didi.onehybrid.bridge.JsCallback
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.service_api.bridge.HybridHandler

@AutoRegister
internal class PaySecureDispatcher : HybridHandler {
    override fun handle(command: Int,
                        scene: String,
                        notifyKey: String?,
                        notifyHit: String?,
                        cacheKey: String?,
                        callback: JsCallback?) {
        // Every request carries the device id as pub_uid, or an empty string when none is known;
        // product_id is added only when cacheKey is non-null.
        val param = mutableMapOf<String, Any>(
                "pub_uid" to (SessionInfo.getInstance().deviceId ?: "")
        )
        if (cacheKey != null) {
            param["product_id"] = cacheKey
        }
        when (command) {
            1 -> {
                PaySecureSdk.showVerifyDialog(
                        scene,
                        param,
                        PaySecureFaceVerifier(),
                        PayResultCallback(command, callback))
            }
            // Commands 2 and 3 take the same SDK path and differ only in the result_code echoed
            // back to the page.
            2, 3 -> {
                PaySecureSdk.openSafeKeyboard(
                        scene,
                        param,
                        PaySecureFaceVerifier(),
                        PayResultCallback(command, callback))
            }
            // Only the token path uses notifyKey and notifyHit, with null turned into empty
            // strings, and it takes PayTokenCallback because the SDK expects a different callback
            // interface here.
            4 -> {
                PaySecureSdk.getPayToken(
                        scene,
                        notifyKey ?: "",
                        notifyHit ?: "",
                        param,
                        PayTokenCallback(command, callback),
                        PaySecureFaceVerifier()
                )
            }
        }
    }
}
