/*
 * Keeps a stored copy of the city id, location city id, country and UTC offset from a
 * reverse-geocode request, and refreshes it at most once per configured interval. A lazily created
 * single instance registers activity lifecycle callbacks once and runs a refresh check straight
 * away. After that, every resumed activity runs the check again. shouldUpdate allows a refresh
 * only when the location is non-zero and enough seconds have passed since lastUpdateTime.
 * updateCityIdByBff submits the request through ScheduleHelper and, on errno 0, writes all four
 * values to the city_id_config store and stamps lastUpdateTime. The getters read only that store.
 */
package com.didiglobal.driver.core.support.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.service_api.bridge.GeoReverseServiceWrapper;
import com.didiglobal.service_api.model.NGeoReverseResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 刷新cityId
 */
public final class CityIdUtil {

    /**
     * Volatile so the instance built inside the lock in getInstance is seen fully built by threads
     * that read it without locking.
     */
    private static volatile CityIdUtil instance = null;

    private final Storage cityIdStore;

    /**
     * Names the experiment whose intervalKey parameter sets the refresh interval in minutes;
     * shouldUpdate multiplies it by 60 before comparing seconds.
     */
    String configKey = "driver_update_city_id_config";
    String intervalKey = "time_interval";

    /**
     * Held in memory only and set only on a successful response. Because it starts at 0, the first
     * check in each process passes the interval test, and a failed request leaves it unchanged so
     * the next check tries again.
     */
    private long lastUpdateTime = 0L;

    /**
     * Stops register2 from adding a second set of lifecycle callbacks when it is called again,
     * since register2 is public.
     */
    private boolean registered = false;

    private CityIdUtil() {
        DriverLogger.getInstance().logFile("CityIdUtil", "CityIdUtil()");
        // Assigned before register2 runs, because a refresh started from register2 writes its
        // results into this store.
        cityIdStore = Storage.create("city_id_config");
        register2();
    }

    public static CityIdUtil getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CityIdUtil.class) {
                if (instance == null) {
                    instance = new CityIdUtil();
                }
            }
        }
        return instance;
    }

    public void register2() {
        DriverLogger.getInstance().logFile("CityIdUtil", "register()");
        if (!registered) {
            registerLifecycleCallbacks(DriverApplication.getInstance().getApplication());
            registered = true;
        }
        // When the experiment is missing or disabled, the check runs on the caller's thread. In
        // both branches the network request itself is still handed to ScheduleHelper inside
        // updateCityIdByBff.
        ApolloExperiment asyncConfig = ApolloSdk.getExperiment("global_driver_anr_city_init_async");
        if (asyncConfig != null && asyncConfig.isEnabled()) {
            ScheduleHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (shouldUpdate()) {
                        updateCityIdByBff();
                    }
                }
            });
        } else {
            if (shouldUpdate()) {
                updateCityIdByBff();
            }
        }
    }

    @Deprecated
    public String getLocationCityId() {
        return cityIdStore.getString("location_cityid", "0");
    }

    @Deprecated
    public String getLocationCountry() {
        return cityIdStore.getString("location_country", "");
    }

    public String getLocationUtcOffset() {
        return cityIdStore.getString("location_utc_offset", "");
    }

    @Deprecated
    public void refreshIfNeeded() {
        if (shouldUpdate()) {
            updateCityIdByBff();
        }
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override public void onActivityStarted(Activity activity) {
            }

            // Each resume re-checks. Since lastUpdateTime moves only on success, resumes while a
            // request is pending or after a failed one can each start another request.
            @Override public void onActivityResumed(Activity activity) {
                if (shouldUpdate()) {
                    updateCityIdByBff();
                }
            }

            @Override public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void updateCityIdByBff() {
        DriverLogger.getInstance().logFile("CityIdUtil", "updateCityIdByBff");
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GeoReverseServiceWrapper.getInstance().reverseGeocode(
                        new ResponseListener<NGeoReverseResponse>() {
                            @Override
                            public void onSuccess(String tag,
                                                  NGeoReverseResponse response) {
                                // A null response or a non-zero errno leaves the store and
                                // lastUpdateTime untouched, so the next check retries.
                                if (response != null && response.getErrno() == 0) {
                                    final String cityId = String.valueOf(response.getCityId());
                                    final String locationCityId = String.valueOf(response.getLocationCityId());

                                    DriverLogger.getInstance().logFile("CityIdUtil", "cityId=" + cityId + " locationCityId=" + locationCityId);

                                    // All four values go into one chained edit applied with a null
                                    // callback; the country is stored as returned, while the other
                                    // three pass through String.valueOf.
                                    cityIdStore.putStringChained("new_city_id", cityId)
                                            .putStringChained("location_cityid", locationCityId)
                                            .putStringChained("location_country", response.getLocationCountry())
                                            .putStringChained("location_utc_offset", String.valueOf(response.getLocationUtcOffset()))
                                            .apply(null);

                                    lastUpdateTime = TimeUtils.getCurrentTimeSeconds();
                                }
                            }

                            @Override
                            public void onError(String tag, NBaseResponse response) {
                            }
                        }
                );
            }
        });
    }

    private boolean shouldUpdate() {
        // 如果位置信息不可用，跳过更新
        if (LocationProvider.getInstance().getLongitude() == 0.0 ||
                LocationProvider.getInstance().getLatitude() == 0.0) {
            return false;
        }

        long currentTime = TimeUtils.getCurrentTimeSeconds();

        ApolloExperiment rule = ApolloSdk.getExperiment(configKey);
        // Default interval is 20 minutes; it is used whenever the experiment is disabled, and also
        // as the fallback when the enabled experiment lacks intervalKey.
        long timeInterval = 20L;
        if (rule.isEnabled()) {
            final ApolloParams params = rule.getParams();
            timeInterval = params.getParam(intervalKey, 20L);
        }

        // With a 20-minute interval the threshold is 1200 seconds: lastUpdateTime 1000 and now
        // 2199 gives 1199, so no update; at now 2200 the difference is 1200 and an update starts.
        return currentTime - lastUpdateTime >= timeInterval * 60;
    }

}
