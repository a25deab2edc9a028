/*
 * Passes online status through to the CarStatusManager2 singleton, reading isOnline on each query
 * and writing through setOnline, with a debug log on both paths.
 */
package com.didiglobal.biz_flutter.online.impl

import android.util.Log
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.driver_uni_business.uniapi.online.api.OnlineApi

class OnlineUniNativeImpl : OnlineApi {

    override fun isOnline(): Boolean {
        // The singleton is read once for the log and again for the result, so the two can differ
        // if the state changes in between.
        Log.d("OnlineUniNativeImpl", "isOnline:" + CarStatusManager2.getInstance().isOnline)
        return CarStatusManager2.getInstance().isOnline
    }

    override fun setOnline(isOnline: Boolean) {
        CarStatusManager2.getInstance().setOnline(isOnline)
        Log.d("OnlineUniNative", "setOnline: isOnline")
    }
}
