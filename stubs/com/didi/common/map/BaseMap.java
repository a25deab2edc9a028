/*
 * Stand-in for the map SDK (a renderer that is not rebuilt): the map under its base name, as much
 * of it as screen geometry needs: the projection between coordinates and the screen.
 */
package com.didi.common.map;

public interface BaseMap {
    Projection getProjection();
}
