/*
 * Value object for one recorded location sample of a track: position, fix quality, accelerometer
 * axes, orientation angles and upload bookkeeping. Instances come only from TrackPointBuilder,
 * whose setters chain and whose build copies each builder field into the matching field here. The
 * builder normalises two inputs: a non-positive gpsTime becomes the current NTP time in
 * milliseconds, and an empty uploadId becomes the "-1" marker that TrackStore queries use to
 * select points not yet uploaded.
 */
package com.didichuxing.driver.track;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.util.TimeUtils;

public final class TrackPoint {

    public long id;
    public final String trackId;
    public final String locType;
    public final double lat;
    public final double lng;

    /**
     * Milliseconds, since toString and the upload conversion divide by 1000 for whole seconds;
     * stays 0 if setGpsTime is never called on the builder.
     */
    public final long gpsTime;
    public final double speed;
    public final double accuracy;
    public final double direction;

    public final float accelX;
    public final float accelY;
    public final float accelZ;

    /**
     * 偏航角
     */
    public final float includedAngleYaw;

    /**
     * 俯仰角
     */
    public final float includedAnglePitch;
    /**
     * 横滚角
     */
    public final float includedAngleRoll;

    /**
     * 未上传时为 "-1"
     */
    public final String uploadId;
    /**
     * Filled from the f_upload column when TrackStore reads a row; TrackStore.insert does not
     * write it.
     */
    public final int uploaded;
    public final int extraInt1;
    public final int extraInt2;

    /**
     * Private so that points can only be created through TrackPointBuilder.build.
     */
    private TrackPoint(TrackPointBuilder builder) {
        this.id = builder.id;
        this.trackId = builder.trackId;
        this.locType = builder.locType;
        this.lat = builder.lat;
        this.lng = builder.lng;

        this.gpsTime = builder.gpsTime;
        this.speed = builder.speed;
        this.accuracy = builder.accuracy;
        this.direction = builder.direction;

        this.accelX = builder.accelX;
        this.accelY = builder.accelY;
        this.accelZ = builder.accelZ;

        this.includedAngleYaw = builder.includedAngleYaw;
        this.includedAngleRoll = builder.includedAngleRoll;
        this.includedAnglePitch = builder.includedAnglePitch;

        this.uploadId = builder.uploadId;
        this.uploaded = builder.uploaded;
        this.extraInt1 = builder.extraInt1;
        this.extraInt2 = builder.extraInt2;

    }

    @Override
    public String toString() {
        // Integer division truncates the time to seconds, e.g. gpsTime 123999 prints as 123; note
        // the angles print as yaw|roll|pitch, not in field declaration order.
        return (gpsTime / 1000) + "," + lat + "," + lng + ",spd=" + speed + ",accuracy=" + accuracy + ","
                + "loc_type=" + locType + ",dir=" + direction
                + "," + accelX + "|" + accelY + "|" + accelZ
                + "," + includedAngleYaw + "|" + includedAngleRoll + "|" + includedAnglePitch;
    }

    /**
     * Mutable and unsynchronised; numeric fields left unset stay 0 and strings stay null, except
     * uploadId.
     */
    public static class TrackPointBuilder {
        private String trackId;
        private String locType;
        private long id;
        private double lat;
        private double lng;
        private long gpsTime;
        private double speed;
        private double accuracy;
        private double direction;
        private float accelX;
        private float accelY;
        private float accelZ;
        private float includedAngleYaw;
        private float includedAngleRoll;
        private float includedAnglePitch;
        /**
         * Default marks a fresh point as not uploaded, matching the upload_id filter of "-1" used
         * by TrackStore.queryTracks and countTracks.
         */
        private String uploadId = "-1";
        private int uploaded;
        private int extraInt1;
        private int extraInt2;

        public TrackPointBuilder setTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public TrackPointBuilder setLocType(String locType) {
            this.locType = locType;
            return this;
        }

        public TrackPointBuilder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public TrackPointBuilder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public TrackPointBuilder setGpsTime(long gpsTime) {
            // A zero or negative time, such as 0 read from an empty column, is replaced with the
            // current NTP-based millisecond time so the point always gets a positive timestamp.
            if (gpsTime <= 0) {
                this.gpsTime = TimeUtils.getNtpTimeMillis();
            } else {
                this.gpsTime = gpsTime;
            }
            return this;
        }

        public TrackPointBuilder setSpeed(double speed) {
            this.speed = speed;
            return this;
        }

        public TrackPointBuilder setAccuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public TrackPointBuilder setDirection(double direction) {
            this.direction = direction;
            return this;
        }

        public TrackPointBuilder setAccelX(float value) {
            this.accelX = value;
            return this;
        }

        public TrackPointBuilder setAccelY(float value) {
            this.accelY = value;
            return this;
        }

        public TrackPointBuilder setAccelZ(float value) {
            this.accelZ = value;
            return this;
        }

        public TrackPointBuilder setIncludedAngleYaw(float value) {
            this.includedAngleYaw = value;
            return this;
        }

        public TrackPointBuilder setIncludedAngleRoll(float value) {
            this.includedAngleRoll = value;
            return this;
        }

        public TrackPointBuilder setIncludedAnglePitch(float value) {
            this.includedAnglePitch = value;
            return this;
        }

        public TrackPointBuilder setUploadId(String value) {
            // Null or empty becomes "-1", so a row read with a NULL upload_id still counts as not
            // uploaded.
            this.uploadId = TextUtils.isEmpty(value) ? "-1" : value;
            return this;

        }

        public TrackPointBuilder setUploaded(int value) {
            this.uploaded = value;
            return this;

        }
        /**
         * Each call makes a new TrackPoint from the builder's current values, so one builder can
         * produce several points.
         */
        public TrackPoint build() {
            return new TrackPoint(this);
        }
    }


}
