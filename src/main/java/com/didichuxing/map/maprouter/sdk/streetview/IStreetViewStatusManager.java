/*
 * Contract for the component that turns driver updates into picture changes and arrival callbacks.
 * Callers supply the context, the hint model and the listener, then feed updateDriverInfo;
 * resetOffRoute and resetAll rearm the one-shot triggers.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

import android.content.Context;

import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;

public interface IStreetViewStatusManager {

    enum ArrivedType {
        ALREADY_ARRIVED,
        ALMOST_ARRIVE
    }

    enum PictureShowType {
        BIG, SMALL, GONE, PRE_LOAD, BIG_NEARBY, SMALL_NEARBY, SHOW_INQUIRY, HIDE_INQUIRY
    }

    interface StatusListener {
        void onArrived(ArrivedType arrivedType);

        void onArrivedWithDistance(ArrivedType arrivedType, int distance);

        void onPictureChange(PictureShowType type);
    }

    void setHintModel(StreetViewHintModel model);

    void setListener(StatusListener listener);

    void enterWaitScene();

    void updateDriverInfo(DriverTrackInfo info);

    void resetOffRoute();

    void resetAll();

    void setContext(Context context);

    @Deprecated
    void onDriveAway();

}
