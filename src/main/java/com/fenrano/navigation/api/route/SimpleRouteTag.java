/*
 * Wraps a native route tag as a plain Java object. The constructor reads key, value and position
 * once and keeps them, so the getters never call back into the native object; the position is
 * rebuilt as a new LatLng from its latitude and longitude.
 */
package com.fenrano.navigation.api.route;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.jni.swig.NaviRouteTag;

public class SimpleRouteTag implements IRouteTag {

    private String key;//标识
    private String value;//键值
    private LatLng position;//位置

    /**
     * A null routeTag or a null position throws NullPointerException, since both are dereferenced
     * here.
     */
    public SimpleRouteTag(NaviRouteTag routeTag) {
        this.key = routeTag.getKey();
        this.value = routeTag.getValue();
        this.position = new LatLng(routeTag.getPosition().getLat(), routeTag.getPosition().getLng());
    }

    @Override
    public String toString() {
        return "SimpleRouteTag{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", position=" + position +
                '}';
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
