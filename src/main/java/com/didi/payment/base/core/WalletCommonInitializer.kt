/*
 * Registers the wallet activity lifecycle callbacks once per process. After the flag is set, later
 * calls return immediately.
 */
package com.didi.payment.base.core

import android.app.Application
import com.didi.payment.base.lifecycle.WalletActivityLifecycle

internal object WalletCommonInitializer {
    private var bInit: Boolean = false

    @JvmStatic
    fun init(application: Application) {
        if (bInit) {
            return
        }
        application.registerActivityLifecycleCallbacks(WalletActivityLifecycle)
        bInit = true
    }
}
