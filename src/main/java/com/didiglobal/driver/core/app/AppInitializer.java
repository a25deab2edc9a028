/*
 * Runs the app's startup setup as an ApplicationDelegate. onAttachBaseContext prepares MMKV
 * storage, imports login preferences and applies the app theme. onCreate then wires activity-stack
 * and app-status listeners, installs crash and Rx error handling, configures the Apollo toggle
 * SDK, and starts login, push, locale, notification and location services. Feature flags and
 * toggles decide whether some of this runs inline, on a background executor, or as a
 * ForegroundWatcher pending task. The MMKV group "app_visit_info" carries shared state: onCreate
 * marks a cold launch and records version changes, and the foreground listener later marks warm
 * visits. A startup-tracker listener adds launch flags to each startup report.
 */
package com.didiglobal.driver.core.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.didi.theme.DidiThemeManager;
import com.didi.commoninterfacelib.permission.PermissionManager;
import com.didi.commoninterfacelib.permission.PermissionTextProvider;
import com.didi.sdk.util.ThreadUtil;
import com.didi.sdk.view.dialog.ProgressDialogConfig;
import com.didi.sdk.view.dialog.ProgressDialogHelper;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.params.RequestParams;
import com.didichuxing.apollo.sdk.params.RequestParamsHandler;
import com.didichuxing.driver.sdk.AppContext;
import com.didichuxing.driver.sdk.ApplicationDelegate;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.ForegroundWatcher;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didiglobal.api.unipay.UniPayDelegate;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.core.AnrLocationSwitch;
import com.didiglobal.driver.core.ElvishInitializer;
import com.didiglobal.driver.core.EventBusInitializer;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.base.AppStatusMonitor;
import com.didiglobal.driver.core.sdk.login.LoginManager;
import com.didiglobal.driver.core.sdk.push.PushManager;
import com.didiglobal.driver.core.sdk.safemode.SafeModeProvider;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.config.apollo.SafeApolloConfig;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.privacy.PrivacyDialogHelper;
import com.didiglobal.driver.core.support.util.ElvishFormatter;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.hook.HookManager;
import com.didiglobal.driver.core.support.util.login.LoginPrefsImporter;
import com.didiglobal.driver.core.ui.NotificationHelper;
import com.didiglobal.driver.core.util.HookInitHelper;
import com.didiglobal.performance.startup.StartupListener;
import com.didiglobal.performance.startup.StartupTracker2;
import com.didiglobal.service_api.bridge.SdkBridge;
import com.didiglobal.tool.domainmonitor.DomainMonitor;
import com.didiglobal.tool.domainmonitor.NetworkMonitor;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.crash.CrashHandler;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mmkv.MMKV;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

/**
 * 启动时的初始化工作
 */
@AutoRegister
public class AppInitializer extends ApplicationDelegate {
    @Override
    public void onAttachBaseContext(AppContext app, Context base) {
        super.onAttachBaseContext(app, base);
        // MMKV requires initialize(context) before any instance is opened, so doing it at attach
        // time puts it ahead of the login import below and of the later storage reads and writes
        // in this class.
        MMKV.initialize(base);
        LoginPrefsImporter.INSTANCE.start(base);
        // Passing force=true makes AppTheme's attributes override any the theme already holds.
        app.getApplication().getTheme().applyStyle(R.style.AppTheme, true);
    }

    @Override
    public void onCreate(AppContext app) {
        // Held in a final local so the anonymous tasks and listeners below can capture it.
        final Application application = app.getApplication();

        ActivityStackManager.getInstance().register(app.getApplication());
        // When the manager reports that no activity is left, this logs it and sends a report event
        // while the process keeps running.
        ActivityStackManager.getInstance().addStackEmptyListener(new ActivityStackManager.OnStackEmptyListener() {
            @Override
            public void onEmpty() {
                DriverLogger.getInstance().d4("Now all activity is destroyed");
                OmegaEventReporter.reportAllActivityDestroyed();
            }
        });
        // Hook setup is handed to ScheduleHelper instead of running inline, so later steps here
        // must not rely on it having finished.
        ScheduleHelper.getInstance().execute(HookInitHelper::initHooks);
        LanguageManager.getInstance().registerLocaleReceiver();
        CrashHandler.install(application);
        // Apollo must be initialized here, before ApolloSdk.getToggle is read further down for the
        // FCM async switch.
        initApollo(application);
        HookManager.getInstance().init(application);

        // safemode
        SafeModeManager.instance.init(application);
        SafeModeManager.instance.setProvider(new SafeModeProvider(application));

        // With the unipay feature on, UniPay and service-API setup wait as a ForegroundWatcher
        // pending task; otherwise both run now. In both branches UniPay init comes before
        // initServiceApi.
        if (ForegroundWatcher.getInstance().isFeatureOn("unipay")) {
            ForegroundWatcher.getInstance().addPendingTask(new Runnable() {
                @Override
                public void run() {
                    UniPayDelegate.getInstance().init(application);
                    initServiceApi(application);
                }
            });
        } else {
            UniPayDelegate.getInstance().init(application);
            initServiceApi(application);
        }

        // Progress-dialog setup and Elvish init go through ThreadUtil rather than running inline.
        // The conditional initElvish further down is a separate call from this one.
        ThreadUtil.execute(() -> {
            initProgressDialog(application.getApplicationContext());
            ElvishInitializer.initElvish();
        });

        ensureCoreReady();

        // domain monitor init
        initDomainMonitor();

        initSupportUtils();

        // login
        LoginManager.getInstance().init(application);

        // Registering with the application here comes before the status listener is added below.
        AppStatusMonitor.getInstance().registerCallbacks(application);

        setupPermissionDialogs();

        initRxErrorHandler();

        DidiThemeManager.getIns().init(application);
        OmegaEventReporter.reportCodeLaunch();
        // LeakCanary does its heap analysis in a separate process, and installing only outside
        // that process keeps the watcher out of the analyzer.
        if (!LeakCanary.isInAnalyzerProcess(app.getApplication())) {
            LeakCanary.install(app.getApplication());
        }

        AppStatusMonitor.getInstance().addListener(new AppStatusMonitor.AppStatListener() {
            @Override
            public void onAppStatChanged(int event, Activity activity) {
                // Other values change nothing.
                if (event == AppStatusMonitor.EVENT_BACKGROUND) {
                    ImConfigPreferences.getInstance().setAppBackground(true);
                } else if (event == AppStatusMonitor.EVENT_FOREGROUND) {
                    // app_has_permission defaults to false, so on a device that never stored it
                    // the visit keys stay untouched. Otherwise a return to foreground stamps the
                    // visit time and clears the cold flag that onCreate set to true.
                    if (MmkvHelper.getBoolean("app_visit_info", "app_has_permission", false)) {
                        MmkvHelper.putLong("app_visit_info", "app_visit_time", System.currentTimeMillis());
                        MmkvHelper.putBoolean("app_visit_info", "app_visit_is_cold", false);
                        MmkvHelper.putBoolean("app_visit_info", "app_visit_switch_background", true);
                    }

                    ImConfigPreferences.getInstance().setAppBackground(false);
                }
            }
        });

        CountryLocaleManager.getInstance().setLocale(ElvishFormatter.getLocaleText());

        // When Elvish is set to initialize on first use, this eager call is skipped.
        if (!ElvishInitializer.isElvishInitWhenUseEnabled()) {
            ElvishInitializer.initElvish();
        }
        PushManager.getInstance().registerListeners();

        // A null toggle or a disabled one runs the start-time, FCM and city-id steps inline. Only
        // an enabled toggle moves them to ScheduleHelper, and both branches keep the same order.
        ApolloExperiment abFcmInitAsync = ApolloSdk.getToggle("global_driver_anr_fcm_init_async");
        if (abFcmInitAsync != null && abFcmInitAsync.isEnabled()) {
            ScheduleHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ImConfigPreferences.getInstance().setUpAppStartTime(System.currentTimeMillis());
                    FcmPushManager.getInstance().initPush();
                    CountryLocaleManager.getInstance().retryGetCityId();
                }
            });
        } else {
            ImConfigPreferences.getInstance().setUpAppStartTime(System.currentTimeMillis());
            FcmPushManager.getInstance().initPush();
            CountryLocaleManager.getInstance().retryGetCityId();
        }

        NotificationHelper.getInstance().refreshChannelId();

        // Marks this launch as cold. The foreground listener clears the flag later, but only once
        // permission has been recorded.
        MmkvHelper.putBoolean("app_visit_info", "app_visit_is_cold", true);
        recordVisitInfo();

        // With the location-init switch off, locating starts at once. With it on, a stored online
        // status starts it at once, and a missing value counts as true. An offline driver waits
        // for a ForegroundWatcher pending task only when startLocate is on. Example: switch on,
        // driver_online_status=false and startLocate on, so startOnlineService runs later from the
        // pending task.
        if (AnrLocationSwitch.isLocationInitEnabled()) {
            if (MmkvHelper.getBoolean("app_visit_info", "driver_online_status", true)) {
                LocationProvider.getInstance().startLocating();
            } else {
                if (ForegroundWatcher.getInstance().isFeatureOn("startLocate")) {
                    ForegroundWatcher.getInstance().addPendingTask(() -> startOnlineService());
                } else {
                    LocationProvider.getInstance().startLocating();
                }
            }
        } else {
            LocationProvider.getInstance().startLocating();
        }

        // 启动埋点配置
        StartupTracker2.instance.setLogEnabled(false);
        // startup
        StartupTracker2.instance.addListener(new StartupListener() {
            @Override
            public void onReport(Map<String, Object> params) {
                // The debug and first-launch flags are always false. A connected network gives
                // is_wifi 1 and no network gives 2, and login state sets is_login to 1 or 2 and
                // is_scene_type to 50 or 51. Example: a logged-out driver with a network gives
                // is_wifi 1, is_login 2 and is_scene_type 51.
                params.put("is_debug", false);
                params.put("is_first_launch", false);

                params.put("is_wifi", SystemUtil2.isNetworkConnected() ? 1 : 2);
                params.put("is_wifi_string", "");

                boolean isLogin = LoginManager.getInstance().isLoggedIn();
                params.put("is_login", isLogin ? 1 : 2);
                params.put("is_scene_type", isLogin ? 50 : 51);
            }
        });
    }

    /**
     * Only starts locating; this is the deferred task for the offline-driver path.
     */
    private static void startOnlineService() {
        LocationProvider.getInstance().startLocating();
    }

    /**
     * Initializes the event bus eagerly unless it is set to initialize on first use. onCreate
     * calls this after the background Elvish task is submitted and before the domain monitor is
     * set up.
     */
    private void ensureCoreReady() {
        if (!EventBusInitializer.isEventBusInitWhenUseEnabled()) {
            EventBusInitializer.initEventBus();
        }
    }

    /**
     * Called from the ThreadUtil task in onCreate. The helper gets the context first, and then the
     * config with the driver_sdk_progress_bar drawable.
     */
    private void initProgressDialog(Context context) {
        ProgressDialogHelper.getInstance().init(context);

        ProgressDialogConfig dataBuilder = new ProgressDialogConfig();
        dataBuilder.setProgressDrawable(R.drawable.driver_sdk_progress_bar);
        ProgressDialogHelper.getInstance().setConfig(dataBuilder);
    }

    private void setupPermissionDialogs() {
        // The settings and cancel labels are read from the application's string resources each
        // time the permission UI asks for them.
        PermissionManager.getInstance().setTextProvider(new PermissionTextProvider() {

            @Override
            public String getSettingsText() {
                return DriverApplication.getInstance().getApplicationContext().getString(R.string.driver_sdk_camera_permission_set);
            }

            @Override
            public String getCancelText() {
                return DriverApplication.getInstance().getApplicationContext().getString(R.string.driver_sdk_cancel);
            }

            @Override
            public String getPermissionDesc(String p) {
                // Compares the permission name without regard to case, and coarse and fine
                // location share one string. An unlisted name, a null name, or an exception while
                // loading a string returns the input unchanged. For example,
                // android.permission.CAMERA becomes the grant_permission_camera text, while an
                // unknown name comes back as it was.
                try {
                    if (Manifest.permission.CAMERA.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_camera);
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_read_storage);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_write_storage);
                    } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_read_sms);
                    } else if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_call_phone);
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(p) ||
                            Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_location);
                    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_record_audio);
                    } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_read_phone_state);
                    } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(p)) {
                        p = DriverApplication.getInstance().getApplicationContext().getString(R.string.grant_permission_read_contacts);
                    }
                } catch (Exception ignore) {
                }

                return p;
            }
        });
    }

    private void initApollo(Application application) {
        final String model = Build.MODEL;
        String processor;
        // Any 64-bit ABI in the list gives "64". A device with only 32-bit ABIs gives "32", and
        // one listing neither gives "unknown".
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            processor = "64";
        } else if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            processor = "32";
        } else {
            processor = "unknown";
        }

        // Model and processor are computed once and captured by the handler. Every other parameter
        // is read again each time handleRequestParams runs.
        ApolloSdk.init(application);
        final String finalProcessor = processor;
        ApolloSdk.setRequestParamsHandler(new RequestParamsHandler() {
            @Override
            public void handleRequestParams(RequestParams param) {
                // 公共参数
                param.put("origin_id", "1");
                param.put("terminal_id", AppInfo2.getInstance().getAppVersionName());
                param.put("map_type", "wgs84");
                param.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
                param.put("location_cityid", SessionInfo.getInstance().getRefreshToken());
                // 附属信息
                param.put("device_model", model);
                param.put("device_processor", finalProcessor);
                param.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                param.put("package", AppInfoUtil.getBundleId(application));
                param.put("version_code", String.valueOf(AppInfoUtil.getVersionCode(application)));
                // If reading the manifest issue fails, the error is logged and tracked, and the
                // params are left without an issue entry.
                try {
                    param.put("issue", CommonUtil.getManifestIssue(application));
                } catch (Exception e) {
                    DriverLogger.getInstance().logFile("Apollo handleRequestParams getManifestIssue error " + e);
                    DriverLogger.getInstance().trackDiagnose("Apollo handleRequestParams getManifestIssue error");
                }
            }
        });
        SafeApolloConfig.getPreferences().getEditor();
    }

    /**
     * 域名监控
     */
    private void initDomainMonitor() {
        // Both toggle names are passed with the DriverStatus.isReady flag, which also sets
        // NetworkMonitor's debug mode. Outside a debug build, isReady returns false.
        DomainMonitor.init("global_driver_monitor_net_url_enable",
                "global_driver_redirect_net_url_enable", DriverStatus.isReady());
        NetworkMonitor.setToggleName("global_driver_monitor_network");
        NetworkMonitor.setDebug(DriverStatus.isReady());
    }

    private void initSupportUtils() {
        PrivacyDialogHelper.setUp();
    }


    private void initServiceApi(Application application) {
        // Depending on the unipay feature, this runs either inline or as a pending task. The
        // bridge is initialized with the app language before debug mode is set and the context is
        // bound.
        SdkBridge sdkBridge = ServiceFactory.load(SdkBridge.class).get();
        sdkBridge.init(application, AppInfo2.getInstance().getLanguage());
        sdkBridge.setDebugMode(DriverApplication.getInstance().isDebugBuild());
        sdkBridge.bindContext(application);
    }

    /**
     * log rx异常信息
     */
    private void initRxErrorHandler() {
        // RxJava raises UndeliverableException when an error has no subscriber left to receive it,
        // and those are only logged at debug level. Any other error goes to the current thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override public void accept(Object value) throws Exception {
                handleError((Throwable) value);
            }

            public void handleError(Throwable e) {
                if (e instanceof UndeliverableException) {
                    Log.d("RxJava", "on UndeliverableException", e);
                } else {
                    final Thread t = Thread.currentThread();
                    final Thread.UncaughtExceptionHandler handler = t.getUncaughtExceptionHandler();
                    handler.uncaughtException(t, e);
                }
            }
        });
    }

    private void recordVisitInfo() {
        int newVersionCode = DriverApplication.getInstance().getAppCode();
        // The stored code reads as 0 when absent. Example: a stored 120 and a current 121 give
        // true, and the next launch with 121 gives false. A first launch with nothing stored also
        // gives true, unless the current code is 0.
        boolean isVersionChange = newVersionCode != MmkvHelper.getInt("app_visit_info", "app_version_code", 0);
        MmkvHelper.putInt("app_visit_info", "app_version_code", newVersionCode);
        MmkvHelper.putBoolean("app_visit_info", "app_has_version_change", isVersionChange);

        // The version name goes to app_terminal_id here, and the app name goes to the separate
        // app_order_info group.
        MmkvHelper.putString("app_visit_info", "app_terminal_id", AppInfo2.getInstance().getAppVersionName());
        MmkvHelper.putString("app_order_info", "app_version_name", DriverApplication.getInstance().getAppName());
    }
}
