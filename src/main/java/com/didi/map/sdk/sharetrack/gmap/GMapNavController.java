/*
 * Starts and drives one map navigation screen hosted as a fragment. startNav checks the
 * parameters, builds the navigation fragment by reflection from its class name with the
 * ParameterGetter as the constructor argument, stops any previous view, adds the new one to the
 * given container and passes it the stored destination name. The other public methods forward to
 * the current view only when one exists, so calls before a successful startNav do nothing.
 * setDestName also keeps the name, so a later startNav applies it to the new view.
 */
package com.didi.map.sdk.sharetrack.gmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.gmap.navigation.NavigationContracts;

import java.util.List;

public class GMapNavController {

    /**
     * The one view currently in use; it is replaced only by a successful reflective construction
     * in startNav.
     */
    private NavigationContracts.NavigationView navigationView;
    /**
     * Kept between calls so a name set before startNav reaches the view it creates.
     */
    private String destName;

    /**
     * 开始导航到界面
     */
    public boolean startNav(FragmentActivity activity, ParameterGetter params) {
        if (validateParams(params)) {
            try {
                // Because the class is loaded by reflection, a missing class or constructor
                // surfaces as an exception caught below, and startNav then returns false.
                Object fragment = Class.forName("com.didi.map.sdk.sharetrack.gmap.view.GMapNavigationFragment")
                        .getConstructor(ParameterGetter.class).newInstance(params);
                // The old view is stopped only after the new fragment was built, so a failed
                // construction leaves the running navigation untouched.
                if (navigationView != null) {
                    // stopNav also removes the old fragment.
                    navigationView.stopNav();
                    navigationView = null;
                }
                if (fragment instanceof NavigationContracts.NavigationView) {
                    navigationView = (NavigationContracts.NavigationView) fragment;
                }
                // If the created object is not both a NavigationView and a Fragment,
                // navigationView stays null and the method falls through to return false.
                if (navigationView != null && navigationView instanceof Fragment) {
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(params.getParams().getFragmentContainerId(), (Fragment) navigationView)
                            .commit();
                    navigationView.setDestName(destName);
                    return true;
                }
            } catch (Exception e) {
                logMessage("startNav.exception = " + e);
            }
        }
        return false;
    }

    private boolean validateParams(ParameterGetter params) {
        if (params == null) {
            return false;
        }

        ParameterGetter.Params arguments = params.getParams();
        if (arguments == null) {
            logMessage("IParameterGetter is not null");
            return false;
        }
        // A container id of 0 cannot name a view to add the fragment into, so startup is refused.
        if (arguments.getFragmentContainerId() == 0) {
            logMessage("fragmentContainerId is invalidate : " + 0);
            return false;
        }
        if (arguments.getDestLatLng() == null) {
            logMessage("DestLatLng is invalidate : " + null);
            return false;
        }

        return true;
    }

    public void modifyDest(LatLng destPoint, List<RoutePoint> routePoints, long oId) {
        if (navigationView != null) {
            navigationView.modifyDest(destPoint,routePoints,oId);
        }
    }

    /**
     * 通知界面订单状态发生变化
     *
     * @param hasReceivePassenger 是否接驾结束
     * @param bottomPadding 地图底部padding
     */
    public void notifyOrderStateChange(boolean hasReceivePassenger, int bottomPadding) {
        if (navigationView != null) {
            navigationView.broadOrderStateChange(hasReceivePassenger, bottomPadding);
        }
    }

    public void setDestName(String destName) {
        this.destName = destName;
        if (navigationView != null) {
            navigationView.setDestName(destName);
        }
    }

    public void stopNav() {
        // The reference is kept after stopping, so later forwards still go to the stopped view
        // until startNav replaces it.
        if (navigationView != null) {
            navigationView.stopNav();
        }
    }

    private void logMessage(String message) {
        ShareTrackLogger.log("GMapNavController", message);
    }

}
