/*
 * Static entry points that forward Jumio-related calls to whatever JumioServiceProvider DRouter
 * resolves. The provider is looked up again on every call and nothing is cached, so each result
 * depends on what is registered at call time.
 */
package com.didi.payment.commonsdk.spi

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.payment.commonsdk.net.JumioCreateResultResp

class JumioService {
    companion object{
        fun isSupportedPlatform(ctx: Activity): Boolean {
            val provider = DRouter.build(JumioServiceProvider::class.java).getService()
            // With no provider registered, both checks answer false, and the two actions below do
            // nothing because of the safe call.
            return if(provider==null) false else provider.isSupportedPlatform(ctx)
        }
        fun checkPermissions(ctx: Activity): Boolean {
            val provider = DRouter.build(JumioServiceProvider::class.java).getService()
            return if(provider==null) false else provider.checkPermissions(ctx)
        }

        fun showDialog(activity: FragmentActivity, listener: JumioDialogListener?) {
            val provider = DRouter.build(JumioServiceProvider::class.java).getService()
            provider?.showDialog(activity, listener)
        }

        fun startDDCustomActivity(activity: Activity, data: JumioCreateResultResp.Data?) {
            val provider = DRouter.build(JumioServiceProvider::class.java).getService()
            provider?.startDDCustomActivity(activity, data)
        }
    }
}
