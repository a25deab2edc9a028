package com.fenrano.navigation.simple;

import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviPoi;

/**
 * A place on the route plan: its position, name and address, and the id of the place when it has
 * one.
 */
public class SimplePoi implements INaviPoi {
    private final INaviLatLng latLng;
    private final String name;
    private final String address;
    private final String poiId;

    public SimplePoi(INaviLatLng latLng, String name, String address, String poiId) {
        this.latLng = latLng;
        this.name = name;
        this.address = address;
        this.poiId = poiId;
    }

    public SimplePoi(INaviLatLng latLng, String name, String address) {
        this(latLng, name, address, null);
    }

    @Override
    public String toString() {
        return "SimplePoi{latLng=" + latLng + ", name='" + name + "', address='" + address + "', poiId='" + poiId + "'}";
    }
}
