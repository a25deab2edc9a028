/*
 * Returns a new ActivitySettings for the given context as an AppSettings on every createSettings
 * call.
 */
package com.didichuxing.map.maprouter.sdk.util

import android.content.Context
import com.didi.map.setting.common.AppSettings
import com.didi.map.setting.common.impl.ActivitySettings

class SettingHelper {
    companion object SettingFactory {

        fun createSettings(context: Context): AppSettings {
            return ActivitySettings(context)
        }
    }
}
