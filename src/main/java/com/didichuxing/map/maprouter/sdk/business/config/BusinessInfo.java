/*
 * Holds one business's map layout as plain public fields: layer numbers, element bit masks and
 * toggles. configure writes a fixed set of them in one call, and setBestViewParams and
 * setBestViewConfig both forward to it unchanged. Fields that configure never touches
 * (overviewFlags, focusFlags, refreshFlags, appTypes, routeScale, carPosRatio, bestViewEnabled,
 * startPointEnabled, zoomFlag, autoZoomDisabled) keep their defaults unless a caller writes them
 * directly.
 */
package com.didichuxing.map.maprouter.sdk.business.config;

/**
 * What a map business shows and how: the layers of its route, markers and passengers, the
 * elements that its camera fits (masks of the element bits below; several names stand for one
 * element), and the kinds of order that it serves.
 */
public class BusinessInfo {
    /**
     * Element bits are distinct powers of two from 1 to 128, so masks combine with | and are
     * tested with &; for example car, end and route together are 1 | 4 | 64 = 71. Each alias holds
     * its base bit's value, so ELEMENT_END, FLAG_DESTINATION and END_FOCUS are all 4.
     */
    public static final int FLAG_CURRENT_MARKER = 1;
    public static final int FLAG_CAR = FLAG_CURRENT_MARKER;
    public static final int ELEMENT_CAR = FLAG_CURRENT_MARKER;
    public static final int CAR_FOCUS = FLAG_CURRENT_MARKER;
    public static final int FLAG_START_MARKER = 1 << 1;
    public static final int FLAG_START_POINT = FLAG_START_MARKER;
    public static final int ELEMENT_START = FLAG_START_MARKER;
    public static final int START_FOCUS = FLAG_START_MARKER;
    public static final int FLAG_END_MARKER = 1 << 2;
    public static final int FLAG_END_POINT = FLAG_END_MARKER;
    public static final int FLAG_DESTINATION = FLAG_END_MARKER;
    public static final int ELEMENT_END = FLAG_END_MARKER;
    public static final int END_FOCUS = FLAG_END_MARKER;
    public static final int FLAG_PASSENGERS = 1 << 3;
    public static final int FLAG_PICKUP = FLAG_PASSENGERS;
    public static final int PASSENGER_FOCUS = FLAG_PASSENGERS;
    public static final int USER_FOCUS = FLAG_PASSENGERS;
    public static final int FLAG_PASS_POINTS = 1 << 4;
    public static final int FLAG_WAY_POINTS = FLAG_PASS_POINTS;
    public static final int ELEMENT_VIA = FLAG_PASS_POINTS;
    /**
     * This is a bit of its own (32), separate from FLAG_PASS_POINTS (16), so a mask can select one
     * without the other.
     */
    public static final int FLAG_ROUTE_PASS_POINTS = 1 << 5;
    public static final int FLAG_ROUTE = 1 << 6;
    public static final int ROUTE_FOCUS = FLAG_ROUTE;
    public static final int FLAG_NAV_CAMERA = 1 << 7;

    /**
     * App types reuse the same numbers as element bits (APP_TYPE_CARPOOL equals FLAG_START_MARKER,
     * both 2), so a value means an app type only when it is read from appTypes.
     */
    public static final int APP_TYPE_TAXI = 1;
    public static final int APP_TYPE_CARPOOL = 1 << 1;
    public static final int APP_TYPE_MULTIPLE_PSG = 1 << 2;
    public static final int APP_TYPE_MANY_TEXI_CUSHION = 1 << 3;
    public static final int APP_TYPE_BUS = 1 << 4;

    /** The business line's layer; the traffic line is drawn one below it. */
    public int level = 90;
    /**
     * By default the car location has the largest number (99), then end (98), start (95), pass
     * points (93), and route and passengers share 90.
     */
    public int routeLayer = 90;
    public int locationLayer = 99;
    public int startLayer = 95;
    public int endLayer = 98;
    public int passLayer = 93;
    public int passengerLevel = 90;
    /** The elements that the camera fits, and those of an instant fit. */
    public int zoomLevel;
    public int cameraFlags;
    public int instantCameraFlags;
    public int bestViewFlags;
    public int overviewFlags;
    public int focusFlags;
    public int refreshFlags;
    public int appTypes;
    public boolean locationEnabled = true;
    public boolean useZoomAnimation;
    public boolean animateZoom;
    public boolean bestViewEnabled;
    public boolean startPointEnabled = true;
    public boolean showNavButton;
    public boolean zoomFlag;
    public boolean autoZoomDisabled;
    public float routeScale = 99f;
    public float carPosRatio = 99f;

    /**
     * Sets both level and routeLayer from routeLayer, and copies the single flags value into
     * zoomLevel, cameraFlags, instantCameraFlags and bestViewFlags. After a call with flags 71,
     * all four fields hold 71, so the instant fit and the best view cover the same elements;
     * useZoomAnimation likewise sets animateZoom.
     */
    public void configure(int routeLayer, int locationLayer, int startLayer, int endLayer, int passLayer,
                          int passengerLevel, int flags, boolean locationEnabled, boolean useZoomAnimation,
                          boolean showNavButton) {
        this.level = routeLayer;
        this.routeLayer = routeLayer;
        this.locationLayer = locationLayer;
        this.startLayer = startLayer;
        this.endLayer = endLayer;
        this.passLayer = passLayer;
        this.passengerLevel = passengerLevel;
        this.zoomLevel = flags;
        this.cameraFlags = flags;
        this.instantCameraFlags = flags;
        this.bestViewFlags = flags;
        this.locationEnabled = locationEnabled;
        this.useZoomAnimation = useZoomAnimation;
        this.animateZoom = useZoomAnimation;
        this.showNavButton = showNavButton;
    }

    /**
     * Same effect as configure, with nothing added.
     */
    public void setBestViewParams(int routeLayer, int locationLayer, int startLayer, int endLayer, int passLayer,
                                  int passengerLevel, int flags, boolean locationEnabled, boolean useZoomAnimation,
                                  boolean showNavButton) {
        configure(routeLayer, locationLayer, startLayer, endLayer, passLayer, passengerLevel, flags,
                locationEnabled, useZoomAnimation, showNavButton);
    }

    /**
     * Same effect as configure, with nothing added.
     */
    public void setBestViewConfig(int routeLayer, int locationLayer, int startLayer, int endLayer, int passLayer,
                                  int passengerLevel, int flags, boolean locationEnabled, boolean useZoomAnimation,
                                  boolean showNavButton) {
        configure(routeLayer, locationLayer, startLayer, endLayer, passLayer, passengerLevel, flags,
                locationEnabled, useZoomAnimation, showNavButton);
    }
}
