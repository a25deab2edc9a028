package com.didiglobal.driver.gsui.floating;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;

/**
 * onPause calls hideFloatWindow. onResume does nothing by default.
 */
public abstract class AbstractFloatWindowController implements FloatingController {

    @Override
    public void onPause() {
        hideFloatWindow();
    }

    @Override
    public void onResume() {
    }

    /**
     * Does nothing when the base context is null. Calls showFloatView only when overlay permission
     * is granted.
     */
    protected final void hideFloatWindow() {
        Context context = DriverApplication.getInstance().getBaseContext();
        if (context == null) {
            return;
        }
        if (DriverFloatViewManager.hasOverlayPermission(context)) {
            DriverFloatViewManager.getInstance(context).showFloatView();
        }
    }

    /**
     * Calls hideAllViews with no permission check.
     */
    protected final void showFloatWindow() {
        Context context = DriverApplication.getInstance().getBaseContext();
        if (context == null) {
            return;
        }
        DriverFloatViewManager.getInstance(context).hideAllViews();
    }
}
