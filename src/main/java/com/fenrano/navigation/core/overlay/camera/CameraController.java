/*
 * Fronts the navigation camera, owning a bounds helper and a follow helper that share the map's
 * camera state from map.f(). Each match or location update goes to the follow helper only when
 * mode is 1, following is on and cameraIdle is true; otherwise it goes to the bounds helper.
 * setFollowing starts a 1500 ms animation toward the current position and clears cameraIdle until
 * either callback sets it back. setPadding adds a 10 dp margin and copies the result into both
 * helpers.
 */
package com.fenrano.navigation.core.overlay.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.a_2;
import com.didi.map.outer.map.b;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.k;
import com.didi.map.outer.model.l;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.utils.DensityUtil;

import java.util.List;

public class CameraController {

    private final l cameraState;
    private final DidiMapExt map;
    /**
     * The 10 dp margin from DisplayUtils.dip2px, added to every padding side in setPadding.
     */
    private final int dipMargin;
    private final int bottomMargin = 28;

    private final CameraBoundsHelper boundsHelper;
    private final CameraFollowHelper followHelper;
    private int mode, compassHeight;
    private boolean following = false;
    private int paddingLeft = 15;
    private int paddingTop = 15;
    private int paddingRight = 15;
    private int paddingBottom = 15;
    private float focusX = 0.5f;
    private float focusY = 0.73f;
    private float offsetY;
    private boolean cameraIdle = true;

    public CameraController(DidiMapExt map) {
        this.map = map;
        this.cameraState = map.f();
        this.boundsHelper = new CameraBoundsHelper(map);
        this.followHelper = new CameraFollowHelper(map);
        loadCompassHeight(map.E().getContext());
        dipMargin = DisplayUtils.dip2px(map.E().getContext(), 10);
    }

    public void setPadding(int left, int top, int right, int buttom) {
        this.paddingLeft = left + dipMargin;
        this.paddingTop = top + dipMargin;
        this.paddingRight = right + dipMargin;
        this.paddingBottom = buttom + dipMargin;
        boundsHelper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        followHelper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void onIntersection(IntersectionEvent event) {
        followHelper.onIntersection(event);
    }

    public void setFollowing(boolean following) {
        // Following only changes once the state position has both a nonzero latitude and a nonzero
        // longitude. If either is 0, the call is ignored.
        if (cameraState.b().latitude == 0 || cameraState.b().longitude == 0) {
            return;
        }
        this.following = following;
        if (this.following) {
            cameraIdle = false;
            // Zoom 19 and tilt 35 match the fixed values the helpers' onLocation methods pass. The
            // bearing flips the state's c() value, so 90 becomes 270.
            CameraPosition cameraPosition = new CameraPosition(cameraState.b(), 19, 35, 360 - cameraState.c());
            a_2 cameraUpdate = b.a(cameraPosition, scaleX(focusX), scaleY(focusY));
            map.a(cameraUpdate, 1500, new DidiMap.a_2() {
                @Override
                public void b() {
                    cameraIdle = true;
                }

                @Override
                public void a() {
                    cameraIdle = true;
                }
            });
        } else {
            cameraState.a(0);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 1 gives state 1, mode 3 gives state 2, and any other mode gives 0. Only mode 3 also
        // moves the camera at once: it passes 0.5 and 0.5 to map.a, then goes to the state
        // position at zoom 19 with tilt and bearing 0.
        int state = 1;
        switch (mode) {
            case 1:
                break;
            case 3: {
                state = 2;
                map.a(0.5f, 0.5f);
                CameraPosition position = new CameraPosition(cameraState.b(), 19, 0, 0);
                map.b(b.a(position));
                break;
            }
            default:
                state = 0;
                break;
        }
        cameraState.a(state);
    }

    public void onMatchLocation(MatchLocationEvent event) {
        if (mode == 1 && following && cameraIdle) {
            followHelper.onMatchLocation(event);
        } else {
            boundsHelper.onMatchLocation(event);
        }
    }

    public void onLocation(INaviLocation location) {
        if (mode == 1 && following && cameraIdle) {
            followHelper.onLocation(location);
        } else {
            boundsHelper.onLocation(location);
        }
    }

    public void fitBoundsAnimated(List<LatLng> points, List<k> markers, Rect overviewBounds) {
        boundsHelper.fitBounds(points, markers, overviewBounds);
    }

    public void fitBounds(List<LatLng> points, List<k> markers, Rect overviewBounds) {
        boundsHelper.fitBoundsAnimated(points, markers, overviewBounds);
    }

    private float scaleX(float x) {
        MapView mapView = map.E();
        if (mapView == null) {
            return x;
        }
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return x;
        }
        // With a 1080 px view, paddingLeft 45, paddingTop 45 and x 0.5, this gives (45 + 990 *
        // 0.5) / 1080 = 0.5. The fraction passes through unchanged when the view is missing or has
        // no size yet.
        return (paddingLeft + ((mapView.getWidth() - paddingLeft - paddingTop) * x)) / (float) mapView.getWidth();
    }

    private float scaleY(float y) {
        MapView mapView = map.E();
        if (mapView == null) {
            return y;
        }
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return y;
        }
        // Once the view has a size, the incoming y is ignored and the fraction comes from the
        // height minus half the compass, paddingBottom, bottomMargin and offsetY, clamped to 0.4
        // to 0.8. For example, a 2000 px view with compassHeight 76, paddingBottom 45 and offsetY
        // 0 gives 1889 / 2000, about 0.94, which is clamped to 0.8.
        y = (mapView.getHeight() - compassHeight / (float) 2 - paddingBottom - bottomMargin - offsetY) / mapView.getHeight();
        if (y > 0.8f) {
            y = 0.8f;
        }
        if (y < 0.4f) {
            y = 0.4f;
        }
        return y;
    }

    private void loadCompassHeight(Context context) {
        if (context == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The options ask for bounds only, with no density scaling. A positive outHeight is
        // divided by DensityUtil.density; otherwise compassHeight falls back to 228.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, "hawaii_compass.png", options);
        if (options.outHeight > 0) {
            compassHeight = (int) (options.outHeight / DensityUtil.density);
        } else {
            compassHeight = 228;
        }
    }
}
