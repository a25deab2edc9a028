/*
 * Passes debug messages, with optional format arguments, to DLog.d under the given tag.
 */
package com.didi.map.sdk.trafficreport.feedback;

import com.didi.common.map.util.DLog;

public class TrafficLog {

	public static void debug(String tag, String msg, Object... args) {
		DLog.d(tag, msg, args);
	}

}
