/*
 * Pickup business for reservation orders that chooses one of two layouts by order age in seconds,
 * split at 1800. Younger orders focus on end point, user and car, and each route update animates
 * the camera from the driver location to the start point. Older orders add the route focus and
 * draw a start-to-end line on route updates and on finish. They also post a delayed switch that
 * clears lines, disables the start point, animates to it and refreshes the best view. A route
 * delegate module is added after the parent's modules, and stop cancels the pending switch.
 */
package com.didichuxing.map.maprouter.sdk.business.pickup;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.base.RouteDelegate;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class PickupReservationBusinessImpl_GL extends PickupBusinessImpl_GL {
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {};

    public PickupReservationBusinessImpl_GL(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
        RouterUtils.logDebugFormat("PickupReservationBusinessImpl_GL", "new PickupROBusinessImpl_JP");
    }

    private Runnable switchToNormalRunnable = new Runnable() {

        @Override
        public void run() {
            // Without a camera presenter or start point the whole switch is skipped, including the
            // config changes.
            if (cameraPresenter == null || startPoint == null) {
                return;
            }
            if (appConfig != null) {
                appConfig.focusFlags = BusinessInfo.USER_FOCUS | BusinessInfo.CAR_FOCUS | BusinessInfo.END_FOCUS;
            }

            if (locationPresenter != null) {
                locationPresenter.clearLines();
            }

            // startPointEnabled is cleared before psgPresenter.refresh() so that the refresh
            // already sees the start point as disabled.
            if (psgPresenter != null) {
                if (appConfig != null) {
                    appConfig.startPointEnabled = false;
                }
                psgPresenter.refresh();
            }

            if (cameraPresenter != null && startPoint != null && contract != null) {
                // Animates from a converted copy of the current location to the start point using
                // the contract's navigation policy.
                cameraPresenter.animateTo(LocationConverter.toModelLocationCopy(location),
                        startPoint.position, contract.getNavPolicy(), true);
            }

            refreshBestView();

            RouterUtils.logDebugFormat("PickupReservationBusinessImpl_GL", "change2NormalOrderRunnable");
        }
    };

    @Override
    public void updateNavRoute() {
        if (cameraPresenter == null || startPoint == null) {
            return;
        }

        // 30 * 60 = 1800 seconds. An order aged 1799 animates the camera, and one aged 1800 draws
        // the line instead.
        if(contract.getElapsedTime() < 30 * 60){
            if (cameraPresenter != null && startPoint != null && contract != null) {
                cameraPresenter.animateTo(LocationConverter.toModelLocationCopy(location),
                        startPoint.position, contract.getNavPolicy(), true);
            }
        } else {
            // startPoint is known to be non-null from the guard above, so only the presenter and
            // endPoint are checked here.
            if (locationPresenter != null && endPoint != null) {
                locationPresenter.drawLine(startPoint.position, endPoint.position);
            } else {
                RouterUtils.logDebugFormat("PickupReservationBusinessImpl_GL", "end point is null !");
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Runs the parent's finish first, then draws the line only for orders aged at least 1800 s
        // with both points present. Every other case just logs.
        if (contract.getElapsedTime() >= 30 * 60
                && locationPresenter != null && endPoint != null && startPoint != null) {
            locationPresenter.drawLine(startPoint.position, endPoint.position);
        } else {
            RouterUtils.logDebugFormat("PickupReservationBusinessImpl_GL", "drawNormalRoute err !");
        }
    }

    @Override
    public void initNaviModules() {
        super.initNaviModules();
        // Adds the route delegate after whatever modules the parent set up.
        addModule(new RouteDelegate(view, appConfig));
    }

    @Override
    public void configureCapabilities(NavDelegate state) {
        if (state == null) {
            return;
        }

        RouterUtils.logDebugFormat("PickupReservationBusinessImpl_GL", "getOrderAge:%d", state.getElapsedTime());

        // order age is in seconds; 30 * 60 is half an hour
        if (state.getElapsedTime() < 30 * 60) {
            if (appConfig != null) {
                appConfig.configure(85, 99, 95, 98, 89, 88,
                        BusinessInfo.END_FOCUS | BusinessInfo.USER_FOCUS | BusinessInfo.CAR_FOCUS,
                        true,
                        false,
                        !RouterUtils.isJpApp(context)
                );
            }
        } else {
            // Orders at or past 1800 s take this branch and also schedule the switch. For example,
            // age 2400 gives (2400 - 1800) * 1000 = 600000 ms.
            if (appConfig != null) {
                appConfig.configure(85, 99, 90, 98, 89, 88,
                        BusinessInfo.USER_FOCUS | BusinessInfo.CAR_FOCUS | BusinessInfo.ROUTE_FOCUS
                                | BusinessInfo.END_FOCUS,
                        false,
                        true,
                        !RouterUtils.isJpApp(context)
                );
            }

            // switch to the normal order view once the order is older than half an hour
            uiHandler.postDelayed(switchToNormalRunnable, (state.getElapsedTime() - 30 * 60) * 1000L);
        }

    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType sceneType) {
        super.stop(callback, sceneType);
        // Removes a switch still queued on the handler so it never runs after stop.
        uiHandler.removeCallbacks(switchToNormalRunnable);
    }
}
