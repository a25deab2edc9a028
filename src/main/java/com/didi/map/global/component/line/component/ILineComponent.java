package com.didi.map.global.component.line.component;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * A line component as the route guides use it: drawn at once on the map that it was made for,
 * recoloured, and asked for its middle and its map elements.
 */
public interface ILineComponent extends LineComponent {

    /** Draws the whole line. */
    void create();

    void setColorAndWidth(int color, int width);

    /** The point halfway along the line, or null without points. */
    LatLng getCenterPoint();

    List<MapElement> getElements();
}
