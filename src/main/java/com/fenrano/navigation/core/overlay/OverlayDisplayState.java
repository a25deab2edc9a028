/*
 * Holds the overlay display flags as one mutable object implementing IOverlayStatus. Each flag is
 * a plain field with no validation and no change notification, so a setter takes effect only when
 * a reader next calls the getter. By default labels, cameras, route, guide line, traffic, car icon
 * and route line are shown, night and simple mode are off, and display mode is 1.
 */
package com.fenrano.navigation.core.overlay;

import com.didi.map.MapApolloHawaii;

public class OverlayDisplayState implements IOverlayStatus {
    private boolean labelVisible = true;
    private boolean trafficLightVisible = false;
    private boolean cameraVisible = true;
    private boolean routeVisible = true;
    /**
     * Stored and returned unchanged; no range is checked here.
     */
    private int displayMode = 1;
    private boolean nightMode = false;
    private boolean guideLineVisible = true;
    private boolean trafficVisible = true;
    private boolean carIconVisible = true;
    private boolean routeLineVisible = true;
    private boolean bubbleAnimated = false;
    private boolean cameraFollowing = true;
    private boolean alwaysShow = true;
    private boolean simpleMode = false;
    /**
     * Read from MapApolloHawaii once, when the object is created; after that it changes only
     * through setRouteBubblesEnabled.
     */
    private boolean routeBubblesEnabled = MapApolloHawaii.canShowRouteBubbles();

    public boolean getRouteBubblesEnabled() {
        return routeBubblesEnabled;
    }

    public void setRouteBubblesEnabled(boolean routeBubblesEnabled) {
        this.routeBubblesEnabled = routeBubblesEnabled;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
    }

    public void setCameraVisible(boolean visible) {
        this.cameraVisible = visible;
    }

    public boolean getRouteVisible() {
        return routeVisible;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public boolean getNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean night) {
        this.nightMode = night;
    }

    /**
     * These two accessors override IOverlayStatus, so code holding only the interface can reach
     * the guide line flag.
     */
    @Override
    public boolean isGuideLineVisible() {
        return guideLineVisible;
    }

    @Override
    public void setGuideLineVisible(boolean visible) {
        this.guideLineVisible = visible;
    }

    public boolean getTrafficVisible() {
        return trafficVisible;
    }

    public void setTrafficVisible(boolean visible) {
        trafficVisible = visible;
    }

    public boolean getCarIconVisible() {
        return carIconVisible;
    }

    public void setCarIconVisible(boolean visible) {
        this.carIconVisible = visible;
    }

    public boolean getRouteLineVisible() {
        return routeLineVisible;
    }

    public void setRouteLineVisible(boolean visible) {
        this.routeLineVisible = visible;
    }
    
    public void setCameraFollowing(boolean following) {
        this.cameraFollowing = following;
    }

    public boolean getSimpleMode() {
        return simpleMode;
    }

    public void setSimpleMode(boolean simple) {
        this.simpleMode = simple;
    }
}
