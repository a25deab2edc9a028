/*
 * Handles a method call from Dart that reports the current page. It reads the "pub_page" string
 * and gives it to both PageNameMgr and WalletFlutterActivity.
 */
package com.wallet.flutter.wallet_flutter.page

import com.didi.flutter.nacho.WalletFlutterActivity
import com.didi.payment.ut.PageNameMgr
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PageNameHandler : MethodHandler {
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result,
        bindingOwner: BindingOwner,
        pluginBindingId: String
    ) {
        val arguments = call.arguments as? Map<*, *>
        // If the arguments are not a map, or "pub_page" is missing or not a string, the call
        // replies success(null) and updates nothing.
        val pageName = arguments?.get("pub_page") as? String ?: run {
            result.success(null)
            return
        }
        // Both holders get the same name before the reply is sent.
        PageNameMgr.updateCurPageName(pageName)
        WalletFlutterActivity.setPageName(pageName)
        result.success(null)
    }
}
