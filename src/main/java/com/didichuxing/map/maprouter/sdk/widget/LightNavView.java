package com.didichuxing.map.maprouter.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

import com.didi.map.sdk.sharetrack.external.view.NavTopListener;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.RoadInfo;

/**
 * Light navigation view contract. The default methods do nothing or return null, so implementers
 * only supply showing, the card, the state queries, ETA text, the button listener, the style and
 * tap handling.
 */
public interface LightNavView extends NavTopListener {
    default View wrapNavCard(View card) {
        return null;
    }

    void show();

    /** The map's zoom, handed on by the skin; a card that does not show it ignores it. */
    default void setZoomLevel(float zoomLevel) {
    }

    default void setNavCardVisible(boolean visible) {

    }

    View getNavCard();

    default ViewGroup getNavContainer() {
        return null;
    }

    default void updateNav() {
    }

    /** Stops the light navigation that the card shows; a card without one ignores it. */
    default void stopNavi() {
    }

    default void pauseNavi() {
    }

    /** Stops the light navigation, then tells the caller. */
    default void stopNavi(EventCallback callback) {
        stopNavi();
        if (callback != null) {
            callback.onEvent();
        }
    }

    boolean isVisible();

    boolean isNavigating();

    boolean isPaused();

    void setEtaText(String text);

    default void setOrderInfo(String order) {
    }

    void setNavBtnClickListener(View.OnClickListener listener);

    default void setNavButton(View button) {
    }

    void setNavCardStyle(boolean isDarkStyle);

    default void setProgress(int progress) {
    }

    default void setProgressAt(int zoom) {

    }

    default void setDestination2(String dest) {
    }

    default void setNavListener(RoadInfo navInfo) {
    }

    void onSingleTap();

    void onDoubleTap();

    default void onFling() {
    }

    default void onScaleEnd() {
    }
}
