/*
 * Sends debug messages and their format arguments to DLog under the tag sug.
 */
package com.didi.map.sug.util;

import com.didi.common.map.util.DLog;

public class LogUtil {

    public static void debug(String msg, Object... args) {
        DLog.d("sug", msg, args);
    }

}
