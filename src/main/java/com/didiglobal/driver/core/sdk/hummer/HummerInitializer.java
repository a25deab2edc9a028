/*
 * Configures and starts the Hummer SDK. It fills a HummerConfig builder with a debug flag and
 * device info. It sends font fallbacks and errors to the driver log and loads typefaces through
 * GlobalTextHelper. It may add a trimmable memory cache, then initializes the SDK with the built
 * config. Whether the cache is added depends on a remote toggle read each time initialize is
 * called.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.content.Context;
import android.graphics.Typeface;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.sdk.hummer.HummerConfig;
import com.didiglobal.sdk.hummer.HummerSdk;
import com.didiglobal.sdk.hummer.cache.TrimmableMemoryCache;
import com.didiglobal.sdk.hummer.callback.TypefaceListener;
import com.didiglobal.service_api.bridge.DeviceInfoWrapper;
import com.didiglobal.ui.text.GlobalTextHelper;

public class HummerInitializer {

    public static void initialize(Context context) {
        HummerConfig.Builder builder = new HummerConfig.Builder();
        builder
                .setDebug(DriverStatus.isReady()) // 是否debug环境
                .setDeviceId(DeviceInfoWrapper.getInstance().getDeviceId())
                .setDeviceModel(DeviceInfoWrapper.getInstance().getDeviceModel())
                .setOsVersion(DeviceInfoWrapper.getInstance().getOsVersion())
                .setListener(new TypefaceListener() {
                    @Override
                    public void onFallback(String tag, String reason) {
                        DriverLogger.getInstance().logFile2(tag, reason);
                    }

                    @Override
                    public void onError(String tag, Exception error) {
                        DriverLogger.getInstance().logError(tag, error);
                    }

                    // Chooses the typeface by size alone, through GlobalTextHelper; the name
                    // argument is not passed on.
                    @Override
                    public Typeface loadTypeface(Context context, String name, int size) {
                        return GlobalTextHelper.INSTANCE.getTypeface(context, size);
                    }
                })
                .build();

        // The toggle is read and logged before init, so the log records which cache mode the SDK
        // started with.
        boolean useCache = isCacheEnabled();
        com.didichuxing.driver.sdk.log.DriverLogger.getInstance().logFile2("GDHmSDK", "~~~~~~~~~~isUseCache " + useCache);
        // The cache is set on the builder before the final build, so it is part of the config that
        // init receives.
        if (useCache) {
            builder.setMemoryCache(new TrimmableMemoryCache.Builder(context).build());
        }

        HummerSdk.init(context, builder.build());
    }

    /**
     * Returns true only when the toggle "driver_hummer_cache_toggle" is allowed and its experiment
     * param "cache" equals 1. A missing param defaults to 0, so an allowed toggle with no param
     * gives false. A toggle that is not allowed gives false without reading any param.
     */
    private static boolean isCacheEnabled() {
        boolean cacheEnabled = false;
        ApolloExperiment experiment = ApolloSdk.getToggle("driver_hummer_cache_toggle", false);
        if (experiment.isAllowed()) {
            cacheEnabled = experiment.getExperiment().getParam("cache", 0) == 1;
        }
        return cacheEnabled;
    }
}
