/*
 * Draws a route's real-time traffic as a coloured line component on the map and keeps its progress
 * in step with the car. setLatLngs stores the route points first. updateTraffic then records the
 * traffic index, turns status triplets into colour segments and rebuilds the component, replacing
 * any previous one. updateProgress and refreshLine advance the line or drop it. setVisible and
 * applyStyle adjust the shared style used for the next build.
 */
package com.didi.map.sdk.nav.traffic;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.overlay.Overlay;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.component.line.component.CompLineFactory;
import com.didi.map.global.component.line.component.LineAnimationListener;
import com.didi.map.global.component.line.component.LineComponent;
import com.didi.map.global.component.line.component.LineParams;
import com.didi.map.global.component.line.component.LineStyle;
import com.didi.map.global.component.line.component.segment.ColorSegment;
import com.didi.map.global.component.line.component.traffic.TrafficLineComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * RTT (Real Time Traffic) View & Controller
 */
public class TrafficLineController implements TrafficLineView {
    private final DidiMap2 mapView;
    private final Context context;
    private final PolylineOptions2 lineStyle;
    private LineComponent trafficLine;
    private List<LatLng> latLngs;
    private boolean visible;
    private final String tag = "TrafficLine";

    /**
     * 路况对应的点集 index
     */
    private int lineIndex = -1;

    /**
     * 路况线已经绘制的index
     */
    private int drawnIndex = -1;
    /**
     * Copy of the point from the furthest progress update so far; it is written only when
     * drawnIndex advances.
     */
    private LatLng lastPoint = null;


    /**
     * A null map is allowed, but then updateTraffic returns at once and nothing is drawn.
     */
    public TrafficLineController(DidiMap2 mapView) {
        this.mapView = mapView;
        this.context = mapView != null ? mapView.getContext() : null;
        lineStyle = new PolylineOptions2().color(-13386753).width(8.0);
        lineStyle.level(100);
        lineStyle.visible(true);
        DLog.d(tag, "Use TrafficLine !!!");
    }

    @Override
    public List<Overlay> getTrafficPoints() {
        return trafficLine != null ? trafficLine.getOverlays() : null;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (lineStyle != null) {
            lineStyle.visible(visible);
        }
        if (trafficLine != null) {
            trafficLine.setVisible(visible);
        }
    }

    @Override
    public void clearTrafficLine() {
        if (trafficLine != null) {
            trafficLine.destroy();
            trafficLine = null;
        }
    }

    @Override
    public void updateTraffic(String avoidBehave, int lineIndex, List<Integer> trafficInfo) {
        // Route points must already be set through setLatLngs; otherwise only the index is stored.
        // Resetting drawnIndex lets progress restart from any index on the rebuilt line.
        if (mapView == null) {
            return;
        }
        TrafficLineController.this.lineIndex = lineIndex;
        if (latLngs != null && latLngs.size() > 0) {
            drawnIndex = -1;
            drawTrafficLine(trafficInfo, latLngs);
        }
    }

    @Override
    public void updateProgress(int curIndex, int size, LatLng point) {
        if (trafficLine != null) {
            if (point != null) {
                // drawnIndex only moves forward: after 7, an update with 5 leaves it at 7, though
                // the component is still told about 5. A null point skips this bookkeeping
                // entirely.
                if (curIndex >= 0 && curIndex >= drawnIndex) {
                    drawnIndex = curIndex;
                    lastPoint = new LatLng(point.latitude, point.longitude);
                }
            }
            ((TrafficLineComponent) trafficLine).updateProgress(curIndex, point);
        }
    }

    @Override
    public void setLatLngs(List<LatLng> latLngs) {
        // Null or empty lists are ignored, keeping the previous route.
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }
        this.latLngs = latLngs;
    }

    @Override
    public void applyStyle(PolylineOptions2 oStyle, PolylineOptions2 nStyle) {
        // Only the old style is read, and its width is converted from dp to pixels, or 8.0 is used
        // without a context. These changes reach the map only when the line is next rebuilt.
        if (lineStyle != null && oStyle != null) {
            lineStyle.visible(oStyle.isVisible());
            lineStyle.width(context == null ? 8.0 : DisplayUtils.dip2px(context, (float) oStyle.getWidth()));
            lineStyle.color(oStyle.getColor());
            lineStyle.level(oStyle.getLevel());
        }
        if (oStyle != null) {
            boolean isLineVisible = oStyle.isVisible();
            // Visibility can only be switched on here; a hidden old style leaves the current flag
            // unchanged.
            visible = visible || isLineVisible;
        }
    }

    @Override
    public void refreshLine() {
        if (trafficLine == null) {
            // 无需刷新设置
            return;
        }
        if (latLngs != null && latLngs.size() > lineIndex) {
            // With lineIndex 5 and drawnIndex 3, progress moves to point 5. With drawnIndex 7, or
            // with lineIndex still -1 or 0, the line is destroyed instead.
            if (lineIndex > 0 && drawnIndex <= lineIndex) {
                ((TrafficLineComponent) trafficLine).updateProgress(lineIndex, latLngs.get(lineIndex));
            } else {
                clearTrafficLine();
            }
        }
    }

    private void drawTrafficLine(final List<Integer> trafficIndex, List<LatLng> latLngList) {
        if (mapView == null) {
            DLog.d(tag, "[drawTrafficLine] mMap is null");
            return;
        }
        // A null or empty traffic list is only logged, and the line is still built with no colour
        // segments.
        if (trafficIndex == null || trafficIndex.size() <= 0) {
            DLog.d(tag, "[drawTrafficLine] trafficIndex is null");
        }
        if (latLngList == null) {
            DLog.d(tag, "[drawTrafficLine] latLngs is null");
            return;
        }
        LineParams params = new LineParams(buildTrafficData(trafficIndex), new ArrayList(latLngList),
                lineStyle == null ? -13386753 : lineStyle.getColor(), lineStyle == null ? 8 : (int) lineStyle.getWidth());
        LineStyle style = new LineStyle();
        style.setZIndex(3000);
        // The line is built hidden, without smoothing, at z-index 3000. The stored visible flag is
        // applied after the animation starts.
        style.setVisible(false);
        params.setSmooth(false);
        params.setLevel(lineStyle == null ? 100 : lineStyle.getLevel());
        params.setStyle(style);
        style.setSpeed(-16776961);

        // The old component is destroyed before the new one is created, so one traffic line exists
        // at a time.
        clearTrafficLine();
        trafficLine = CompLineFactory.create(CompLineFactory.LineType.LINE_TRAFFIC, mapView, mapView.getContext(), params);
        trafficLine.setAnimationListener(new LineAnimationListener() {
            @Override
            public void onAnimationEnd() {
            }
        });
        trafficLine.startAnimation();
        trafficLine.setVisible(visible);
        DLog.d(tag, "drawTrafficLine --- ");
    }

    private List<ColorSegment> buildTrafficData(List<Integer> trafficIndex) {
        List<ColorSegment> segments = new ArrayList<>();
        if (trafficIndex != null) {
            int num = trafficIndex.size();
            // For [2, 0, 5, 3, 5, 9] this gives two segments: status 2 over indices 0 to 5, and
            // status 3 over 5 to 9. A size not divisible by three returns null, while a null input
            // yields an empty list.
            if (num % 3 == 0) {
                // 每三个数为一组：路况状态、起始 index、结束 index
                for (int index = 0; index < num; index += 3) {
                    ColorSegment data = new ColorSegment();
                    data.color = getStatusColor(trafficIndex.get(index));
                    data.startIndex = trafficIndex.get(index + 1);
                    data.endIndex = trafficIndex.get(index + 2);
                    segments.add(data);
                }
            } else {
                DLog.d(tag, "[getTrafficData] trafficIndex size cannot be divided by 3 exactly, size = " + num);
                return null;
            }
        }
        return segments;
    }

    /**
     * Statuses 1 to 4 and -1 have fixed colours; any other status uses the shared style's colour.
     */
    private int getStatusColor(int status) {
        switch (status) {
            case 1:
                return -13386753;
            case 2:
                return -24576;
            case 3:
                return -639424;
            case 4:
                return -4381136;
            case -1:
                return -7233356;
            default:
                return lineStyle != null ? lineStyle.getColor() : -13386753;
        }
    }
}
