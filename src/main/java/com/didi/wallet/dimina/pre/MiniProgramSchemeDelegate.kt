/*
 * Handles scanned schemes of the MINIPROGRAM action type. It posts a ScanSchemeHandledEvent, then
 * opens the scheme through DRouter with the application context. Any JSON data goes along as a
 * string extra.
 */
package com.didi.wallet.dimina.pre

import android.text.TextUtils
import com.didi.drouter.api.DRouter
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate
import com.didiglobal.scan.event.ScanSchemeHandledEvent
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

@AutoRegister
class MiniProgramSchemeDelegate : ScanSchemeDispatcherDelegate {

    override fun handleScheme(
        scheme: String,
        actionType: ScanSchemeDispatcherDelegate.ActionType,
        data: JsonObject?
    ): Boolean {
        // Both checks must pass. Any other action type or an empty scheme returns false and posts
        // no event.
        if (actionType == ScanSchemeDispatcherDelegate.ActionType.MINIPROGRAM && !TextUtils.isEmpty(
                scheme
            )
        ) {
            EventBus.getDefault().post(ScanSchemeHandledEvent())
            DRouter.build(scheme).apply {
                data?.let {
                    // The JSON is passed as its string form under "extraData", and null data adds
                    // no extra.
                    this.putExtra("extraData", it.toString())
                }
            }.start(ApplicationContextProvider.getContext())
            return true
        }
        return false
    }

}
