/*
 * Shows the floating start-off button through the shared float view manager. show builds a config
 * that is switched on, uses a fixed icon at 68 dp, and has a checker that always allows display;
 * it installs that config on the manager and then calls showFloatWindow. isAvailable reports
 * whether the car status manager says the driver is online.
 */
package com.didiglobal.driver.gsui.floating;

import android.content.Context;

import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.FloatConfig;
import com.garvidor.didi.util.ScreenUtils;

public final class ButtonFloatingController extends AbstractFloatWindowController {

    @Override
    public void show() {
        Context context = BaseApplication.getApplication();
        // The 68 dp size is converted to pixels for the current screen density.
        // ButtonShowCondition always returns true, so this config never suppresses the button by
        // itself.
        FloatConfig config = FloatConfig.newBuilder()
                .setOn(true)
                .setNormalImage(R.drawable.icon_float_start_off_online)
                .setSizePixel(ScreenUtils.dpToPx(68.0F))
                .setEnableChecker(new ButtonShowCondition())
                .build();
        DriverFloatViewManager manager = DriverFloatViewManager.getInstance(context);
        manager.setConfig(config);
        showFloatWindow();
    }

    @Override
    public boolean isAvailable() {
        return CarStatusManager2.getInstance().isOnline();
    }
}
