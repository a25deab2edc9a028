/*
 * Wraps a GMapNavController so a caller can start and stop an in-app navigation session and keep
 * the surrounding map UI in step with it. startNav creates the controller if needed and hands it
 * the anonymous ParameterGetter, which returns the four sources given to the constructor. On
 * success it takes over the back key, sets status INNER_GOOGLE, turns light navigation off, hides
 * the business view and notifies the NavListener. stopNav undoes these steps and drops the
 * controller. The order, destination and name methods only forward while a controller exists.
 */
package com.didichuxing.map.maprouter.sdk.navi.gmap;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.gmap.GMapNavController;
import com.didi.map.sdk.sharetrack.gmap.ParameterGetter;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessView;
import com.didichuxing.map.maprouter.sdk.business.contract.MapController;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavListener;
import com.didichuxing.map.maprouter.sdk.util.BackPressHandler;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * Google 地图内导航器
 */
public class GMapNavigator {

    private static final String TAG = "GMapHawaiiNavigator";

    /**
     * Created in startNav and set to null by stopNav; every forwarding method checks it, so calls
     * made before a start or after a stop are ignored.
     */
    private GMapNavController navigator;
    private MapController callback;
    private BusinessView listener;
    private boolean navStarted = false; //标识是否导航中
    private final ParameterGetter.Params locationSource;
    private final ParameterGetter.ViewProvider routeSource;
    private final ParameterGetter.SettingCallback guideSource;
    private final ShareTrackView trackSource;
    private final NavListener navListener;

    public GMapNavigator(ParameterGetter.Params dataProvider,
                         ParameterGetter.ViewProvider routeProvider,
                         ParameterGetter.SettingCallback guideListener,
                         ShareTrackView navigatorCallback,
                         NavListener navListener) {
        this.locationSource = dataProvider;
        this.routeSource = routeProvider;
        this.guideSource = guideListener;
        this.trackSource = navigatorCallback;
        this.navListener = navListener;
    }

    /**
     * Registered with BackPressHandler only after a successful start; onStopAction returns true to
     * report the back press as consumed once navigation is stopped.
     */
    private final BackPressHandler.OnBackPressedListener stopAction = () -> onStopAction();

    private boolean onStopAction() {
        stopNav();
        return true;
    }

    /**
     * Passed to the controller on every start; it returns the constructor's final fields, so each
     * new controller sees the same four sources.
     */
    private final ParameterGetter provider = new ParameterGetter() {

        @Override
        public Params getParams() {
            return locationSource;
        }

        @Override
        public ViewProvider getViewProvider() {
            return routeSource;
        }

        @Override
        public ShareTrackView getNavigatorCallback() {
            return trackSource;
        }

        @Override
        public SettingCallback getSettingCallback() {
            return guideSource;
        }
    };

    public void setCallback(MapController callback) {
        this.callback = callback;
    }

    public void setListener(BusinessView listener) {
        this.listener = listener;
    }

    /**
     * 开始导航
     *
     * @param activity activity
     * @return 是否开始成功
     */
    public boolean startNav(FragmentActivity activity) {
        // A controller left over from an earlier startNav without stopNav is reused rather than
        // replaced.
        if (navigator == null) {
            navigator = new GMapNavController();
        }
        // The flag takes the controller's result directly, so a failed start clears a flag that an
        // earlier successful start had set.
        navStarted = navigator.startNav(activity, provider);
        // The UI and status side effects run only on success; after a failure the controller stays
        // allocated but nothing else changes.
        if (navStarted) {
            BackPressHandler.setListener(stopAction);
            NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.INNER_GOOGLE);
            // callback and listener are optional, so starting works before setCallback or
            // setListener has been called.
            if (callback != null) {
                callback.setLightNavEnabled(false);
            }
            if (listener != null) {
                listener.setVisible(false);
            }
            if (navListener != null) {
                navListener.onNavStarted();
            }
        }
        RouterUtils.logDebugFormat(TAG, "stopNav success = " + navStarted);
        return navStarted;
    }

    public void updateOrderState(boolean orderStart, int orderStage) {
        if (navigator != null) {
            navigator.notifyOrderStateChange(orderStart, orderStage);
        }
    }

    public void setNavInfo(String lastDest) {
        if (navigator != null) {
            navigator.setDestName(lastDest);
        }
    }

    public void modifyDest(LatLng destLatLng, PointSnapshot snapshot) {
        Log.d(TAG, "modifyDest dest = " + destLatLng);
        if (navigator != null) {
            // A null snapshot sends 0 as the time argument; the second argument is always null.
            navigator.modifyDest(destLatLng, null, snapshot == null ? 0 : snapshot.time);
        }
    }

    /**
     * 是否正在导航中
     *
     * @return 是否正在导航中
     */
    public boolean isNavigating() {
        // Both checks are needed: navStarted is false after a failed start even though a
        // controller exists, and the controller is null after stopNav.
        return navStarted && navigator != null;
    }

    public void stopNav() {
        RouterUtils.logDebugFormat(TAG, "stopNav");
        // The UI restore and onNavStopped(0) run only when a controller exists, so a repeated
        // stopNav does not notify listeners again; the back handler and the flag are reset on
        // every call.
        if (navigator != null) {
            navigator.stopNav();
            // Dropping the controller makes the next startNav build a fresh one.
            navigator = null;
            NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.LIGHT_NAV);
            if (callback != null) {
                callback.setLightNavEnabled(true);
            }
            if (listener != null) {
                listener.setVisible(true);
            }
            if (navListener != null) {
                navListener.onNavStopped(0);
            }
        }

        BackPressHandler.setListener(null);
        navStarted = false;
    }
}
