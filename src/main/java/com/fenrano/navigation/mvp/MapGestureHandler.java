/*
 * Watches map gestures, touches, clicks and camera moves for the navigation presenter, and routes
 * incoming locations to the engine or the view. bindMap attaches the listeners and unbindMap
 * detaches them from the same stored map, so unbindMap acts on whatever map bindMap last received.
 * A click, a press, a drag of more than 12 units on either axis, or more than two move events in
 * one touch each restart the reset timer. Camera changes beyond a small zoom tolerance switch the
 * traffic overlays around zoom 15 and refresh route-name visibility.
 */
package com.fenrano.navigation.mvp;

import android.view.MotionEvent;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapView;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapClickListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.hawaii.utils.LogUtil;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;

class MapGestureHandler extends PresenterWorker {

    /**
     * Holds the last zoom that triggered an overlay update. It starts at 0, so the first camera
     * change at any zoom above 0.005 counts as a change.
     */
    private double lastZoom = 0d;
    private DidiMap2 mapView;

    /**
     * Counts move events since the last ACTION_DOWN and is reset on each new touch-down.
     */
    private int touchCount = 0;

    MapGestureHandler(INaviContext _context, NaviPresenter presenter) {
        super(_context, presenter);
    }


    @Override
    public void handleLocation(INaviLocation location) {
        // A location goes to the engine only while route progress is disabled and a current route
        // exists; it is then also recorded as the last origin location. In every other case the
        // view draws it, provided a view is bound.
        if (location != null && isValidLocation(location)) {
            if (!host.routeProgress.isEnabled() && host.routeProgress.getCurrentRouteEx() != null) {
                host.naviEngine.updateLocation(location);
                host.routeProgress.setLastOriginLocation(location);
            } else if (host.view != null) {
                host.view.updateLocation(location);
            }
        }
    }

    private final OnMapClickListener mapClickListener = new OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            startResetTimer();
        }


    };

    private final MapView.OnMapTouchListener touchListener = new MapView.OnMapTouchListener() {

        @Override
        public void onTouchEvent(MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchCount = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchCount++;
                    break;
            }

            // Trace: DOWN sets the count to 0, and MOVE events take it to 1, 2, 3. The timer
            // restarts from the third move and on every later event of that touch, including
            // ACTION_UP, because the count is not reset until the next DOWN.
            if (touchCount > 2) {
                startResetTimer();
                LogUtil.log("触摸移动底图");
            }

        }
    };

    private final OnMapGestureListener gestureListener = new OnMapGestureListener() {

        // Holds the position of the last onDown, which onMove measures against.
        private float lastX;

        private float lastY;

        @Override
        public boolean onDown(float x, float y) {
            //点击屏幕则开始记时,再次点击则重新开始计时
            startResetTimer();
            lastX = x;
            lastY = y;
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onMove(float x, float y) {
            // Distance is measured from the down point, not from the previous move. Once the
            // finger is 13 units away on either axis, every later move event restarts the timer.
            if (Math.abs(x - lastX) > 12 || Math.abs(y - lastY) > 12) {
                //滑动屏幕(滑动距离超过一定值,才重置),重新开始记时
                startResetTimer();
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public void onGestureEnd() {
        }

    };

    @Override
    void bindMap(DidiMap2 mapView) {
        this.mapView = mapView;
        // A null map is stored as given, which makes a later unbindMap do nothing.
        if (mapView != null) {
            mapView.addOnMapGestureListener(gestureListener);
            mapView.addOnMapTouchListener(touchListener);
            mapView.addOnMapClickListener(mapClickListener);
            mapView.addOnCameraChangeListener(cameraListener);
        }
    }

    @Override
    protected void unbindMap() {
        if (mapView != null) {
            mapView.removeOnMapGestureListener(gestureListener);
            mapView.removeOnMapTouchListener(touchListener);
            mapView.removeOnMapClickListener(mapClickListener);
            mapView.removeOnCameraChangeListener(cameraListener);
        }
    }

    private final OnCameraChangeListener cameraListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Without a view, a map or a current route, the event is ignored and lastZoom is left
            // unchanged. The next change is then compared against the zoom from before this event.
            if (host.view == null || mapView == null || host.routeProgress.getCurrentRouteEx() == null) {
                return;
            }

            double currentZoom = cameraPosition.zoom;
            if (!isZoomUnchanged(lastZoom, currentZoom)) {
                lastZoom = currentZoom;
                // Example: at zoom 14.9 the cameras, missions, hawk eyes and lights are all
                // hidden. At zoom 15.0 the lights show, and the other three show only when
                // naviStatus is 1 or 3; otherwise they are left as they were.
                boolean needZoom = lastZoom >= 15.0;
                if (!needZoom) {
                    host.view.setCameraVisible(false);
                    host.view.setMissionVisible(false);
                    host.view.setHawkEyeVisible(false);
                } else {
                    if (naviStatus == 1 || naviStatus == 3) {
                        host.view.setCameraVisible(true);
                        host.view.setMissionVisible(true);
                        host.view.setHawkEyeVisible(true);
                    }
                }

                host.view.setLightsVisible(needZoom);

                updateRouteNameVisibility();
            }
        }

    };

    /**
     * Zooms within 0.005 of each other count as unchanged. For example, 15.000 to 15.004 refreshes
     * nothing, while 15.000 to 15.006 does.
     */
    private boolean isZoomUnchanged(double lastZoom, double currentZoom) {
        if (lastZoom == currentZoom) {
            return true;
        }
        return Math.abs(lastZoom - currentZoom) <= 0.005;
    }

}
