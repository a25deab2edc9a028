/*
 * Stores location fixes as track points in the shared TrackStore under a track id, each point
 * combining the fix with the current motion sensor readings. lastSaveTime is set only when a point
 * is actually written, and ChargeImpl reads it to limit how often points are saved. flushPoints
 * deletes the points of all tracks from the same store, and clearPoints deletes those of one
 * track.
 */
package com.didichuxing.driver.charge;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.track.TrackPoint;
import com.didichuxing.driver.track.TrackStore;
import com.didiglobal.driver.core.support.util.MotionSensorReader;
import com.didiglobal.driver.util.TextUtil;

/**
 * <p>位置轨迹点保存</p>
 */
class LocationPointSaver {

    /**
     * 0 until the first save. Invalid coordinates, null locations and blank track ids leave it
     * unchanged, so the next fix is tried again at once.
     */
    private long lastSaveTime;

    LocationPointSaver() {
        lastSaveTime = 0;
    }

    public long getLastSaveTime() {
        return lastSaveTime;
    }

    /**
     * The save time is taken from the NTP-based clock before the point is built, while the point
     * keeps the fix's own time as its GPS time.
     */
    private void savePoint(DIDILocation location, String trackId) {
        if (TextUtil.isBlank(trackId) || location == null) {
            return;
        }
        lastSaveTime = TimeUtils.getNtpTimeMillis();

        MotionSensorReader sensor = MotionSensorReader.getInstance();
        TrackPoint point = new TrackPoint.TrackPointBuilder()
                .setTrackId(trackId)
                .setAccuracy(location.getAccuracy())
                .setDirection(location.getBearing())
                .setLat(location.getLatitude())
                .setLng(location.getLongitude())
                .setSpeed(location.getSpeed())
                .setLocType(location.getLocType())
                .setGpsTime(location.getTime())
                .setAccelX(sensor.getAccelX())
                .setAccelY(sensor.getAccelY())
                .setAccelZ(sensor.getAccelZ())
                .setIncludedAngleYaw(sensor.getAzimuth())
                .setIncludedAngleRoll(sensor.getRoll())
                .setIncludedAnglePitch(sensor.getPitch())
                .build();

        TrackStore.getInstance(DriverApplication.getInstance()).insert(point);
    }

    /**
     * Null locations fail here, before savePoint's own null check is reached; whether a coordinate
     * is valid is decided by CoordinateUtils.
     */
    private boolean isValidLocation(DIDILocation location) {
        if (location != null) {
            return CoordinateUtils.isValidCoordinate(location.getLatitude(), location.getLongitude());
        }
        return false;
    }

    /**
     * 记录轨迹点
     */
    public void recordPoint(DIDILocation location, String trackId) {
        if (isValidLocation(location)) {
            savePoint(location, trackId);
        }
    }

    /**
     * 删除全部点
     */
    public void flushPoints() {
        TrackStore.getInstance(DriverApplication.getInstance()).deleteAll();
    }

    /**
     * 清除指定轨迹的点
     */
    public void clearPoints(String trackId) {
        TrackStore.getInstance(DriverApplication.getInstance()).deleteByTrackId(trackId);
    }
}
