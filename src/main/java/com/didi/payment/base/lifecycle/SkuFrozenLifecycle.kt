/*
 * When a wallet activity is created with a "skuId" extra, asks ISkuFreezeService for freeze info
 * and shows a two-button drawer built from the reply. register installs one instance on the
 * Application, using a volatile flag with a double check under a lock. Each button tracks a click
 * with its text and then finishes the activity; the confirm button first routes to confirmLink if
 * one is set. Only onActivityCreated does any work.
 */
package com.didi.payment.base.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.didi.drouter.api.DRouter
import com.didi.payment.base.service.ISkuFreezeService
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.ktx.isWalletActivity
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent

class SkuFrozenLifecycle : Application.ActivityLifecycleCallbacks {

    companion object {
        @Volatile
        private var hasRegister: Boolean = false
        private var registerLock = ByteArray(0)
        fun register(context: Context?){
            // This check runs without the lock, and because the flag is volatile other threads see
            // a finished registration.
            if(context == null || hasRegister){
                return
            }
            synchronized(registerLock) {
                if (hasRegister) {
                    return
                }
                val app = context.applicationContext
                // If applicationContext is not an Application, nothing is registered and the flag
                // stays false, so a later call can try again.
                if (app is Application) {
                    app.registerActivityLifecycleCallbacks(SkuFrozenLifecycle())
                    hasRegister = true
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if(!activity.isWalletActivity()){
            return
        }
        val intent = activity.intent ?: return
        var hasSkuId: Boolean? = null
        var skuId: Int = -1
        try {
            // If reading the extras throws, hasSkuId stays null and the method returns below. If
            // the key is present but its value is not an int, getInt returns 0, not -1.
            hasSkuId = intent.extras?.containsKey("skuId")
            skuId = intent.extras?.getInt("skuId") ?: -1
        } catch (e: Exception) {
        }
        if (hasSkuId != true) {
            return
        }
        val param = mutableMapOf<String, Any>().also {
            // Both click listeners write into this one map, so button_name holds the text of
            // whichever button was tapped.
            it["skuid"] = "1"
        }
        (DRouter.build(ISkuFreezeService::class.java).getService() as ISkuFreezeService).getFreezeInfo(skuId) { info ->
            if (activity.isFinishing) {
                // The freeze info can arrive after the user has left, so no dialog is shown on a
                // finishing activity.
                return@getFreezeInfo
            }
            val builder = WalletDrawerContent.Builder().apply {
                horizontalAction = true
                title = info.title ?: ""
                content = info.desc ?: ""
                secondBtnText = info.confirmBtn ?: ""
                firstBtnText = info.cancelBtn ?: ""
                secondClickListener = {
                    if (!info.confirmLink.isNullOrEmpty()) {
                        DRouter.build(info.confirmLink).start(activity)
                    }
                    param["button_name"] = secondBtnText
                    FinOmegaSDK.trackEvent("fin_sku_freeze_popup_ck", param)
                    activity.finish()
                }
                firstClickListener = {
                    param["button_name"] = firstBtnText
                    FinOmegaSDK.trackEvent("fin_sku_freeze_popup_ck", param)
                    activity.finish()
                }
            }
            WalletDialog.configDrawer(activity, builder, false, false).show()
            // The show event is tracked after show(), with the same fixed skuid attribute that the
            // click events use.
            FinOmegaSDK.trackEvent("fin_sku_freeze_popup_sw", "skuid", "1")

        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
