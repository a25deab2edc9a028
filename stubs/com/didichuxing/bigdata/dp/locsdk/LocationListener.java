/*
 * Stand-in for the location SDK's listener under its readable name, outside code that no registry
 * serves. It is the SDK's listener (f), so the app's location provider can hand it fixes; the
 * status and error callbacks are no-ops unless a listener overrides them.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface LocationListener extends f {
    void onLocationChanged(DIDILocation location);

    default void onLocationError(String provider, int errorCode, String desc) {
    }

    default void onStatusChanged(int status, LocationStatus locationStatus) {
    }

    /** An error, as the SDK's readable listener names it. */
    default void onLocationError(int errorCode, LocationStatusInfo info) {
    }

    /** A provider's status, as the SDK's readable listener names it. */
    default void onStatusUpdate(String provider, int status, String extra) {
    }

    @Override
    default void a(DIDILocation location) {
        onLocationChanged(location);
    }

    @Override
    default void a(int errorCode, h info) {
        onLocationError(null, errorCode, null);
        onLocationError(errorCode, info instanceof LocationStatusInfo ? (LocationStatusInfo) info : null);
    }

    @Override
    default void a(String provider, int status, String extra) {
        onStatusChanged(status, null);
        onStatusUpdate(provider, status, extra);
    }
}
