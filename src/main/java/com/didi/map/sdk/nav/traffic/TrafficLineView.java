package com.didi.map.sdk.nav.traffic;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.overlay.Overlay;

import java.util.List;

/**
 * The real-time traffic line on the navigation route: its points, traffic status, progress and
 * style.
 */
public interface TrafficLineView {

    List<Overlay> getTrafficPoints();

    boolean isVisible();

    void setVisible(boolean visible);

    void clearTrafficLine();

    void updateTraffic(String avoidBehave, int lineIndex, List<Integer> trafficInfo);

    void updateProgress(int curIndex, int size, LatLng point);

    void setLatLngs(List<LatLng> latLngs);

    void applyStyle(PolylineOptions2 oStyle, PolylineOptions2 nStyle);

    void refreshLine();
}
