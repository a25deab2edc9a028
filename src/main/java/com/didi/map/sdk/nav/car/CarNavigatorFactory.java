package com.didi.map.sdk.nav.car;

import com.didi.common.map.b_2;

/**
 * Makes the car navigator on a map.
 */
public class CarNavigatorFactory {
    /**
     * @param headUpEnabled whether the camera follows the car head up while in CAR_HEAD_UP mode
     */
    public static CarNavigator create(b_2 map, boolean headUpEnabled) {
        return new CarNavigator(map, headUpEnabled);
    }
}
