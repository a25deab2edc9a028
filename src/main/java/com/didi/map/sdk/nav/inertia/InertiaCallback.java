package com.didi.map.sdk.nav.inertia;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.DMKEventPoint;

/**
 * Only onStatusCode, onLocationUpdate and onStateChanged must be implemented; onReset and
 * onSuspiciousStatus default to no-ops.
 */
public interface InertiaCallback {
    default void onReset() {
    }

    void onStatusCode(int status);

    /**
     * @param location  匹配点位
     * @param segIndex  当前位置在哪一段
     * @param progress  当前行驶到某一段的某个位置
     * @param matchType 匹配类型
     * @param yawType   yaw 类型
     */
    void onLocationUpdate(LatLng location, int segIndex, int progress, int matchType, int yawType, boolean segChanged, DMKEventPoint eventPoint);

    default void onSuspiciousStatus(SctxInertiaSuspiciousStatus status) {
    }

    void onStateChanged(SctxStateInfo stateInfo);
}
