/*
 * On the bridge's init callback, writes a debug log line and marks the shared FlutterReadyNotifier
 * as ready.
 */
package com.didiglobal.biz_flutter.log.init;

import android.util.Log;

import com.didiglobal.biz_flutter.FlutterReadyNotifier;
import com.didiglobal.driver.driver_uni_business.uniapi.flutterinit.api.InitStateHandler;

public final class FlutterInitLogNative implements InitStateHandler {

    private final String logTag = "OnFlutterInitUniNative";


    @Override
    public void onInit() {
        Log.d(logTag, "onInitState: ");

        FlutterReadyNotifier.INSTANCE.markReady();
    }

}
