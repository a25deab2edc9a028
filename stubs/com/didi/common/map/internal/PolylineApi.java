package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/** Stand-in for the map SDK's polyline element, which each map vendor's adapter implements. */
public interface PolylineApi {
    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    void setZIndex(int index) throws MapNotExistApiException;

    int getZIndex() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;

    List<LatLng> getBoundsPoints() throws MapNotExistApiException;

    Object getMapObject();

    void updateFromOptions(OverlayOptions options);

    OverlayOptions getOptions();

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void setColor(int color) throws MapNotExistApiException;

    void setPattern(PolylineOptions2.PatternItem[] patternItems) throws MapNotExistApiException;
}
