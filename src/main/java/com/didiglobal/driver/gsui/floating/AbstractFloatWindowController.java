/*
 * Base for floating-window controllers that drives the global DriverFloatViewManager from
 * lifecycle callbacks and from FloatingManager's floating setting. onPause calls hideFloatWindow,
 * which calls showFloatView only when overlay permission is granted. syncState calls
 * showFloatWindow, which calls hideAllViews, and does so only when floating is disabled. Both
 * helpers return early when the application's base context is null.
 */
package com.didiglobal.driver.gsui.floating;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;

public abstract class AbstractFloatWindowController implements FloatingController {

    @Override
    public void onPause() {
        hideFloatWindow();
    }

    @Override
    public void onResume() {
    }

    /**
     * Brings the float views in line with the driver's floating setting: with it off, none shows.
     */
    public void syncState() {
        if (!FloatingManager.getInstance().isFloatingEnabled()) {
            showFloatWindow();
        }
    }

    protected final void hideFloatWindow() {
        Context context = DriverApplication.getInstance().getBaseContext();
        if (context == null) {
            return;
        }
        if (DriverFloatViewManager.hasOverlayPermission(context)) {
            DriverFloatViewManager.getInstance(context).showFloatView();
        }
    }

    protected final void showFloatWindow() {
        Context context = DriverApplication.getInstance().getBaseContext();
        if (context == null) {
            return;
        }
        DriverFloatViewManager.getInstance(context).hideAllViews();
    }
}
