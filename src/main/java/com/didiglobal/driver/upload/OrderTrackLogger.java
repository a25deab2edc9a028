/*
 * Prefixes messages with "OrderTrack" and writes them to the Driver ordertrack logger; null
 * messages are dropped.
 */
package com.didiglobal.driver.upload;

import com.didi.sdk.logging.LoggerFactory;

public class OrderTrackLogger {

    public static void log(String message) {
        if (message == null) {
            return;
        }

        String text = "OrderTrack " + message;
        LoggerFactory.getLogger("Driver", "ordertrack").log(text);
    }

}
