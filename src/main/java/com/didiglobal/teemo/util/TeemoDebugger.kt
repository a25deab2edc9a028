package com.didiglobal.teemo.util

import android.content.pm.ApplicationInfo

/**
 * Whether the app is a debuggable build, where the monitor may say more.
 */
object TeemoDebugger {

    @JvmStatic
    var isDebuggable = false
        private set

    @JvmStatic
    fun setIsDebuggable(info: ApplicationInfo?) {
        isDebuggable = info != null && info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
