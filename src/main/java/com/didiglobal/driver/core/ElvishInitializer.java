/*
 * Initializes the CurrencyFormatter through a static one-time flag. initElvish runs the setup
 * directly, and initElvishIfEnabled runs it only when a cached Apollo flag is on. Both return
 * early once the setup has started.
 */
package com.didiglobal.driver.core;

import android.app.Application;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.global.didi.elvish.CurrencyFormatter;

public class ElvishInitializer {

    /**
     * Set before CurrencyFormatter.init is called, so later calls return early even if that init
     * throws.
     */
    private static boolean elvishInitialized;
    /**
     * Null until first read. A missing experiment is cached as false.
     */
    private static Boolean elvishInitEnabled;

    public static boolean isElvishInitWhenUseEnabled() {
        if (elvishInitEnabled != null) {
            return elvishInitEnabled;
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_anr_elvish_init_when_use");
        elvishInitEnabled = (experiment != null && experiment.isEnabled());
        return elvishInitEnabled;
    }

    public static void initElvishIfEnabled() {
        if (elvishInitialized) {
            return;
        }
        // With the flag off nothing is initialized, and each later call only re-reads the cached
        // flag.
        if (isElvishInitWhenUseEnabled()) {
            initElvish();
        }
    }

    public static void initElvish() {
        if (elvishInitialized) {
            return;
        }
        elvishInitialized = true;
        // Application, locale, device model and refresh token are taken from their singletons at
        // the moment this runs.
        Application application = DriverApplication.getInstance().getApplication();
        CurrencyFormatter.INSTANCE.init(
                application,
                CountryLocaleManager.getInstance().getLocale(),
                DeviceInfo2.getInstance().getDeviceModel(),
                SessionInfo.getInstance().getRefreshToken());
    }
}
