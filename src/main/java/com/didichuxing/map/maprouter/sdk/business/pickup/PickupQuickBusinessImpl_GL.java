/*
 * Pickup variant that fills the shared app config with one focus set as soon as a state arrives,
 * then switches the focus flags to user, car and end point and recomputes the best view. The
 * switch runs after a delay equal to the order age in seconds. It is posted on a main-looper
 * handler only when appConfig exists, and stop removes it so a stopped business is not refreshed
 * later.
 */
package com.didichuxing.map.maprouter.sdk.business.pickup;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class PickupQuickBusinessImpl_GL extends PickupBusinessImpl_GL {
    /**
     * Main-looper handler, so the delayed switch runs on the UI thread with the map presenters.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {};

    private boolean normalOrderSwitched = false;

    public PickupQuickBusinessImpl_GL(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
        RouterUtils.logDebugFormat("PickupQuickBusinessImpl_GL", "new PickupQuickBusinessImpl_GL");
    }

    @Override
    public void configureCapabilities(NavDelegate state) {
        if (state == null) {
            return;
        }

        if (appConfig != null) {
            // Example: an order age of 12 gives a 12 * 1000 = 12000 ms delay. The long literal
            // keeps large ages from overflowing int arithmetic.
            appConfig.configure(85, 99, 95, 98, 93, 88,
                    BusinessInfo.END_FOCUS | BusinessInfo.USER_FOCUS | BusinessInfo.CAR_FOCUS,
                    true,
                    false,
                    !RouterUtils.isJpApp(context)
            );

            // switch to the normal order view once the order age (in seconds) has elapsed
            uiHandler.postDelayed(switchToNormalRunnable, state.getElapsedTime() * 1000L);
        }

    }

    private Runnable switchToNormalRunnable = new Runnable() {

        @Override
        public void run() {
            // If the camera presenter or start point is gone when the delay ends, the switch is
            // dropped and normalOrderSwitched stays false.
            if (cameraPresenter == null || startPoint == null) {
                return;
            }
            if (appConfig != null) {
                appConfig.focusFlags = BusinessInfo.USER_FOCUS
                        | BusinessInfo.CAR_FOCUS
                        | BusinessInfo.END_FOCUS;
            }
            normalOrderSwitched = true;

            refreshBestView();

            RouterUtils.logDebugFormat("PickupQuickBusinessImpl_GL", "change2NormalOrderRunnable");
        }
    };

    @Override
    public void stop(EventCallback callback, IncomingSceneType sceneType) {
        super.stop(callback, sceneType);
        // Cancels a pending switch so it cannot refresh the view after the business has stopped.
        uiHandler.removeCallbacks(switchToNormalRunnable);
    }
}
