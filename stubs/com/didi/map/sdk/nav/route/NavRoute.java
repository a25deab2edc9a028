/*
 * Stand-in for the navigation SDK's drawn route (com.didi.map.sdk.nav.route), outside code that no
 * registry serves: the route line on the map and the markers drawn with it.
 */
package com.didi.map.sdk.nav.route;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.MapInstance;

import java.util.ArrayList;
import java.util.List;

public class NavRoute {
    private final MapInstance line = new MapInstance();
    private final List<MapElement> elements = new ArrayList<>();

    public MapInstance getMapInstance() {
        return line;
    }

    public List<MapElement> getElements() {
        return elements;
    }
}
