/*
 * Stand-in for the maker's RTC SDK entry (com.didichuxing.mlcp.drtc.sdk.DrtcSDK, not served; a
 * calling engine, not rebuilt): its network pre-detection. There is no RTC service to probe, so a
 * detection measures no quality level and answers null.
 */
package com.didichuxing.mlcp.drtc.sdk;

import com.didichuxing.mlcp.drtc.interfaces.DetectCallback;

public final class DrtcSDK {

    private DrtcSDK() {
    }

    public static final class NetworkPreDetect {
        public void start(DetectCallback callback, int packets) {
            callback.onDetectResult(null);
        }

        public void stop() {
        }
    }
}
