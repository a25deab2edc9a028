package com.didi.payment.base.utils

import android.content.pm.ApplicationInfo
import com.didi.payment.base.exts.ApplicationContextProvider

/** The payment modules' build settings. */
object PayBaseConfigUtil {

    /** Whether the app is a debuggable build. */
    @JvmStatic
    fun isDebugMode(): Boolean {
        return ApplicationContextProvider.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
