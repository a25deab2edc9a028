/*
 * Handles a sidebar route by forwarding requestCode and ext to a versioned entry in
 * HomeVersionManager.verMapManager, chosen by the app_type value. A companion map caches, per key
 * derived from the request, whether more than one route target matched.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import com.didi.drouter.b.h
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.drouter.store.d
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeController
import com.didi.payment.wallet.global.wallet.view.view.home.version.HomeVersionManager

class WalletSideBarHandler: c {
    override fun handle(request: i, result: j) {
        val requestCode = request.b("requestCode")
        val ext = request.c("ext")
        // With app_type "sa", entry 3 is called with tag "4". Any other value uses the entry for
        // getWalletHomeVersion(1) with tag "1". A missing entry makes ?. skip the call.
        if (request.c("app_type") == "sa") {
            HomeVersionManager.verMapManager.get(3)?.call(request.d(), requestCode, ext, "4")
        } else {
            HomeVersionManager.verMapManager.get(WalletHomeController.getWalletHomeVersion(1))?.call(request.d(), requestCode, ext, "1")
        }
    }

    private fun notNeedHandle(request: i): Boolean {
        val key = h.a(request.e())
        // Computed on the first lookup of a key, then reused. For example, two targets store true
        // and one stores false.
        return if (multiMatchMap.containsKey(key.toString())) {
            multiMatchMap.get(key.toString())!!
        } else {
            val targetList = d.a(key!!)
            multiMatchMap.put(key.toString(), targetList.size > 1)
            //匹配的路由列表大于1则表示有多个动态路由注册
            multiMatchMap.get(key.toString())!!
        }
    }
    companion object {
        /**
         * Lives in the companion object, so every handler instance shares it.
         */
        val multiMatchMap = mutableMapOf<String, Boolean>()
    }

}
