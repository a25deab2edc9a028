/*
 * Declares the contract between the map router screen and its presenter. IView is only a
 * LifecycleOwner. IViewInternal adds access to the activity, map view, map skin, nav skin layer
 * and custom nav buttons that a presenter drives. IPresenter, as a DefaultLifecycleObserver, takes
 * lifecycle events plus layout, zoom, start and stop requests. The one default method with logic,
 * setLightNavViewVisible, reaches the card through getMapSkin and then its bottom panel.
 */
package com.didichuxing.map.maprouter.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.nightmode.sdk.NightModeState;

public interface IMapRouterContract {
    /**
     * Adds no members of its own, so holders of this type can use the view only as a
     * LifecycleOwner.
     */
    interface IView extends LifecycleOwner {

    }

    interface IViewInternal extends IView {

        /** Shows or hides the map skin's light navigation card. */
        default void setLightNavViewVisible(boolean visible) {
            // Becomes a no-op when the skin or its bottom panel is still null, instead of
            // throwing.
            NavViewController skin = getMapSkin();
            if (skin != null && skin.getBottomPanel() != null) {
                skin.getBottomPanel().setNavCardVisible(visible);
            }
        }

        void attachNavSkin(boolean show);

        void detachNavSkin();

        Activity getOwnerActivity();

        MapVendor getMapVendor();

        NavViewController getMapSkin();

        MapView getMapView();

        RouteParams getXData();

        Context getApplicationContext();

        NavSkinLayer getNavSkin();

        void setNavSafeTool(View view);

        void setNavTelephonyBtn(View view);

        View getNavSafeTool();

        View getNavTelephonyBtn();

        /**
         * Defaults to null, so implementers without a bottom button need not override it.
         */
        default View getNavBottomButton() {
            return null;
        }

        /**
         * MapRouterPresenter checks this before starting and keeps retrying the start while it is
         * false.
         */
        boolean isMapReady();

        /** Whether the router view shows on screen. */
        boolean isVisible();

        void showFullNav();

        void showLightNav();
    }

    interface IPresenter extends DefaultLifecycleObserver {

        void setMargin(Padding padding);

        void updateLayout(NamedPoint transitionPassPoint, PointSnapshot startPoint, NamedPoint endPoint);

        void setZoomLevel(float zoom);

        View applyBottomView(View bottomView, NightModeState nightModeState);

        View applyTopView(View topView, NightModeState nightModeState);

        void setNavSafeTool(View customView);

        void setNavTelephonyBtn(View telephonyView);

        /**
         * MapRouterPresenter defers this call until isMapReady returns true.
         */
        void start(NavDelegate delegate);

        /**
         * MapRouterPresenter replaces a null scene type with UNKNOWN before passing it on.
         */
        void stop(EventCallback eventCallback, IncomingSceneType incomingSceneType);

        ParkingData getParkingData(int value);

        void reset();

        void onScenePaused();

        void setBackgroundMode(boolean blackMode);

        boolean isTrafficEventVisible();

        void setBottomInset(int value);

        void setLeftBottom(int value);

        void setRightBottom(int value);

        void setBackgroundAlpha(int value);

        void setCompassVisible(boolean visible);

        void notifyBroadOrderState(boolean isShow, int broadOrderType);
    }
}
