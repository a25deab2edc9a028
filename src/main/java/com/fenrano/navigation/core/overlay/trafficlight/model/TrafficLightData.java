/*
 * An immutable snapshot of the traffic light ahead, filled in through the nested Builder and then
 * only read. The Builder gathers values with chained setters; build copies each into final fields,
 * so later builder changes do not alter objects already built, though the LatLng reference is
 * shared, not copied.
 */
package com.fenrano.navigation.core.overlay.trafficlight.model;

import com.didi.common.map.model.LatLng;

/**
 * One state of the traffic light ahead as the countdown shows it: the colour (1 green, 2 yellow,
 * 3 red), the turn it governs, the seconds left, whether the countdown shows, and where the light
 * is. Built with its Builder.
 */
public class TrafficLightData {
    private final int lightColor;
    private final int direction;
    private final int seconds;
    /**
     * distanceToTarget, turnToGreen and naviType have no getter; they show only in toString.
     */
    private final int distanceToTarget;
    private final boolean showCountDown;
    private final boolean turnToGreen;
    private final boolean baseVersion;
    private final LatLng targetPos;
    private final int naviType;
    private final String statusLabel;
    private final String lightLabel;

    /**
     * Copies every builder field one to one; fields never set on the builder arrive as 0, false or
     * null.
     */
    private TrafficLightData(Builder builder) {
        this.lightColor = builder.lightColor;
        this.direction = builder.direction;
        this.seconds = builder.seconds;
        this.distanceToTarget = builder.distanceToTarget;
        this.showCountDown = builder.showCountDown;
        this.turnToGreen = builder.turnToGreen;
        this.baseVersion = builder.baseVersion;
        this.targetPos = builder.targetPos;
        this.naviType = builder.naviType;
        this.statusLabel = builder.statusLabel;
        this.lightLabel = builder.lightLabel;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getDirection() {
        return direction;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Stored apart from seconds, so a light can have seconds left while its countdown is hidden.
     */
    public boolean isShowCountDown() {
        return showCountDown;
    }

    public boolean isBaseVersion() {
        return baseVersion;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    /** The version string of the light's data. */
    public String getStatusLabel() {
        return statusLabel;
    }

    /** The in and out links of the light. */
    public String getLightLabel() {
        return lightLabel;
    }

    @Override
    public String toString() {
        // Lists colour, direction, seconds, the countdown and turn-to-green flags, distance,
        // naviType and target; the base-version flag and both labels are left out.
        return "TrafficLightData{color=" + lightColor + ", direction=" + direction + ", seconds=" + seconds
                + ", showCountDown=" + showCountDown + ", turnToGreen=" + turnToGreen + ", distance=" + distanceToTarget
                + ", naviType=" + naviType + ", target=" + targetPos + '}';
    }

    /**
     * Chained builder: each setter stores its value and returns this same builder. One builder can
     * call build several times, each call giving a separate object from the values at that moment.
     */
    public static class Builder {
        private int lightColor;
        private int direction;
        private int seconds;
        private int distanceToTarget;
        private boolean showCountDown;
        private boolean turnToGreen;
        private boolean baseVersion;
        private LatLng targetPos;
        private int naviType;
        private String statusLabel;
        private String lightLabel;

        public Builder setLightColor(int lightColor) {
            this.lightColor = lightColor;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setSeconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder setDistanceToTarget(int distanceToTarget) {
            this.distanceToTarget = distanceToTarget;
            return this;
        }

        public Builder setShowCountDown(boolean showCountDown) {
            this.showCountDown = showCountDown;
            return this;
        }

        public Builder setTurnToGreen(boolean turnToGreen) {
            this.turnToGreen = turnToGreen;
            return this;
        }

        public Builder setBaseVersion(boolean baseVersion) {
            this.baseVersion = baseVersion;
            return this;
        }

        /**
         * Stored as given; null is accepted.
         */
        public Builder setTargetPos(LatLng targetPos) {
            this.targetPos = targetPos;
            return this;
        }

        public Builder setNaviType(int naviType) {
            this.naviType = naviType;
            return this;
        }

        public Builder setStatusLabel(String statusLabel) {
            this.statusLabel = statusLabel;
            return this;
        }

        public Builder setLightLabel(String lightLabel) {
            this.lightLabel = lightLabel;
            return this;
        }

        /**
         * No field is checked or required; an empty builder builds a light with colour 0 and a
         * null target.
         */
        public TrafficLightData build() {
            return new TrafficLightData(this);
        }
    }
}
