/*
 * App module that, on create, attaches CarUiProxy to the application and then registers a night
 * mode listener that copies each NightModeState change into DarkModeManager. When
 * ForegroundWatcher has the themeManager feature on, the registration is queued as a pending task
 * instead of running during onCreate.
 */
package com.didichuxing.driver.theme;

import android.app.Application;

import com.didichuxing.driver.sdk.AppContext;
import com.didichuxing.driver.sdk.AppModule;
import com.didichuxing.driver.sdk.ForegroundWatcher;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didichuxing.nightmode.sdk.NightModeListener;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.biz.car.service.CarUiProxy;
import com.didiglobal.driver.common.darkmode.DarkModeManager;

import org.json.JSONException;

@AutoRegister
public class ThemeInitializer extends AppModule {
    
    @Override
    public void onCreate(AppContext context) throws JSONException {
        super.onCreate(context);
        Application application = context.getApplication();
        CarUiProxy.getInstance().onAttach(application);
        if (ForegroundWatcher.getInstance().isFeatureOn("themeManager")) {
            ForegroundWatcher.getInstance().addPendingTask(() -> this.initNightModeAsync(application));
        } else {
            initNightMode(application);
        }
    }
    
    /**
     * Entry point for the queued task. It does the same work as the direct call.
     */
    private void initNightModeAsync(final Application application) {
        initNightMode(application);
    }
    
    private void initNightMode(final Application application) {
        NightModeManager.getInstance(application).registerListener(new NightModeListener() {
            @Override
            public void onNightModeStateChange(NightModeState newState) {
                // Only NIGHT turns dark mode on; any other state turns it off.
                DarkModeManager.instance.setDarkMode(newState == NightModeState.NIGHT);
            }
        }, true);
    }
}
