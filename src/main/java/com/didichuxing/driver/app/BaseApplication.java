/*
 * Keeps one process-wide holder that is its own ViewModelStoreOwner, so a single
 * DriverAppViewModel is created lazily, cached in a static field and shared by every caller. The
 * application object itself comes from DriverApplication. clearAppViewModel empties the store and
 * drops the cache, so the next getAppViewModel call builds a fresh model.
 */
package com.didichuxing.driver.app;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didichuxing.driver.sdk.DriverApplication;

public class BaseApplication implements ViewModelStoreOwner {


    private static BaseApplication instance;
    private ViewModelStore viewModelStore;
    private static DriverAppViewModel appViewModel;

    public BaseApplication() {
        instance = this;
    }

    protected static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Deprecated
    public static Application getApplication() {
        return DriverApplication.getInstance();
    }

    public static Application getAppContext() {
        return DriverApplication.getInstance();
    }

    /**
     * The model is kept in this holder's own ViewModelStore rather than an activity's, so it stays
     * alive until clearAppViewModel runs.
     */
    public static DriverAppViewModel getAppViewModel() {
        if (appViewModel == null) {
            Application application = getApplication();
            ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
            appViewModel = new ViewModelProvider(getInstance(), viewModelFactory).get(DriverAppViewModel.class);
        }
        return appViewModel;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    public static void clearAppViewModel() {
        if (instance != null) {
            instance.getViewModelStore().clear();
            // Nulling the cache after clear() makes the next call build a new model instead of
            // returning the one that was just cleared.
            appViewModel = null;
        }
    }

}
