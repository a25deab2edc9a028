/*
 * Writes tagged messages to the shared "TrackSDK" logger as "TAG|message", and falls back to the
 * Android debug log when that logger throws.
 */
package com.didi.trackupload.sdk.util;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class TrackLogger {

    private static final Logger logger = LoggerFactory.getLogger("TrackSDK", "track");

    public static void log(String TAG, String message) {
        try {
            logger.info(TAG + "|" + message);
        } catch (Exception e) {
            Log.d("TrackLog || DLog", "Exception " + e.toString());
        }
    }

}
