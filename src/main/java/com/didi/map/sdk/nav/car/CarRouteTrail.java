/*
 * Process-wide singleton holding the car trail's points, index window and point limits, with
 * rendering off by default. reset, which CarAngleUtil.recycleBitmaps also calls, empties the
 * points, restores the limits to 30 and 24 and disables rendering.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 车尾迹
 */
public class CarRouteTrail {
    private static final CarRouteTrail instance = new CarRouteTrail();
    private volatile CopyOnWriteArrayList<LatLng> trailPoints = new CopyOnWriteArrayList<>();
    private int startIndex = 0;
    private int endIndex = 0;
    /**
     * 最大的路径点数
     */
    private int maxPoints = 30;
    /**
     * 默认点数
     */
    private int defaultPoints = 24;

    /**
     * 是否渲染车尾迹，默认不渲染
     */
    private boolean enabled = false;

    private CarRouteTrail() {

    }

    public static CarRouteTrail getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void reset() {
        trailPoints.clear();
        startIndex = 0;
        endIndex = 0;
        maxPoints = 30;
        defaultPoints = 24;
        enabled = false;
    }

}
