package com.fenrano.navigation.base.location;

import com.didi.common.map.model.LatLng;

/**
 * A coordinate as the navigation engine passes it around.
 */
public interface INaviLatLng {
    LatLng getLatLng();

    double getLat();

    double getLng();
}
