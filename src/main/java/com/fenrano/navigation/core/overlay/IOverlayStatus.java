/*
 * Declares vehicle style codes 1 to 4 with a source-only VehicleStyle annotation, plus a setter
 * and a getter for guide line visibility.
 */
package com.fenrano.navigation.core.overlay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IOverlayStatus {

    int VEHICLE_STYLE_NORMAL = 1;
    int VEHICLE_STYLE_VDR = 2;
    int VEHICLE_STYLE_TUNNEL = 3;
    int VEHICLE_STYLE_GPSWEAK = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface VehicleStyle {}

    /**
     * 修改补线是否可见
     */
    void setGuideLineVisible(boolean isVisible);

    /**
     * 补线是否可见
     */
    boolean isGuideLineVisible();
}
