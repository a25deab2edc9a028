/*
 * Ties a lifecycle callback to the app scene by watching the shared app view model's scene
 * LiveData, starting the callback on the home scene and stopping it on the order-serving scene.
 */
package com.didichuxing.driver.app;

import androidx.lifecycle.LifecycleOwner;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.proxy.LifecycleObserverService;

@AutoRegister
public class BargainStateObserver implements LifecycleObserverService {

    @Override
    public void observeLifecycle(LifecycleOwner owner, LifecycleCallback callback) {
        DriverAppViewModel appViewModel = BaseApplication.getAppViewModel();
        appViewModel.getSceneLiveData().observe(owner, appScene -> dispatchState(callback, appScene));
    }

    /**
     * Any other scene is ignored, so the callback keeps its last start or stop state.
     */
    private static void dispatchState(LifecycleCallback callback, AppScene appScene) {
        if (appScene instanceof AppScene.HomeScene) {
            callback.onStart();
        } else if (appScene instanceof AppScene.OrderServingScene) {
            callback.onStop();
        }
    }
}
