/*
 * Stand-in for the location SDK's listener under the name the app uses (outside code that no
 * registry serves): the SDK's scrambled listener f, each of its calls handed to the named one.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface DIDILocationListener extends f {
    void onLocationChanged(DIDILocation location);

    void onLocationError(int status, ErrInfo errInfo);

    void onStatusUpdate(String provider, int status, String msg);

    @Override
    default void a(DIDILocation location) {
        onLocationChanged(location);
    }

    @Override
    default void a(int errorCode, h info) {
        onLocationError(errorCode, info instanceof ErrInfo ? (ErrInfo) info : new ErrInfo());
    }

    @Override
    default void a(String provider, int status, String extra) {
        onStatusUpdate(provider, status, extra);
    }
}
