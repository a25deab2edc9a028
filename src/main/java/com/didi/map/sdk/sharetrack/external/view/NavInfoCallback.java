/*
 * Receives a destination name and address, a visibility flag and ResultHolder.Result2 events.
 */
package com.didi.map.sdk.sharetrack.external.view;

public interface NavInfoCallback {
    void setDestName(String destName);

    void setDestAddress(String destAddress);

    void setVisible(boolean visible);

    void onResult(ResultHolder.Result2 event);
}
