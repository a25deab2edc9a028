/*
 * Computes the heading, zoom and tilt the camera uses while following a route. onIntersection
 * stores the latest distances, action code and target position. Each onMatchLocation reads these,
 * together with the heading, zoom and tilt kept from the previous update, and hands position,
 * accuracy and the new values to the map's shared camera state before saving them for the next
 * call. Until onIntersection has run, the distances are 0 and targetPos is null, so the mid-range
 * heading smoothing is skipped. onLocation bypasses all of this and sends fixed zoom 19 and tilt
 * 35.
 */
package com.fenrano.navigation.core.overlay.camera;

import android.content.Context;
import android.graphics.Point;

import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.l;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.utils.AnimOptApollo;

public class CameraFollowHelper {

    private final l cameraState;
    private final DidiMapExt map;
    private int paddingLeft = 15;
    private int paddingTop = 15;
    private int paddingRight = 15;
    private int paddingBottom = 15;
    private boolean nearTarget = false;

    private int leftDistance;
    private LatLng targetPos, lastTargetPos;
    private int connectLength;
    private int actionLength;
    private int intersection;
    private int index;
    private float zoom = 19, tilt = 35, heading;

    CameraFollowHelper(DidiMapExt map) {
        this.map = map;
        this.cameraState = map.f();
    }

    void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    void onIntersection(IntersectionEvent event) {
        intersection = event.getIntersection();
        connectLength = event.getConnectLength();
        actionLength = event.getActionLength();
        index = event.getIndex();
        leftDistance = event.getLeftDistance();
        com.didi.common.map.model.LatLng target = event.getTargetPos();
        if (target != null) {
            targetPos = new LatLng(target.latitude, target.longitude);
        }
    }

    void onMatchLocation(final MatchLocationEvent event) {
        event.getMatchIndex();
        int level = levelFromDistance(leftDistance);
        boolean targetVisible = isTargetVisible(actionLength, intersection, targetPos);
        // State value 0 is passed only at level 3 when the target is visible; every other match
        // update passes 1.
        boolean specialTurn = isSpecialTurn(level, targetVisible);
        if (specialTurn) {
            cameraState.a(0);
        } else {
            cameraState.a(1);
        }
        boolean fast = isPositive(connectLength);
        boolean farAway = isFarAway(connectLength);
        // For example, connectLength 50, actionLength 20 and leftDistance 90 give 90 < 100, so
        // canUpdate is true. Since 50 is not over 100, the zoom becomes 19.
        boolean canUpdate = isWithinRange(fast, leftDistance, connectLength, actionLength);
        float realHeading = 360 - event.getLocation().getAngle();
        float finalHeading = realHeading;

        if (isMidRange(leftDistance) && targetPos != null) {
            INaviLatLng naviLatLng = event.getLocation().getLatLng();
            float turnAngle = bearing(new LatLng(naviLatLng.getLat(), naviLatLng.getLng()), targetPos);
            // The target heading is the bearing to the target turned by 90 degrees, so a bearing
            // of 225 gives 315. smoothHeading then picks between it and the real heading.
            float target = turnAngle + 90;
            finalHeading = smoothHeading(target, realHeading, heading);
        }

        updateTarget(event);
        float finalTilt = AnimOptApollo.getInstance().isEnabled() ? computeTilt(level) : computeTiltFor(level);
        float finalZoom;
        // The zoom, tilt and heading passed here are the fields from the previous update, read
        // before they are overwritten below.
        float targetZoom = computeZoom(canUpdate, farAway, level, zoom, tilt, heading);
        finalZoom = targetZoom;
        INaviLatLng naviLatLng = event.getLocation().getLatLng();
        cameraState.b(event.getLocation().getAccuracy());
        cameraState.a(true, new LatLng(naviLatLng.getLat(), naviLatLng.getLng()), realHeading, finalHeading, finalZoom, finalTilt);

        heading = finalHeading;
        zoom = finalZoom;
        tilt = finalTilt;
    }

    void onLocation(INaviLocation location) {
        // Only heading is refreshed here, not zoom or tilt, so the next match update still starts
        // from the last matched zoom and tilt.
        this.heading = 360 - location.getAngle();
        cameraState.a(1);
        INaviLatLng naviLatLng = location.getLatLng();
        cameraState.b(location.getAccuracy());
        cameraState.a(true, new LatLng(naviLatLng.getLat(), naviLatLng.getLng()), heading, heading, 19, 35);
    }

    private void updateTarget(MatchLocationEvent event) {
        if (!AnimOptApollo.getInstance().isEnabled()) {
            return;
        }
        if (event == null || event.getLocation() == null || event.getLocation().getLatLng() == null) {
            return;
        }
        if (lastTargetPos == null) {
            lastTargetPos = targetPos;
            return;
        }
        // When the target changes while the c.c value between the current point and the previous
        // target is below getTurnDistance, lastTargetPos is kept. Later updates keep measuring
        // against the old target, and nearTarget stays true. Once the value reaches the turn
        // distance, the new target is adopted and nearTarget clears.
        if (!lastTargetPos.equals(targetPos)) {
            INaviLatLng naviLatLng = event.getLocation().getLatLng();
            com.didi.common.map.model.LatLng currentPoint = new com.didi.common.map.model.LatLng(naviLatLng.getLat(), naviLatLng.getLng());
            com.didi.common.map.model.LatLng lastTargetPoint = new com.didi.common.map.model.LatLng(lastTargetPos.latitude, lastTargetPos.longitude);
            double distance = com.didi.common.map.util.c.c(currentPoint, lastTargetPoint);
            if (distance < AnimOptApollo.getInstance().getTurnDistance()) {
                nearTarget = true;
            } else {
                nearTarget = false;
                lastTargetPos = targetPos;
            }
        }
    }

    private float computeZoom(boolean canUpdate, boolean farAway, int level, float zoom, float tilt, float heading) {
        float finalZoom;
        // When canUpdate holds, zoom is 18 for connect lengths over 100 and 19 otherwise. Without
        // it, levels 1 and 2 let the map fit the position and target, clamped to 16 to 19, and
        // level 3 stays at 19.
        if (canUpdate) {
            if (farAway) {
                finalZoom = 18f;
            } else {
                finalZoom = 19f;
            }
        } else {
            if (level <= 2) {
                // The right inset gains 73.97959 dp, which is 221 px at density 3.
                int updateLeft = dpToPx(map.E().getContext(), 73.97959f) + paddingRight;
                finalZoom = map.a(this.cameraState.b(), targetPos, tilt, heading, updateLeft, paddingBottom, true, zoom);
                if (finalZoom > 19) {
                    finalZoom = 19;
                } else if (finalZoom < 16) {
                    finalZoom = 16;
                }
            } else {
                finalZoom = 19f;
            }
        }
        return finalZoom;
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private float computeTilt(int level) {
        // Tilt drops to 0 at levels 3 and 4, and also whenever updateTarget has set nearTarget;
        // computeTiltFor, used when AnimOptApollo is disabled, ignores nearTarget.
        if (level == 3 || level == 4) {
            return 0;
        }
        float tilt = 35;
        if (nearTarget) {
            return 0;
        } else {
            return tilt;
        }
    }

    private boolean isTargetVisible(int actionLength, int intersection, LatLng targetPos) {
        boolean visible = false;
        // Only actions shorter than 35 with action code 4 or 85 to 89 can count. The target's
        // projected y must then be greater than screenY - 80 and less than bottomLimit. A target
        // that cannot be projected is not visible.
        if (actionLength < 35 && isSpecialAction(intersection)) {
            float screenY = map.r() - (map.r() - paddingRight - map.y() - map.x()) / 2.0f - map.x();
            float bottomLimit = map.r() - map.x();
            Point point = map.a(targetPos);
            if (point == null) {
                return visible;
            }
            visible = point.y > (screenY - 80) && point.y < bottomLimit;
        }
        return visible;
    }

    /**
     * 计算从起点指向终点的方向角
     */
    private static float bearing(LatLng start, LatLng end) {
        // Deltas are truncated to whole millionths of a degree, so smaller differences count as
        // zero, and two equal points give 0.
        int dlat = (int) ((end.latitude - start.latitude) * 1E6);
        int dlng = (int) ((end.longitude - start.longitude) * 1E6);
        if (dlat == 0) {
            return dlng > 0 ? 180 : 0;
        }
        if (dlng == 0) {
            return dlat > 0 ? 270 : 90;
        }

        // Traced quadrants: deltas (1000, 1000) give atan 45 and return 225, and (1000, -1000)
        // give -45 and return 315. Deltas (-1000, 1000) give -45 and return 135, while (-1000,
        // -1000) give 45, returned as is.
        float value = (float) (Math.atan((float) dlat / dlng) * 180 / Math.PI);
        if (dlat > 0 && dlng > 0) {
            return 180 + value;
        }
        if (dlat > 0 && dlng < 0) {
            return 360 + value;
        }
        if (dlat < 0 && dlng > 0) {
            return 180 + value;
        }
        return value;
    }

    private float smoothHeading(float target, float realHeading, float currentHeading) {
        // The result is always either the real heading or the target, never a blend. With a
        // threshold of 20 degrees, the target is only considered when it differs from the real
        // heading by 5 to 30 degrees.
        float finalHeading = realHeading;

        float threshold = getMaxHeadingAngle();
        if (threshold == -1) {
            //容错：无法计算阈值时使用真实方向角
            return finalHeading;
        }
        if (map == null) {
            return finalHeading;
        }
        float angle = target - realHeading;

        if (Math.abs(angle) < threshold * 0.25f) {
            //差值小于阈值的 0.25 倍时使用真实方向角
            return finalHeading;
        }
        if (Math.abs(angle) > threshold * 1.5f) {
            //差值超过阈值的 1.5 倍时使用真实方向角
            return finalHeading;
        }

        // These differences are plain subtractions with no wrap at 360, so headings of 359 and 1
        // count as 358 degrees apart.
        if (Math.abs(realHeading - currentHeading) > Math.abs(target - currentHeading)) {
            //避免抖动：目标角度更接近上一帧方向角时取目标角度
            return target;
        }
        return finalHeading;
    }

    private float getMaxHeadingAngle() {//偏离正北或正南的最大角度
        float height = map.s();
        float offsetX = (map.q() - paddingTop - paddingLeft) / 2.0f;
        float offsetY = height - 2 * paddingRight;
        // For example, offsetX 500 and offsetY 1000 give atan(0.5), about 26.6 degrees.
        return (float) (Math.atan(offsetX / offsetY) * 180 / Math.PI);
    }


    private boolean isSpecialAction(int action) {
        return action == 4 || (action >= 85 && action <= 89);
    }

    private boolean isSpecialTurn(int level, boolean conditions) {
        return level == 3 && conditions;
    }

    private boolean isWithinRange(boolean fast, int leftDistance, int connectLength, int actionLength) {
        return fast && leftDistance < connectLength + actionLength + 30 && leftDistance >= 0;
    }

    private boolean isFarAway(int connectLength) {
        return connectLength > 100;
    }

    private boolean isPositive(int connectLength) {
        return connectLength > 0;
    }

    private int levelFromDistance(int distance) {
        int level = 1;
        // Distances over 200 give level 1, 101 to 199 give level 2, and below 100 give level 3, so
        // 150 gives level 2.
        if (distance > 200) {
            level = 1;
        } else if (distance < 200 && distance > 100) {
            level = 2;
        } else if (distance < 100) {
            level = 3;
        }
        return level;
    }

    private boolean isMidRange(int distance) {
        return distance > 500 && distance < 3000;
    }

    private float computeTiltFor(int level) {
        float tilt = 35;
        if (level == 3 || level == 4) {
            tilt = 0;
        }
        return tilt;
    }
}
