package com.fenrano.navigation.engine.event;

import com.fenrano.navigation.base.location.INaviLocation;

/**
 * The vehicle left the route: the last location bound to it and how the engine checked the yaw
 * (times, interval in seconds, distance), for the new route request.
 */
public class YawEvent extends NaviEvent {
    private final INaviLocation bindLocation;
    private final int bindIndex;
    private final int mainSideYaw;
    private final int currentYawType;
    private final int toastBehavior;

    public YawEvent(INaviLocation bindLocation, int bindIndex, int mainSideYaw, int currentYawType, int toastBehavior) {
        this.bindLocation = bindLocation;
        this.bindIndex = bindIndex;
        this.mainSideYaw = mainSideYaw;
        this.currentYawType = currentYawType;
        this.toastBehavior = toastBehavior;
    }

    public INaviLocation getBindLocation() {
        return bindLocation;
    }

    public int getBindIndex() {
        return bindIndex;
    }

    public int getMainSideYaw() {
        return mainSideYaw;
    }

    public int getCurrentYawType() {
        return currentYawType;
    }

    public int getToastBehavior() {
        return toastBehavior;
    }
}
