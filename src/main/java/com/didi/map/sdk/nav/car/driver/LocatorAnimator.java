/*
 * Animates a car marker along a route and keeps the map camera following it. Each updateCamera
 * call with a new road-bound node starts three animators in order: a marker rotation, a keyframed
 * move built from the marker's position, intermediate route points and the target, and a zoom
 * animation for head-up auto-follow. The move animator's update listener moves the marker,
 * optionally steers the camera, and reports reached frames to a marker listener. A separate tilt
 * animator, driven by setDriverInfo, feeds cameraTilt back into zoom, camera updates and state
 * notifications. Route points, the last bound node, the camera mode and the auto-follow flag are
 * shared state read by every animator callback, and resetCamera drops the marker and route so
 * later updates return early.
 */
package com.didi.map.sdk.nav.car.driver;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.MapController;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.nav.car.AnimationFrame;
import com.didi.map.sdk.nav.car.CameraHelper;
import com.didi.map.sdk.nav.car.HeadingUtils;
import com.didi.map.sdk.nav.car.NavigationListener;
import com.didi.map.sdk.nav.evaluator.AngleEvaluator;
import com.didi.map.sdk.nav.evaluator.FrameEvaluator;
import com.didi.map.sdk.nav.geo.GeoUtils;
import com.didi.map.sdk.nav.geo.ProjectionUtils;
import com.didi.map.sdk.nav.inertia.InertiaConfig;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one animator per concern (move, angle, zoom, tilt) so each can be stopped on its own;
 * starting a new one of a kind first cancels the running one, except tilt, which yields to it.
 */
public class LocatorAnimator implements com.didi.map.sdk.nav.car.CarNavigationView {
    private final MapController map;
    private final com.didi.map.sdk.nav.car.MarkerListener markerListener;
    private com.didi.map.sdk.nav.car.CameraMode cameraMode = com.didi.map.sdk.nav.car.CameraMode.NORTH_UP;
    /**
     * Base duration in milliseconds before the system animator scale is applied; the move lasts
     * this plus 32 ms, the rotation 70% of it.
     */
    private int animationInterval = 3000;
    private boolean headUpEnabled = false;
    private com.didi.map.sdk.nav.car.CarMarker carMarker;
    /**
     * Last accepted node; getStartPoint and getEndPoint derive bearings from it, and computeZoom
     * rejects zoom targets behind its index.
     */
    private com.didi.map.sdk.nav.car.CameraState boundNode;
    private List<LatLng> routePoints;
    private ValueAnimator moveAnimator;
    private ValueAnimator headingAnimator;
    // 用于计算缩放级别的地图高度。
    private int mapHeight;

    /**
     * Route index from the latest event point, or -1; the fallback zoom target and notification
     * index when routeIndex is not usable.
     */
    private int geoIndex = -1;
    // map upper bound.
    private double upperBound = 15;
    // map lower bound.
    private double lowerBound;
    /**
     * Gets turning-state and route-index callbacks, only outside north-up mode and only when
     * DriverAnimApollo's turning mode is on.
     */
    private com.didi.map.sdk.nav.car.NavigationListener stateListener;

    // 跳变检测条件
    private InertiaConfig jumpDetector = new InertiaConfig();
    /**
     * In head-up auto-follow, angle changes below half of this (5 with the default 10) are skipped
     * for both the marker and the camera bearing.
     */
    private float angleThreshold = 10;

    /**
     * While this rotation runs, camera-state notifications, large zoom jumps and tilt changes are
     * held back.
     */
    private ValueAnimator carAngleAnimator = null;

    /**
     * Tilt target last handed to the tilt animator, compared with new targets so an equal request
     * does nothing.
     */
    private int tiltLevel = 0;
    /**
     * Current animated tilt written by onTiltUpdate; getTiltForMode returns it in head-up mode
     * when DriverAnimApollo is enabled.
     */
    private float cameraTilt = 0;
    private ValueAnimator tiltAnimator;
    /**
     * Route index from DriverInfo, preferred over geoIndex for zoom targets and route-index
     * notifications.
     */
    private int routeIndex = -1;
    /**
     * Index last checked by notifyRouteIndexChanged, so onRouteIndexChanged fires only when the
     * chosen index changes.
     */
    private int lastNotifiedIndex = -1;
    /**
     * Count of consecutive updateCamera calls whose node matched boundNode.
     */
    private int mRepeatNodeCount = 0;
    /**
     * elapsedRealtime of the previous updateCamera call, 0 before the first; used only to log gaps
     * of 3.5 s or more.
     */
    private long lastUpdateTime = 0;

    /**
     * Initialize animator.
     *
     * @param mapController current map instance.
     * @param carMarker     car marker instance.
     */
    public LocatorAnimator(MapController mapController, com.didi.map.sdk.nav.car.CarMarker carMarker) {
        map = mapController;
        if (map != null) {
            // Only a third of the map height serves as the pixel span in computeZoom; with a null
            // map it stays 0.
            mapHeight = map.getHeight() / 3;
        } else {
            DLog.d("LocatorAnimationV2", "AnimationPart, mMap is null");
        }

        // CameraHelper supplies default bounds; when DriverAnimApollo is enabled both are replaced
        // by its levels.
        upperBound = CameraHelper.getUpperBound(map);
        lowerBound = CameraHelper.getLowerBound(map);
        if (DriverAnimApollo.instance.isEnabled()) {
            upperBound = DriverAnimApollo.instance.getMinLevel();
            lowerBound = DriverAnimApollo.instance.getMaxLevel();
        }

        this.carMarker = carMarker;

        // 拿不到车标，画个鸡毛。
        if (carMarker == null) {
            DLog.d("LocatorAnimationV2", "AnimationPart, mCarMarker == null");
        } else if (carMarker.getMarker() == null) {
            DLog.d("LocatorAnimationV2", "AnimationPart, getMarker == null");
        } else if (this.carMarker.getPosition() == null) {
            DLog.d("LocatorAnimationV2", "AnimationPart, getPosition == null");
        } else {
            // 恢复车标默认状态。
            this.carMarker.setFrame(null);
        }

        // Created even without a usable marker, so route listeners and resets always have a
        // target.
        markerListener = new DriverMarkerListener();
    }

    @Override
    public void setRoutePoints(List<LatLng> points) {
        // An equal list is ignored so repeated pushes of the same route don't interrupt the move;
        // a null list always passes and resets state.
        if (points != null && points.equals(routePoints)) {
            return;
        }

        DLog.d("LocatorAnimationV2", "setRoutePoints, 路线变更");
        this.routePoints = points;

        // A new route invalidates the indices held by in-flight frames, so the move is cancelled,
        // tilt is asked back to 0, and the marker frame and listener state are cleared.
        cancelMoveAnimation();
        animateTilt(0);
        if (carMarker != null) {
            carMarker.setFrame(null);
        }
        markerListener.reset();

        // Cleared until the next event point supplies an index on the new route.
        geoIndex = -1;
    }

    @Override
    public void setRouteListener(com.didi.map.sdk.nav.car.RouteListener listener) {
        markerListener.setRouteListener(listener);
    }

    @Override
    public void updateCamera(com.didi.map.sdk.nav.car.CameraState node, DMKEventPoint point) {
        long now = SystemClock.elapsedRealtime();
        long duration = (now - this.lastUpdateTime);
        if (this.lastUpdateTime != 0 && duration >= 3500) {
            DLog.d("LocatorAnimationV2", "interval 过大 = " + duration);
        }
        this.lastUpdateTime = now;

        if (node == null || node.location == null) {
            DLog.d("LocatorAnimationV2", "return start fail node=null");
            return;
        }
        if (carMarker == null) {
            DLog.d("LocatorAnimationV2", "return start fail mCarMarker=null");
            return;
        }

        // geoIndex is refreshed before the repeat check, so even dropped updates change it.
        if (point != null) {
            geoIndex = point.geoIndex;
        } else {
            geoIndex = -1;
        }

        // Counting from the first bind, the counter reaches 3 on the fourth matching call in a
        // row; from then on updates are dropped without rebinding until a different node arrives.
        if (node.isSameAs(this.boundNode)) {
            mRepeatNodeCount++;
        } else {
            mRepeatNodeCount = 0;
        }

        if (mRepeatNodeCount >= 3) {
            DLog.d("LocatorAnimationV2", "return mRepeatNodeCount = " + mRepeatNodeCount);
            return;
        }

        this.boundNode = node;

        // Rotation starts first so startHeadingAnimation sees it through isAngleAnimating; all
        // three read the boundNode set just above.
        startAngleAnimation();
        startMoveAnimation();
        startHeadingAnimation();
    }

    private void startMoveAnimation() {
        List<com.didi.map.sdk.nav.car.AnimationFrame> frameList = buildAnimationFrames(boundNode);
        if (frameList == null || frameList.size() == 0) {
            return;
        }

        // The jump flag lives only on the final frame, as set by buildAnimationFrames.
        com.didi.map.sdk.nav.car.AnimationFrame lastFrame = frameList.get(frameList.size() - 1);
        try {
            startFrameAnimation(frameList, lastFrame.isJump());
        } catch (Throwable e) {
            DLog.d("LocatorAnimationV2", "doMoveAnim.exp = " + e);
            // 动画异常则直接移动过去
            if (carMarker != null) {
                // Placing the marker straight on the target keeps its position current even when
                // the animator fails.
                carMarker.setFrame(lastFrame);
            }
        }
    }

    /**
     * Returns keyframes from the marker's position at fraction 0 to the node at fraction 1, or
     * null when nothing should move. The final frame's road status is 2 with no route or an
     * unbound node, 1 for a jump on a route or a marker with no bound index, and 0 otherwise.
     */
    private List<com.didi.map.sdk.nav.car.AnimationFrame> buildAnimationFrames(com.didi.map.sdk.nav.car.CameraState node) {
        if (node == null || node.location == null) {
            return null;
        }
        if (carMarker == null || carMarker.getPosition() == null) {
            return null;
        }
        if (map == null) {
            return null;
        }

        // With a route the node index must lie inside it; without one any index passes.
        if (!(routePoints == null || node.index < routePoints.size())) {
            DLog.d("LocatorAnimationV2", "绑路index >= RoutePoints.size");
            return null;
        }

        LatLng carPosition = carMarker.getPosition();
        if (carPosition.equals(node.location)) {
            DLog.d("LocatorAnimationV2", "位置一样，返回不做动画");
            return null;
        }

        int lastBindIndex = carMarker.getBindRoadIndex();
        int carOffset = carMarker.getBindRoadIndexOffset();

        // 绑路点在之前
        if (!(node.index == -1 || (node.index >= lastBindIndex && (node.index != lastBindIndex || carOffset <= node.offset)))) {
            DLog.d("LocatorAnimationV2", "绑路点在之前,不做动画  node = " + node + "  carOffset = " + carOffset
                    + "  carPosition = " + carPosition);
            return null;
        }

        // Cancelled only once a new animation will be built, so rejected updates leave the running
        // move alone.
        cancelMoveAnimation();

        // 创建所有的帧。
        List<com.didi.map.sdk.nav.car.AnimationFrame> readyFrameList = new ArrayList<>();

        // 初始帧：当前车标点
        com.didi.map.sdk.nav.car.AnimationFrame initialFrame = carMarker.createFrame(carPosition);
        initialFrame.setFraction(0);
        readyFrameList.add(initialFrame);

        // 结束帧：目标点
        com.didi.map.sdk.nav.car.AnimationFrame finalFrame = node.toFrame();
        finalFrame.setFraction(1);

        // 尝试创建中间帧，检测 jump 并设置最终帧的 jump 标志
        if (routePoints == null || node.index == -1) {
            if (routePoints == null) {
                DLog.d("LocatorAnimationV2", "无路线");
            } else {
                DLog.d("LocatorAnimationV2", "未绑路 ");
            }

            float totalDistance = GeoUtils.distanceBetween(carPosition, node.location);
            // jumpDetector is null after resetCamera, which turns jump detection off.
            boolean jump = jumpDetector != null && totalDistance >= jumpDetector.getJumpDistance();
            if (jump) {
                DLog.d("LocatorAnimationV2", " jump totalDistance = " + totalDistance + "  绑路node = " + node
                        + " carPosition " + carPosition + " carIndex = " + lastBindIndex);
            }

            finalFrame.setJump(jump);

            finalFrame.setRoadStatus(2);
            readyFrameList.add(finalFrame);
            return readyFrameList;
        } else {
            float distance;
            // Along-route length is used only when the node is strictly ahead of a known marker
            // index, e.g. marker 3 and node 8 sums route segments 3 to 8; otherwise the straight
            // line stands in.
            if (!(lastBindIndex != -1 && lastBindIndex < node.index)) {
                distance = GeoUtils.distanceBetween(carPosition, node.location);
            } else {
                distance = GeoUtils.routeDistance(routePoints, lastBindIndex, node.index);
            }

            if (jumpDetector != null && distance >= jumpDetector.getJumpDistance()) {
                DLog.d("LocatorAnimationV2", "跳变 distance = " + distance + " node = " + node + " carPosition = "
                        + carPosition + " lastBindIndex = " + lastBindIndex);
                // A jump skips middle frames and returns just the start and final frames.
                finalFrame.setJump(true);
                finalFrame.setRoadStatus(1);
                readyFrameList.add(finalFrame);
                return readyFrameList;
            }
        }

        try {
            boolean multiFrame = false;
            // Reached only with a route and a bound node at or ahead of the marker, so multiFrame
            // means the node is on a later index.
            if (lastBindIndex != -1 && lastBindIndex != node.index) {
                multiFrame = true;
            }

            if (multiFrame) {
                // Waypoints are the route points after the marker's index up to the node's; a
                // positive offset puts the node past routePoints[node.index], so that point is
                // included too. E.g. lastBindIndex 3, node.index 6, offset 12 gives start 4, end 7
                // and the path car, r4, r5, r6, node.location.
                int start = lastBindIndex + 1;
                int end = node.index;
                if (node.offset > 0) {
                    end++;
                }

                // Keeps the loop inside the list when node.index is the last point and the offset
                // bumped end past it.
                if (end > routePoints.size()) {
                    end = routePoints.size();
                }

                List<LatLng> pointList = new ArrayList<LatLng>();
                pointList.add(carPosition);

                LatLng lnglat;
                for (int i = start; i < end; i++) {
                    lnglat = routePoints.get(i);
                    pointList.add(lnglat);
                }

                if (node.offset > 0) {
                    lnglat = node.location;
                    pointList.add(lnglat);
                }

                // Fractions are cumulative path length over this total, so the marker moves at an
                // even speed along the polyline rather than an even time per point.
                float totalDistance = GeoUtils.polylineLength(pointList);
                if (totalDistance > 0) {
                    LatLng lastPoint = carPosition;
                    float passedDistance = 0;
                    float fraction = 0;
                    for (int i = start; i < end; i++) {
                        // 中间帧
                        LatLng waypoint = routePoints.get(i);

                        float distance = GeoUtils.distanceBetween(lastPoint, waypoint);
                        // Zero-length segments add no frame, and fractions must strictly rise
                        // inside (0, 1) so keyframes stay ordered and never clash with the first
                        // or final frame.
                        if (distance > 0) {
                            // 已走过的距离
                            passedDistance += distance;

                            float newFrac = passedDistance / totalDistance;

                            if (!Float.isNaN(newFrac) && newFrac > 0 && newFrac < 1 && newFrac != fraction) {
                                AnimationFrame middleFrame = new AnimationFrame(waypoint, i, 0);
                                middleFrame.setFraction(newFrac);
                                readyFrameList.add(middleFrame);

                                fraction = newFrac;
                            }
                        }
                        // Advances even past a zero-length segment so the next distance starts
                        // from this point.
                        lastPoint = waypoint;
                    }
                }
                DLog.d("LocatorAnimationV2", "多帧动画 readyFrameList.size = " + (readyFrameList.size() + 1));
            }
        } catch (Throwable e) {
            // A failure here keeps the frames already added and still ends the list with the final
            // frame.
            DLog.d("LocatorAnimationV2", "组建中间帧.exp = " + e);
        }

        // Status 1 for a marker with no bound index means listeners hear of the move only at its
        // end; 0 reports every frame.
        finalFrame.setRoadStatus(lastBindIndex == -1 ? 1 : 0);
        readyFrameList.add(finalFrame);

        return readyFrameList;
    }

    private boolean isAngleAnimating() {
        return carAngleAnimator != null && carAngleAnimator.isRunning();
    }

    /**
     * start frame animation.
     *
     * @param frames frame list.
     * @param jump   jump flag since new location.
     */
    private void startFrameAnimation(List<com.didi.map.sdk.nav.car.AnimationFrame> frames, boolean jump) {
        if (frames == null || frames.size() == 0) {
            return;
        }
        if (carMarker == null || map == null) {
            return;
        }

        cancelMoveAnimation();

        com.didi.map.sdk.nav.car.AnimationFrame lastFrame = frames.get(frames.size() - 1);
        // The marker takes the final frame before any update runs, and start is read only after
        // that call.
        carMarker.setFrame(lastFrame);

        LatLng start = carMarker.getPosition();
        LatLng end = lastFrame.getBindRoadPoint();
        // 此处理转向状态。
        if (stateListener != null && cameraMode == com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP && DriverAnimApollo.instance.isTurningModeOn()) {
            int offset = HeadingUtils.computeHeadingTarget(map, start, end);
            stateListener.onStateChanged(offset);
        }

        Keyframe[] keyframes = new Keyframe[frames.size()];
        int count = frames.size();
        // Each frame becomes a linear keyframe at its own fraction; FrameEvaluator blends
        // neighbours into the "locator" value.
        for (int j = 0; j < count; j++) {
            com.didi.map.sdk.nav.car.AnimationFrame point = frames.get(j);
            keyframes[j] = Keyframe.ofObject(point.getFraction(), point);
            keyframes[j].setInterpolator(new LinearInterpolator());
        }

        PropertyValuesHolder positionHolder = PropertyValuesHolder.ofKeyframe("locator", keyframes);
        positionHolder.setEvaluator(FrameEvaluator.instance);

        // 计算动画角度
        float startAngle = map.getCameraPosition().bearing;
        float targetAngle;
        if (isAtTarget()) {
            targetAngle = startAngle;
        } else {
            targetAngle = computeBearing();
        }

        // If delta angle is very small, use start angle instead.
        float delta = Math.abs(targetAngle - startAngle);

        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP && headUpEnabled) {
            if (delta < angleThreshold * 0.5) {
                targetAngle = startAngle;
            }
        }

        PropertyValuesHolder angleHolder = PropertyValuesHolder.ofObject("angle", AngleEvaluator.instance,
                startAngle, targetAngle);

        // If jump factor, cycle time should reduce.
        long durationTime = getAnimationDuration();
        // With the default 3000 ms and a system scale of 1, a jump moves in 300 ms and a normal
        // update in 3032 ms.
        long cycleTime = jump ? (long) (durationTime * 0.1) : durationTime + 32;
        moveAnimator = new ValueAnimator();
        moveAnimator.setValues(positionHolder, angleHolder);
        moveAnimator.setDuration(cycleTime);
        moveAnimator.setInterpolator(new LinearInterpolator());

        // lastFrame is passed only so a null evaluated frame can be logged with it.
        moveAnimator.addUpdateListener(animation -> onFrameUpdate(lastFrame, animation));
        moveAnimator.start();
    }

    private void onFrameUpdate(com.didi.map.sdk.nav.car.AnimationFrame lastFrame, ValueAnimator animation) {
        com.didi.map.sdk.nav.car.AnimationFrame frame = (com.didi.map.sdk.nav.car.AnimationFrame) animation.getAnimatedValue("locator");
        if (frame == null) {
            DLog.d("LocatorAnimationV2", "updateFrame NaN ---- lastFrame = " + lastFrame);
            return;
        }

        LatLng targetPoint = frame.getBindRoadPoint();
        Float targetAngle = (Float) animation.getAnimatedValue("angle");
        if (carMarker != null) {
            // In north-up mode, a camera with non-zero bearing is re-applied from its current
            // position with k set to 0 on every frame.
            if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.NORTH_UP) {
                CameraPosition currentPosition = map.getCameraPosition();
                if (currentPosition.bearing != 0) {
                    CameraUpdate camera = CameraUpdateFactory.newCameraPosition(currentPosition);
                    camera.getParams().k = 0;
                    map.moveCamera(camera);
                }
            } else if (headUpEnabled) {
                CameraUpdate camera = CameraUpdateFactory.newCameraPosition(map.getCameraPosition());
                camera.getParams().k = targetAngle;
                camera.getParams().b = targetPoint;
                if (headingAnimator == null || !headingAnimator.isRunning()) {
                    int tilt = getTiltForMode(cameraMode);
                    if (camera.getParams().j != tilt) {
                        camera.getParams().j = tilt;
                    }
                }

                map.moveCamera(camera);
            }
            // Without head-up auto-follow the camera is left alone and only the marker moves.
            carMarker.setPosition(targetPoint);
            carMarker.setFrame(frame);

            int roadStauts = frame.getRoadStatus();
            if (markerListener != null) {
                // Status 0 reports every frame, status 1 only the frame at fraction 1, and status
                // 2 is never reported.
                if (roadStauts == 0) {
                    markerListener.onFrameReached(routePoints, targetPoint,
                            frame.getBindRoadIndex(),
                            frame.getBindRoadIndexOffset());
                } else if (1 == roadStauts && frame.getFraction() == 1.0f) {
                    markerListener.onFrameReached(routePoints, targetPoint,
                            frame.getBindRoadIndex(),
                            frame.getBindRoadIndexOffset()
                    );
                }
            }
        }
    }

    private void cancelMoveAnimation() {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
    }

    /**
     * Animates only the zoom toward computeZoom, and only in head-up auto-follow mode.
     */
    private void startHeadingAnimation() {
        if (cameraMode != com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP || !headUpEnabled) {
            return;
        }
        // geoIndex must fall inside the route; -1 passes.
        if (routePoints == null || geoIndex >= routePoints.size()) {
            return;
        }
        if (carMarker == null || map == null || map.getCameraPosition() == null) {
            return;
        }

        float startZoom = (float) map.getCameraPosition().zoom;
        float finalZoom = computeZoom();

        // Camera state is reported with the target zoom unless the marker is rotating.
        if (!isAngleAnimating()) {
            notifyCameraState(finalZoom);
        }

        float deltaZoom = Math.abs(startZoom - finalZoom);
        // Changes under 0.01 are ignored, leaving any running zoom animation untouched.
        if (deltaZoom < 0.01f) {
            return;
        }

        long duration = getAnimationDuration();
        // A change over 0.7 while rotating cancels the zoom instead; otherwise duration grows with
        // it, e.g. deltaZoom 1.4 doubles 3000 ms to 6000 ms, keeping about 0.7 levels per base
        // interval.
        if (deltaZoom > 0.7f) {
            if (isAngleAnimating()) {
                cancelHeadingAnimation();
                return;
            } else {
                duration *= (deltaZoom / 0.7f);
            }
        }

        cancelHeadingAnimation();
        headingAnimator = ValueAnimator.ofFloat(startZoom, finalZoom);
        headingAnimator.setDuration(duration);
        headingAnimator.setInterpolator(new LinearInterpolator());
        headingAnimator.addUpdateListener(animation -> onHeadingUpdate(animation));
        headingAnimator.start();
    }

    private void onHeadingUpdate(ValueAnimator animation) {
        // Mode is re-checked on every tick because it can change while the animator runs.
        if (cameraMode != com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP || !headUpEnabled) {
            return;
        }

        float zoom = (float) animation.getAnimatedValue();
        CameraUpdate camera = CameraUpdateFactory.zoomTo(zoom);
        map.moveCamera(camera);
    }

    private void cancelHeadingAnimation() {
        if (headingAnimator != null && headingAnimator.isRunning()) {
            headingAnimator.cancel();
        }
    }

    /**
     * Missing points count as at target, so callers skip the rotation and keep the current
     * bearing.
     */
    private boolean isAtTarget() {
        LatLng from = getStartPoint();
        LatLng to = getEndPoint();
        if (from == null || to == null) {
            return true;
        }

        if (from.equals(to)) {
            return true;
        } else {
            double latA = from.latitude;
            double lngA = from.longitude;
            double latB = to.latitude;
            double lngB = to.longitude;
            // Points within 1e-6 degrees in both latitude and longitude also count as equal.
            return Math.abs(latA - latB) < 1.0e-6 && Math.abs(lngA - lngB) < 1.0e-6;
        }
    }

    private void startAngleAnimation() {
        if (carMarker == null || map == null) {
            return;
        }

        if (isAtTarget()) {
            return;
        }

        // Starts from the marker's current angle, which onAngleUpdate keeps writing while a
        // rotation runs.
        float startAngle = carMarker.getAngle();
        float targetAngle = computeBearing();

        //  not to start angle animator
        float delta = Math.abs(targetAngle - startAngle);
        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP && headUpEnabled) {
            if (delta < angleThreshold * 0.5) {
                return;
            }
        }

        cancelAngleAnimation();

        carAngleAnimator = ValueAnimator.ofObject(AngleEvaluator.instance, startAngle, targetAngle);
        // Runs in 70% of the move duration, e.g. 2100 ms for 3000 ms, so the turn finishes before
        // the move.
        carAngleAnimator.setDuration((long) (getAnimationDuration() * 0.7f));
        carAngleAnimator.setInterpolator(new LinearInterpolator());

        carAngleAnimator.addUpdateListener(animation -> onAngleUpdate(animation));
        carAngleAnimator.start();
    }

    private void onAngleUpdate(ValueAnimator animation) {
        Float targetAngle = (Float) animation.getAnimatedValue();
        if (targetAngle == null) {
            return;
        }

        if (carMarker == null) {
            return;
        }
        carMarker.setAngle(targetAngle);
    }

    private void cancelAngleAnimation() {
        if (carAngleAnimator != null && carAngleAnimator.isRunning()) {
            carAngleAnimator.cancel();
        }
    }

    /**
     * ValueAnimator multiplies durations by the system animator scale, so dividing by it keeps
     * real time near animationInterval; e.g. scale 0.5 requests 6000 ms that play in about 3000
     * ms. Any failure, such as a null map, falls back to the raw interval.
     */
    private long getAnimationDuration() {
        try {
            float systemValue = Settings.Global.getFloat(map.getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
            return (long) (animationInterval / systemValue);
        } catch (Throwable e) {
            return animationInterval;
        }
    }

    /**
     * Same compensation, applied to the fixed 1500 ms tilt duration.
     */
    private long getTiltDuration() {
        try {
            float systemValue = Settings.Global.getFloat(map.getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
            return (long) (1500 / systemValue);
        } catch (Throwable e) {
            return 1500;
        }
    }

    /**
     * Stop all animations
     *
     * @param callback callback animation status.
     * @param notify   notify.
     */
    public void stopAllAnimations(com.didi.map.sdk.nav.car.AnimationCallback callback, boolean notify) {
        cancelMoveAnimation();
        cancelAngleAnimation();
        cancelHeadingAnimation();

        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void setZoomLevel(int newIntervalMillis) {
        DLog.d("LocatorAnimationV2", "setAnimationInterval =" + newIntervalMillis);
        animationInterval = newIntervalMillis;
    }

    @Override
    public void resetCamera() {
        // Afterwards updateCamera and buildAnimationFrames return early and getCameraState yields
        // null because the marker is gone.
        stopAllAnimations(null, true);

        jumpDetector = null;

        carMarker = null;
        routePoints = null;
        if (markerListener != null) {
            markerListener.destroy();
        }

        DLog.d("LocatorAnimationV2", "destroy ok");
    }

    @Override
    public void setCameraModeAnimated(com.didi.map.sdk.nav.car.CameraMode newMode, boolean animated) {
        // Re-selecting the same mode still re-applies it when animated is true.
        if (cameraMode == newMode && !animated) {
            return;
        }

        // 关闭自动追车模式
        headUpEnabled = false;
        cameraMode = newMode;

        if (carMarker != null && map != null) {
            // North-up keeps the camera target and zoom while k is set to 0.
            if (newMode == com.didi.map.sdk.nav.car.CameraMode.NORTH_UP) {
                carMarker.setCameraMode(cameraMode, false);

                CameraPosition position = map.getCameraPosition();

                CameraUpdate.CameraUpdateParams params =
                        new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
                params.b = position.target;
                params.c = position.zoom;
                params.k = 0;
                map.moveCamera(new CameraUpdate(params));
            } else {
                // The second argument is true only when the head-up tilt is currently above 0.
                carMarker.setCameraMode(cameraMode, getTiltForMode(cameraMode) > 0);

                if (animated) {
                    applyHeadUpCamera();
                }
            }
        }

        if (carMarker != null) {
            // Runs even when the map is null, as long as a marker exists.
            carMarker.setHeadUp(com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP == cameraMode);
        }
    }

    @Override
    public void setCameraMode(com.didi.map.sdk.nav.car.CameraMode newMode) {
        setCameraModeAnimated(newMode, true);
    }

    @Override
    public void setAutoZoom(boolean auto) {
        headUpEnabled = auto;
    }

    @Override
    public boolean isCameraLocked() {
        return headUpEnabled;
    }

    /**
     * 重新开启自动跟车辆。
     */
    @Override
    public void releaseCamera() {
        // Restores auto-follow in head-up mode and moves the camera at once instead of animating.
        headUpEnabled = true;
        cameraMode = com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP;
        applyHeadUpCamera();
    }

    private void applyHeadUpCamera() {
        if (map == null) {
            return;
        }

        // Sampled before the move; the computed bearing goes into the update only when the camera
        // bearing is exactly 0, while zoom and j are always replaced.
        boolean shouldUpdateBearing = (map.getCameraPosition().bearing == 0);

        float zoom = computeZoom();
        float bearing = computeBearing();

        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(map.getCameraPosition());
        CameraUpdate.CameraUpdateParams params = camera.getParams();

        if (carMarker != null) {
            params.b = carMarker.getPosition();
        }

        int tilt = getTiltForMode(cameraMode);
        params.j = tilt;
        params.c = zoom;

        if (shouldUpdateBearing) {
            params.k = bearing;
        }

        map.moveCamera(camera);

        if (carMarker != null) {
            carMarker.setHeadUp(true);
            // The marker gets the computed bearing even when the camera's bearing was kept.
            carMarker.setAngle(bearing);
        }
    }

    @Override
    public void setCenterOffset(int xPixel, int yPixel) {
        mapHeight = xPixel;
    }

    @Override
    public void setZoom(double zoom) {
        if (map != null && map.getVendor() == MapVendor.GOOGLE) {
            lowerBound = zoom;
        }
    }

    @Override
    public void setBearing(double bearing) {
        if (map != null && map.getVendor() == MapVendor.GOOGLE) {
            upperBound = bearing;
        }
    }

    /**
     * Picks a zoom at which the distance from the marker to a route point ahead fills the map
     * span, then clamps it; any exception leaves the midpoint of the bounds.
     */
    private float computeZoom() {
        double zoom = (upperBound + lowerBound) / 2;
        try {
            if (routePoints != null && map != null && carMarker != null) {
                int targetIndex = -1;
                // routeIndex wins over geoIndex, and either must be above 0, so index 0 never
                // becomes a target.
                if (routeIndex > 0 && routeIndex < routePoints.size()) {
                    targetIndex = routeIndex;
                } else if (geoIndex > 0 && geoIndex < routePoints.size()) {
                    targetIndex = geoIndex;
                }

                int bindRoadIndex = boundNode != null ? boundNode.index : -1;
                // A target behind the bound node returns the unclamped midpoint.
                if (targetIndex == -1 || targetIndex < bindRoadIndex) {
                    return (float) zoom;
                }

                LatLng start = carMarker.getPosition();
                LatLng end = routePoints.get(targetIndex);

                double distance = GeoUtils.distanceBetween(end, start);
                int tilt = getTiltForMode(cameraMode);
                double radian = 0;
                if (tilt >= 0) {
                    radian = HeadingUtils.toRadians(tilt);
                }

                // Tilt shortens the ground distance, e.g. tilt 60 halves it, and
                // DriverAnimApollo's lower ratio scales it further.
                distance *= Math.cos(radian);
                distance *= DriverAnimApollo.instance.getLowerRatio();

                // mapHeight is scaled by the fixed factor over the screen's vertical dpi, and
                // distance over that span gives the value passed to zoomForMetersPerPixel.
                float deviceMapHeightPixel = mapHeight * 72.0f / map.getContext().getResources().getDisplayMetrics().ydpi;
                double meterPerPixel = distance / deviceMapHeightPixel;

                zoom = ProjectionUtils.zoomForMetersPerPixel(start.latitude, meterPerPixel);
            }
        } catch (Exception e) {
        }

        // 结果限制在上下界之间。
        if (zoom > lowerBound) {
            // In this clamp lowerBound is the ceiling.
            zoom = lowerBound;
        } else if (zoom < upperBound) {
            // upperBound is the floor.
            zoom = upperBound;
        } else if (Double.isNaN(zoom)) {
            // NaN fails both comparisons above, so it reaches this branch and becomes the
            // midpoint.
            zoom = (upperBound + lowerBound) / 2;
        }

        return (float) zoom;
    }

    /**
     * Bearing of the bound route segment when one exists, otherwise from the marker toward the
     * node or the first route point; falls back to the camera bearing or 0.
     */
    private float computeBearing() {
        LatLng start = getStartPoint();
        LatLng end = getEndPoint();
        if (start == null || end == null) {
            if (map != null) {
                return map.getCameraPosition().bearing;
            }
            return 0;
        }
        return GeoUtils.bearingBetween(start, end);
    }

    private LatLng getStartPoint() {
        if (boundNode != null && boundNode.index > -1) {
            if (routePoints != null && routePoints.size() > 0) {
                int idx = boundNode.index;
                // The last index has no following point, so the start falls back to the car
                // position while getEndPoint returns that last point.
                if (idx < routePoints.size() - 1) {
                    // 绑路点下标
                    return routePoints.get(idx);
                }
            }
        }

        if (carMarker != null) {
            return carMarker.getPosition();
        }

        if (map != null) {
            return map.getCameraPosition().target;
        }

        return null;
    }

    private LatLng getEndPoint() {
        if (boundNode != null && boundNode.index > -1) {
            if (routePoints != null && routePoints.size() > 0) {
                int idx = boundNode.index;
                if (idx < routePoints.size() - 1) {
                    // 绑路点下一个点下标
                    return routePoints.get(idx + 1);
                } else if (idx == routePoints.size() - 1) {
                    // 绑路点最后一个点下标
                    return routePoints.get(idx);
                } else {
                    // 绑路点下标在最后一个之后
                    return boundNode.location;
                }
            }
        }

        // An unbound node yields its raw location, so the bearing points straight from the car to
        // the target.
        if (boundNode != null) {
            return boundNode.location;
        }

        // With no node yet, the route's first point serves as the end.
        if (routePoints != null && routePoints.size() > 0) {
            return routePoints.get(0);
        }

        return null;
    }

    @Override
    public com.didi.map.sdk.nav.car.CameraState getCameraState() {
        // Returns null without carMarker, which is null after resetCamera.
        if (carMarker == null) {
            return null;
        }
        return new com.didi.map.sdk.nav.car.CameraState(
                carMarker.getPosition(),
                carMarker.getBindRoadIndex(),
                carMarker.getBindRoadIndexOffset(),
                true);
    }

    @Override
    public void setTilt(float threshold) {
        angleThreshold = threshold;
    }

    @Override
    public void setDriverInfo(DriverInfo info) {
        if (info == null) {
            return;
        }

        // routeIndex is stored before notifyRouteIndexChanged so the comparison sees the new
        // value.
        routeIndex = info.getRouteIndex();
        applyTiltForSpeed(info);
        notifyRouteIndexChanged();
    }

    @Override
    public void setNavigationListener(NavigationListener listener) {
        stateListener = listener;
    }

    private void notifyCameraState(float targetZoom) {
        if (stateListener == null) {
            return;
        }

        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.NORTH_UP) {
            // 不是车头朝上，不转向，不关心
            return;
        }

        if (!DriverAnimApollo.instance.isTurningModeOn()) {
            return;
        }

        // State 1 needs the zoom within 0.2 of lowerBound and a flat camera, e.g. lowerBound 18
        // needs a target above 17.8; otherwise 0.
        if (targetZoom > lowerBound - 0.2 && cameraTilt == 0) {
            if (stateListener != null) {
                stateListener.onStateChanged(1);
            }
        } else {
            if (stateListener != null) {
                stateListener.onStateChanged(0);
            }
        }
    }

    private void notifyRouteIndexChanged() {
        if (stateListener == null) {
            return;
        }

        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.NORTH_UP) {
            return;
        }

        if (!DriverAnimApollo.instance.isTurningModeOn()) {
            return;
        }

        int index = -1;
        // Non-negative routeIndex wins, then geoIndex, else -1; a change to -1 is also reported.
        if (routeIndex >= 0) {
            index = routeIndex;
        } else if (geoIndex >= 0) {
            index = geoIndex;
        }

        if (lastNotifiedIndex != index) {
            stateListener.onRouteIndexChanged();
            lastNotifiedIndex = index;
        }
    }

    private int getTiltForMode(com.didi.map.sdk.nav.car.CameraMode mode) {
        if (mode != com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP) {
            return 0;
        }

        // Outside head-up mode or with DriverAnimApollo disabled the tilt is always 0.
        if (DriverAnimApollo.instance.isEnabled()) {
            return (int) cameraTilt;
        }

        return 0;
    }

    private void applyTiltForSpeed(DriverInfo info) {
        // Tilt is left unchanged while rotating, when distance to the turn is under 150, or to the
        // end under 15.
        if (isAngleAnimating()) {
            return;
        }

        float speed = info.getSpeed();
        float turn = info.getDistanceToTurn();
        float end = info.getDistanceToEnd();

        if (turn < 150) {
            return;
        }

        if (end < 15) {
            return;
        }

        int targetLevel = 0;
        // A non-zero tilt needs all three: off route, turning mode on, and speed above the
        // configured threshold.
        if (!info.isOnRoute()
                && DriverAnimApollo.instance.isTurningModeOn()
                && speed > DriverAnimApollo.instance.getTurningModeEda()) {
            targetLevel = DriverAnimApollo.instance.getNormalMapAngle();
        } else {
            targetLevel = 0;
        }
        animateTilt(targetLevel);
    }

    private void animateTilt(int target) {
        if (tiltLevel == target) {
            return;
        }

        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.NORTH_UP) {
            return;
        }

        if (!DriverAnimApollo.instance.isEnabled()) {
            return;
        }

        // A zoom sample is recorded even when a running tilt animation then blocks the change.
        if (headUpEnabled && map != null && map.getCameraPosition() != null) {
            AnimModeTracker.instance.addSample(map.getCameraPosition().zoom);
        }

        // A request during a tilt animation is dropped without updating tiltLevel, so a later call
        // with the same target tries again.
        if (tiltAnimator != null && tiltAnimator.isRunning()) {
            return;
        }

        if (carMarker != null) {
            if (target > 0) {
                carMarker.showTurningIcon();
            } else {
                carMarker.showNormalIcon();
            }
        }
        // Animates from the previous target level, not from the live cameraTilt.
        tiltAnimator = ValueAnimator.ofFloat(tiltLevel, target);
        tiltAnimator.setDuration(getTiltDuration());
        tiltAnimator.setInterpolator(new LinearInterpolator());
        tiltAnimator.addUpdateListener(animation -> onTiltUpdate(animation));
        tiltAnimator.start();

        // Set right after starting, so an equal target arriving mid-animation returns at the first
        // check.
        tiltLevel = target;
    }

    private void onTiltUpdate(ValueAnimator animation) {
        // Values are discarded outside head-up mode, so cameraTilt keeps its last value after a
        // switch to north-up.
        if (cameraMode == com.didi.map.sdk.nav.car.CameraMode.CAR_HEAD_UP) {
            cameraTilt = (float) animation.getAnimatedValue();
            CameraUpdate camera = CameraUpdateFactory.newCameraPosition(map.getCameraPosition());
            camera.getParams().j = cameraTilt;
            map.moveCamera(camera);
        }
    }
}
