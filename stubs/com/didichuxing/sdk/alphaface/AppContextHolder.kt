/*
 * Stand-in for the context holder of the maker's face-check SDK (not served): the SDK keeps the
 * application's context there once it starts; here it is the running application's.
 */
package com.didichuxing.sdk.alphaface

import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication

object AppContextHolder {
    @JvmStatic
    val context: Context
        get() = DriverApplication.getInstance().applicationContext
}
