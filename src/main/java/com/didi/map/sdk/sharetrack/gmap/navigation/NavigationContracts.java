/*
 * Two contracts split the navigation screen. Navigator2 is the engine side that the fragment
 * drives: callback, destination, start and stop, camera mode and map padding. NavigationView is
 * the screen side that GMapNavController reaches through; it exposes its skin, card and speed
 * views and forwards order, destination and stop events. GMapNavigationFragment implements
 * NavigationView and holds a Navigator2.
 */
package com.didi.map.sdk.sharetrack.gmap.navigation;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.external.view.NavSubView;
import com.didi.map.sdk.sharetrack.external.view.SpeedDisplay;

import java.util.List;

public interface NavigationContracts {
    interface Navigator2 {

        void setNavigatorCallback(ShareTrackView navigatorCallback);

        void setDestName(String destName);

        void startNav();

        void stopNav();

        void doBestView();

        void onCameraModeChange(CameraMode cameraMode);

        void setMapPadding(int left, int top, int right, int bottom);

        void modifyDest(LatLng destPoint, List<RoutePoint> passPoints, long oid);

    }

    /**
     *  导航界面依赖的View转为接口
     */
    interface NavigationView {
        NavSkinLayer getSkinView();

        NavSubView getNavCardView();

        SpeedDisplay getSpeedInfoView();

        /**
         * In GMapNavigationFragment, bottomPadding replaces the bottom padding only when
         * hasReceivePassenger is true.
         */
        void broadOrderStateChange(boolean hasReceivePassenger, int bottomPadding);

        void setDestName(String destName);

        void stopNav();

        void modifyDest(LatLng destPoint, List<RoutePoint> passPoints, long oid);

    }
}
