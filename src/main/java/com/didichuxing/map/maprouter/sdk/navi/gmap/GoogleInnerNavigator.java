/*
 * Runs an in-app navigation session through a ShareTrackNavigator of type GOOGLE_NAVIGATOR and
 * builds a share-track panel around it once the navigator reports code 100. Startup has two
 * phases. startNav or startNavWithFlag first calls prepareNav, which places the container, creates
 * and configures a new navigator, hooks auto-back and then starts it. Code 100 in
 * onGoogleInnerCode later creates shareTrack and sets status INNER_GOOGLE. Error codes show a
 * toast and call stopNav, which ends the panel or the bare navigator, restores light-nav status,
 * releases auto-back and clears the back handler. Position and route updates from the navigator
 * are forwarded to SctxDataManager.
 */
package com.didichuxing.map.maprouter.sdk.navi.gmap;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.driveromega.loading.ReporterManager;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.common.NavigatorType;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;
import com.didi.map.sdk.sharetrack.external.ShareTrackCallback;
import com.didi.map.sdk.sharetrack.external.ShareTrackFactory;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigatorImpl;
import com.didi.map.sdk.sharetrack.external.view.INavSettingListener;
import com.didi.sdk.util.DensityUtil;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackNavType;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.NaviCallbackAdapter;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavListener;
import com.didichuxing.map.maprouter.sdk.util.BackPressHandler;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

import java.util.List;

/**
 * Google内导航实现
 */
public class GoogleInnerNavigator {

    /**
     * Supplies the application context and the telephone, safety-tool and bottom-button views that
     * are handed to the panel.
     */
    private IMapRouterContract.IViewInternal skinView;
    private ShareTrackNavigator googleNavigator;
    /**
     * Null until code 100 arrives; it decides which branch stopNav takes and gates ETA/EDA
     * forwarding and order broadcasts.
     */
    private ShareTrackCallback shareTrack;
    /**
     * Kept so that code 100 can create the panel; stopNav clears it, which makes later codes 100
     * or 200 return early.
     */
    private FragmentActivity activity;
    private INavSettingListener navSettingListener;
    /**
     * Container ID recorded in prepareNav and passed to ShareTrackFactory when the panel is
     * created.
     */
    private int viewId;
    private NavListener navListener;
    /**
     * Taken from the skin in the constructor; it stays null when the skin is null, and prepareNav
     * then refuses to start.
     */
    private Context appContext;

    /**
     * The back key ends navigation; stopNavAction returns true to report the press as consumed.
     */
    BackPressHandler.OnBackPressedListener stopAction = () -> stopNavAction();

    public GoogleInnerNavigator(IMapRouterContract.IViewInternal mapSkin) {
        this.skinView = mapSkin;
        if (mapSkin != null) {
            this.appContext = mapSkin.getApplicationContext();
        }
    }

    private boolean stopNavAction() {
        stopNav();
        return true;
    }

    public void setNavSettingListener(INavSettingListener navSettingListener) {
        this.navSettingListener = navSettingListener;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        // Order info reaches only the current navigator; it does nothing before a start or after a
        // stop.
        if (googleNavigator != null) {
            googleNavigator.setOrderInfo(orderInfo);
        }
    }

    public void startNav(FragmentActivity activity, View navContainer, LatLng vehicleLatLng) {
        if (!prepareNav(activity, navContainer, vehicleLatLng)) {
            return;
        }
        //开始导航
        googleNavigator.startNav();
        // The back handler is registered only after a successful prepare, so a refused start
        // leaves the previous handler in place.
        BackPressHandler.setListener(stopAction);
    }

    public void startNavWithFlag(FragmentActivity activity, View navContainer, LatLng vehicleLatLng, boolean p) {
        if (!prepareNav(activity, navContainer, vehicleLatLng)) {
            return;
        }
        //开始导航
        googleNavigator.setNavFlag(p);
        googleNavigator.startNav();
        BackPressHandler.setListener(stopAction);
    }

    private boolean prepareNav(FragmentActivity activity, View navContainer, LatLng vehicleLatLng) {
        // A missing skin, context, activity or container refuses the start before any state is
        // touched.
        if (skinView == null || appContext == null || activity == null || navContainer == null) {
            return false;
        }
        // For any business id other than 8, the container's top margin is set to the status-bar
        // height. The cast requires the container's layout params to be FrameLayout.LayoutParams.
        if (DriverInfoManager.getInstance().getBizId() != 8) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) navContainer.getLayoutParams();
            lp.topMargin = DensityUtil.getStatusBarHeight(appContext);
            navContainer.setLayoutParams(lp);
        }
        viewId = navContainer.getId();
        this.activity = activity;

        // A previous navigator is dropped without being stopped; every prepare builds a new
        // instance.
        if (googleNavigator != null) {
            googleNavigator = null;
        }

        ReporterManager.getInstance().startLoading(5, 3);

        // The new instance is initialised with the GOOGLE_NAVIGATOR type and then given the
        // activity, the vehicle position as its destination, and trackListener for callbacks.
        googleNavigator = new ShareTrackNavigatorImpl();
        googleNavigator.init(skinView.getApplicationContext(), NavigatorType.GOOGLE_NAVIGATOR);
        if (googleNavigator == null) {
            return false;
        }
        googleNavigator.setActivity(activity);
        googleNavigator.setDestination(vehicleLatLng);
        googleNavigator.setTrackView(trackListener);

        // Any auto-back switch calls onAutoBackChange, which stops this session whatever type and
        // reason are passed.
        AutoBackController.getInstance(appContext).setNavType(AutoBackNavType.INNER_GOOGLE);
        AutoBackController.getInstance(appContext)
                .setLightNavListener(this::onAutoBackChange);

        return true;
    }

    private void onAutoBackChange(int newNavType, int reason) {
        stopNav();
    }

    /**
     * 导航过程中修改了目的地，需要重新规划路线
     */
    public void modifyDest(LatLng destLatLng, PointSnapshot snapshot) {
        // Re-planning means setting the new destination and then calling refreshRoute on the same
        // navigator.
        if (googleNavigator != null) {
            googleNavigator.setDestination(destLatLng);
            googleNavigator.refreshRoute();
        }
    }

    /**
     * 订单状态广播
     */
    public void broadcastOrderState(boolean start, int orderStage) {
        // Order state goes only to the panel, so broadcasts sent before code 100 are dropped.
        if (shareTrack != null) {
            shareTrack.broadOrderStateChange(start, orderStage);
        }
    }

    public void setNavListener(NavListener navListener) {
        this.navListener = navListener;
    }

    public void stopNav() {
        // Only one branch runs. With a panel, it is finished and NaviManager's state is reset;
        // without one, tracking is stopped and the navigator is destroyed directly.
        if (shareTrack != null) {
            shareTrack.finish();
            shareTrack = null;
            NaviManager.getInstance().resetNavState();

        } else if (googleNavigator != null) {
            googleNavigator.stopTracking();
            googleNavigator.destroy();
        }
        // The remaining steps run on every call, so each repeated stopNav sets LIGHT_NAV again and
        // sends another onNavStopped(0).
        BackPressHandler.setListener(null);
        NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.LIGHT_NAV);
        AutoBackController.getInstance(appContext).release();
        activity = null;
        googleNavigator = null;
        if (navListener != null) {
            navListener.onNavStopped(0);
        }
    }

    /**
     * Receives the navigator's callbacks; it extends NaviCallbackAdapter, so only the overridden
     * ones act.
     */
    private ShareTrackView trackListener = new NaviCallbackAdapter() {

        @Override
        public void onEtaEdaChanged() {
            // Needs both the navigator and the panel, so ETA changes before code 100 are ignored.
            if (googleNavigator != null && shareTrack != null) {
                // The remaining distance (queried with argument 0) and time go to the panel as
                // (duration, distance) but to auto-back as (distance, duration).
                int distance = googleNavigator.getRemainMeters(0);
                int duration = googleNavigator.getRemainTime();
                shareTrack.updateEtaEda(duration, distance);
                AutoBackController.getInstance(appContext)
                        .onInnerGoogleEtaEdaChanged(distance, duration);
            }
        }

        @Override
        public void onGoogleInnerCode(int code) {
            RouterUtils.logDebugFormat("GoogleInnerShareTrackImpl", "google inner code: " + code);
            // A stringID of 0 means no toast, and needReset decides whether stopNav follows the
            // switch. Unlisted codes reach default, which clears needReset, so they are only
            // logged; code 300 keeps needReset true and stops without a toast.
            int stringID = 0;
            boolean needReset = true;
            switch (code) {
                // Code 100 creates the panel; if stopNav has already cleared the activity or the
                // navigator, the code is ignored.
                case 100:
                    if (activity == null || googleNavigator == null) {
                        return;
                    }
                    ReporterManager.getInstance().startLoading(5, 3);
                    shareTrack = ShareTrackFactory.create(activity, viewId,
                            navSettingListener, DriverInfoManager.getInstance().getBizId());
                    // If the factory returns null or the skin is missing, the status and
                    // onNavStarted are skipped, but needReset is still cleared, so the session is
                    // not stopped.
                    if (shareTrack != null && skinView != null) {
                        shareTrack.setTelephoneView(skinView.getNavTelephonyBtn());
                        shareTrack.setSafeToolView(skinView.getNavSafeTool());
                        shareTrack.setNavBottomButtonView(skinView.getNavBottomButton());
                        shareTrack.setGoogleNavigator(googleNavigator);

                        NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.INNER_GOOGLE);
                        if (navListener != null) {
                            navListener.onNavStarted();
                        }
                    }
                    needReset = false;
                    break;
                // Code 200 ends the loading indicator only while the panel exists.
                case 200:
                    if (activity == null || googleNavigator == null || shareTrack == null) {
                        return;
                    }
                    ReporterManager.getInstance().endLoading(5, 4);
                    needReset = false;
                    break;
                // Each of the following codes picks a message and leaves needReset true; for
                // example, 202 shows the network message and then stops navigation.
                case 201:
                case 204:
                case 207:
                    stringID = R.string.order_navigation_err_v2;
                    break;
                case 101:
                    stringID = R.string.order_navigation_err_not_auth_v2;
                    break;
                case 102:
                    stringID = R.string.order_navigation_err_not_auth_v2;
                    break;
                case 104:
                    stringID = R.string.order_navigation_err_v2;
                    break;
                case 202:
                    stringID = R.string.order_navigation_err_network_v2;
                    break;
                case 205:
                case 206:
                    stringID = R.string.order_navigation_err_location_unknown_v2;
                    break;
                case 300:
                    //只重置，不提示
                    break;
                default:
                    needReset = false;
            }
            // The toast needs both a chosen message and a context; the stop below happens even
            // without a context.
            if (stringID != 0 && appContext != null) {
                RouterUtils.showToast(appContext,
                        RouterUtils.getStringById(appContext, stringID), Toast.LENGTH_LONG);
            }
            if (needReset) {
                stopNav();
            }
        }

        @Override
        public void updateCarPositionAnimated(List<RouteSegmentInfo> routeSegments, List<TimeAndDistanceInfo> trafficInfos,
                                           Location location, boolean isDriving) {
            // The animated variant uploads everything, including isDriving, through uploadAllData;
            // the plain variant below uses postUploadRouteData.
            if (appContext != null) {
                SctxDataManager.getInstance(appContext).uploadAllData(routeSegments, trafficInfos,
                        location, isDriving);
            }
        }

        @Override
        public void updateCarPosition(List<RouteSegmentInfo> routeSegments, List<TimeAndDistanceInfo> trafficInfos, Location location) {
            if (appContext != null) {
                SctxDataManager.getInstance(appContext).postUploadRouteData(routeSegments, trafficInfos, location);
            }
        }

        @Override
        public void onLightNavStart() {
            // Calls startLightNavSctx only when a context exists.
            if (appContext != null) {
                SctxDataManager.getInstance(appContext).startLightNavSctx();
            }
        }
    };

}
