/*
 * Supplies the ContextProvider interface with the driver application's application context, rather
 * than any activity context.
 */
package com.didiglobal.driver.core.support.ui

import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.ui.context.ContextProvider

@AutoRegister
class AppContextProvider : ContextProvider {
    override fun getContext(): Context {
        return DriverApplication.getInstance().applicationContext
    }
}
