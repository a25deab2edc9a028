package com.didiglobal.driver.gsui.more.settings.flutter

import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication

/** The application context for the settings' Flutter listeners, which have no context of their own. */
class ContextProvider {
    companion object {
        val context: Context
            get() = DriverApplication.getInstance()
    }
}
