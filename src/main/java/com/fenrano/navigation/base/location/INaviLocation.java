package com.fenrano.navigation.base.location;

/**
 * A location fix fed to the navigation engine or drawn by the view: where it came from (the
 * location SDK, or made up by the navigation itself), its position, heading, accuracy and times.
 */
public interface INaviLocation {

    enum NaviSource {
        ORIGINAL, VIRTUAL
    }

    INaviLatLng getLatLng();

    float getAngle();

    float getAccuracy();

    float getSpeed();

    String getProvider();

    /** The GPS time, in seconds. */
    long getGpsTime();

    /** The phone's clock when the fix came, in seconds. */
    long getPhoneTime();

    NaviSource getNaviSource();

    void setNaviSource(NaviSource source);
}
