/*
 * Runs app startup and relays each lifecycle event to the LifecycleListener implementations that
 * ServiceFactory loads for ApplicationDelegate. Each listener call is wrapped, so one failing
 * listener is logged and does not stop the rest. In the main process, onCreate first sets up
 * networking on the calling thread, hands analytics, Apollo, security, TTS and the harmful-app
 * scan to ScheduleHelper, and then notifies listeners and runs ForegroundWatcher's pending tasks.
 * Secondary processes get Apollo only when a remote toggle names them, and analytics only when
 * their name ends in ":didi_recorder". Constructing an instance installs it as the default
 * uncaught-exception handler, which logs a crash and then chains to the handler that was there
 * before.
 */
package com.didichuxing.driver.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.didi.sdk.push.DidiNetPushAdapter;
import com.didi.sdk.util.SystemInfoUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityInfoProvider;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.utils.AppContextHolder;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.tts.config.TtsConfigBuilder;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.foundation.util.Converter;
import com.didichuxing.foundation.util.TypeResolver;
import com.didichuxing.mas.sdk.quality.collect.core.CollectorInitializer;
import com.didichuxing.omega.sdk.EventTracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.LogUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.GoogleHarmfulAppHelper;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.Logger2;
import com.facebook.soloader.SoLoader;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.tnet.bff.BffConfigurator;

import didihttp.Interceptor;
import didihttp.Request;
import didihttp.Response;
import didihttp.StatisticalCallback;
import didihttp.StatisticalContext;

import didihttpdns.HttpDnsManager;
import didihttpdns.callback.HttpDnsListener;
import didihttpdns.callback.InterceptorProvider;
import didihttpdns.model.HttpDnsConfig;

import didinet.NetEngine;
import didinet.NetEventTracker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver 生命周期监听器
 *
 */
public final class DriverApplicationLifecycleListener extends BaseLifecycleListener implements Thread.UncaughtExceptionHandler {

    private static final String TAG = DriverApplicationLifecycleListener.class.getSimpleName();

    /**
     * Listener implementations found through ServiceFactory for ApplicationDelegate. Every
     * lifecycle callback below iterates over all of them in the factory's order.
     */
    private static final ServiceFactory<? extends LifecycleListener> lifecycleListeners = ServiceFactory
            .load(ApplicationDelegate.class);

    /**
     * Captured at class load, before the constructor replaces the default handler. It therefore
     * holds whatever handler was installed earlier, which may be null, and crashes are chained to
     * it.
     */
    private static final Thread.UncaughtExceptionHandler defaultUncaughtHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Package-visible wrapper around configureTts; the background task in initSdks calls it.
     */
    static void initTts() {
        configureTts();
    }

    /**
     * Package-visible wrapper around scanHarmfulApps; the background task in initSdks calls it.
     */
    static void initHarmfulAppScan() {
        scanHarmfulApps();
    }

    /**
     * Registers this object as the process-wide default handler, so an uncaught exception on any
     * thread reaches uncaughtException.
     */
    public DriverApplicationLifecycleListener() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void onAttachBaseContext(final AppContext appContext, final Context base) {
        // The Apollo server URL is set before ApolloSdk.init. Both happen here, ahead of onCreate,
        // so Apollo is initialized before any code in this class reads toggles.
        ApolloSdk.setServerUrl(AppConfig.getInstance().getSmsUrl());
        ApolloSdk.init(appContext.getApplication());
        ForegroundWatcher.getInstance().updateImportance();
        // Each listener call is isolated: any Throwable is written to the log file as a stack
        // trace, and the loop continues with the next listener.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onAttachBaseContext(appContext, base);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void onCreate(final AppContext appContext) {
        // SoLoader and SystemUtil are initialized in every process, before the split between the
        // main process and secondary ones.
        SoLoader.init(appContext.getApplication(), false);
        SystemUtil.init(appContext.getApplication());
        // Secondary processes skip the main SDK setup and the listener fan-out, and return early.
        if (!appContext.isMainProcess()) {
            // This is null when the process list is unavailable or has no entry for this pid. In
            // that case initMultiProcess does nothing and the recorder check is skipped.
            ActivityManager.RunningAppProcessInfo processInfo = findCurrentProcessInfo(appContext.getApplication());
            initMultiProcess(appContext, processInfo);

            if ( null != processInfo) {
                // Only a secondary process whose name ends with ":didi_recorder" gets Omega
                // analytics.
                if (processInfo.processName.endsWith(":didi_recorder")) {
                    initOmega(appContext);
                }
            }
            return;
        }

        HomeRevisionHelper.initHomeRevision();
        // Network setup inside initSdks runs on this thread before the call returns; the rest of
        // the SDK setup is handed to ScheduleHelper.
        initSdks(appContext);

        // Listeners receive onCreate after initSdks has returned, with the same per-listener
        // isolation.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onCreate(appContext);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
        // Runs last, after every listener has received onCreate.
        ForegroundWatcher.getInstance().runPendingTasks();
    }

    /**
     * 初始化多进程的sdk
     *
     * @param appContext
     */
    private void initMultiProcess(final AppContext appContext, ActivityManager.RunningAppProcessInfo processInfo) {
        // Starts Apollo in a secondary process only when the "gd_android_mas_multiprocess" toggle
        // is on and its "pNames" parameter, a comma-separated list of suffixes, matches the end of
        // this process name. Example: pNames ":push,:web" and a process named "app:web" match on
        // ":web", so the event is tracked and initApollo runs. Empty entries, as in "a,,b", are
        // skipped, because an empty suffix would match every name. An empty pNames matches
        // nothing.
        if (appContext == null || processInfo == null) {
            return;
        }

        final ApolloExperiment multiprocess = ApolloSdk.getToggle("gd_android_mas_multiprocess");
        if (!multiprocess.isEnabled()) {
            return;
        }
        final String processNames = multiprocess.getParams().getValue("pNames", "");
        String currentProcessName = processInfo.processName;
        boolean isHitMultiProcess = false;
        if (!TextUtils.isEmpty(processNames)) {
            String[] names = processNames.split(",");
            for (String name : names) {
                if (!TextUtils.isEmpty(name) && currentProcessName.endsWith(name)) {
                    isHitMultiProcess = true;
                    break;
                }
            }
        }

        if (isHitMultiProcess) {
            OmegaSDKAdapter.trackEvent("tech_gd_mas_multiprocess");
            initApollo(appContext);
        }
    }

    @Override
    public void onConfigurationChanged(final AppContext appContext, final Configuration config) {
        // Same per-listener isolation as the other callbacks.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onConfigurationChanged(appContext, config);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void onLowMemory(final AppContext appContext) {
        // Same per-listener isolation as the other callbacks.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onLowMemory(appContext);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void onTrimMemory(final AppContext appContext, final int level) {

        // The trim level is passed through unchanged to every listener.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onTrimMemory(appContext, level);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void onTerminate(final AppContext appContext) {
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onTerminate(appContext);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void onProcessExit(final AppContext appContext) {
        // Reached from ProcessExitReceiver through LifecycleDispatcher, and fans out to every
        // listener with the same isolation.
        for (final LifecycleListener listener : lifecycleListeners) {
            try {
                listener.onProcessExit(appContext);
            } catch (final Throwable error) {
                DriverLogger.getInstance().logToFile(Log.getStackTraceString(error));
            }
        }
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable error) {
        // If logging or chaining inside handleUncaughtException throws, the catch below still
        // hands the original error to the previous default handler when one exists.
        try {
            LogUtil.debug(Log.getStackTraceString(error));
            handleUncaughtException(thread, error);
        } catch (final Throwable throwable) {
            LogUtil.errorWithThrowable("Crashed again in handle exception!!!", throwable);
            if (defaultUncaughtHandler != null) {
                defaultUncaughtHandler.uncaughtException(thread, error);
            }
        }
    }

    /**
     * Networking, then BFF and the collector, are set up on the calling thread. Everything else
     * runs in one ScheduleHelper task, in the listed order.
     */
    private static void initSdks(final AppContext appContext) {
        initNetwork(appContext);
        BffConfigurator.setup();
        CollectorInitializer.init();

        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Login's context holder, CountryManager and Glide are set up first in the task,
                // before analytics and Apollo.
                AppContextHolder.getInstance().init(appContext.getApplication().getApplicationContext(), "temp", "");
                //初始化 CountryManager
                CountryManager.init();

                // 预先初始化 Glide
                Glide.get(appContext.getApplication());

                // These steps run one after another in the same Runnable with no try around them,
                // so an exception in an earlier step skips every later one.
                initOmega(appContext);
                initApollo(appContext);
                initSecurity(appContext);
                initTts();
                initHarmfulAppScan();
            }
        });
    }

    /**
     * Configures Omega analytics. It sets a device id from the SecurityLib signature, the upload
     * host, and getter callbacks that Omega calls on demand to read session, language and device
     * values. OmegaSDK.init comes after all the setters; global attributes are added after init.
     */
    private static void initOmega(final AppContext appContext) {
        OmegaSDK.setDidiDeviceId(SecurityLib.getSignature(appContext.getApplication()));
        OmegaSDK.setLocationBackgroundEnable(false);
        OmegaSDK.setUploadHost(AppConfig.getInstance().getDownloadUrl());
        EventTracker.setGetDailingCountryCode(new OmegaConfig.DailingCountryCodeGetter() {
            @Override
            public String getDailingCountryCode() {
                return DeviceInfo2.getInstance().getOsVersion();
            }
        });
        EventTracker.setCustomLocale(new OmegaConfig.CustomLocaleGetter() {
            @Override
            public String getLocale() {
                return LanguageManager.getInstance().getCurrentLanguage();
            }
        });
        OmegaSDK.setGetPhone(new OmegaConfig.PhoneGetter() {
            @Override
            public String getPhone() {
                return SessionInfo.getInstance().getUserId();
            }
        });

        OmegaSDK.setGetUid(new OmegaConfig.UidGetter() {
            @Override
            public String getUid() {
                // Returns null when neither SessionInfo nor the MMKV entry has a value, because
                // null is the MMKV default here.
                String uid = SessionInfo.getInstance().getDeviceId();
                // 为空时改用未登录时保存的 uid
                if (TextUtils.isEmpty(uid)) {
                    uid = MmkvHelper.getString("app_visit_info", "not_access_driver_uid",null);
                }

                return uid;
            }
        });

        OmegaSDK.setGetCityId(new OmegaConfig.CityIdGetter() {
            @Override
            public int getCityId() {
                try {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text,
                    // so for example "12" gives 12 while "" or "abc" gives 0.
                    return Integer.parseInt(SessionInfo.getInstance().getRefreshToken());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        });

        // 是否关闭页面全自动打点
        OmegaSDK.switchFullUIAutoTracker(
                !ApolloSdk.getToggle("omega_close_auto_ui").isEnabled()
        );

        // Runs after every setter above and after the auto-tracker switch is decided.
        OmegaSDK.init(appContext.getApplication());

        // Global attributes are added after OmegaSDK.init, and driver id and ticket come from
        // ImConfigPreferences as they are at this moment.
        EventTracker.putGlobalAttr("g_BizId", appContext.getApplication().getPackageName());
        EventTracker.putGlobalAttr("g_Build",
                (DriverStatus.isReady() ? "debug" : "release"));
        EventTracker.putGlobalAttr("driver_id", ImConfigPreferences.getInstance().getDriverId());
        EventTracker.putGlobalAttr("ticket", ImConfigPreferences.getInstance().getDriverTicket());
    }

    private static void initApollo(final AppContext appContext) {
        // Registers two Apollo listeners. Both schedule a device-info report, so a report is
        // scheduled whenever Apollo state changes or toggles finish loading.
        CollectorInitializer.init();
        ApolloSdk.addOnStateChangeListener(new com.didichuxing.apollo.sdk.observer.OnStateChangeListener() {
            @Override
            public void onStateChanged() {
                scheduleDeviceReport(appContext);
            }
        });
        ApolloSdk.addOnToggleLoadListener(new com.didichuxing.apollo.sdk.observer.OnToggleLoadListener() {
            @Override
            public void onLoaded() {
                scheduleDeviceReport(appContext);
                httpService.logCrash("global_driver_http_event_reduction");
            }
        });
    }

    /**
     * Hands the report to ScheduleHelper instead of running it inside the Apollo callback.
     */
    private static void scheduleDeviceReport(final AppContext appContext) {
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportDeviceInfo(appContext);
            }
        });
    }

    /**
     * Calls flush and attach on the Logger2 service before writing any values, then pushes app
     * config, session and signature values, and ends with logEvent carrying SystemInfoUtil's info.
     */
    private static void reportDeviceInfo(final AppContext appContext) {
        httpService.flush();
        httpService.attach(appContext.getApplication());
        httpService.logInfo(AppConfig.getInstance().getVoiceUrl());
        httpService.logDebug(SessionInfo.getInstance().getDeviceId());
        httpService.logWarn(SessionInfo.getInstance().getUserId());
        // Stays 0 when the parsed text is null or not a number; "7" would give 7.
        int ownerCityId = 0;
        try {
            ownerCityId = Integer.parseInt(SessionInfo.getInstance().getRefreshToken());
        } catch (NumberFormatException e) {
            // Do nothing
        }
        httpService.setLevel(ownerCityId);
        httpService.logError(SecurityLib.getSignature(appContext.getApplication()));
        httpService.logVerbose(SessionInfo.getInstance().getNickname());
        httpService.logEvent(SystemInfoUtil.getInfo());
    }

    /**
     * Initializes wireless security with a provider whose getters read SessionInfo on every call,
     * so they return the latest session values. The onInit state is ignored. The server URL is set
     * after init, and start is called last.
     */
    private static void initSecurity(final AppContext appContext) {
        com.didi.security.wireless.adapter.WirelessSecurityManager.init(appContext.getApplication(), new SecurityInfoProvider() {
            @Override
            public String getPhone() {
                return SessionInfo.getInstance().getUserId();
            }

            @Override
            public String getUid() {
                return SessionInfo.getInstance().getDeviceId();
            }

            @Override
            public String getTicket() {
                return SessionInfo.getInstance().getAccessToken();
            }

            @Override
            public void onInit(int state) {
            }
        });
        com.didi.security.wireless.adapter.WirelessSecurityManager.setServerUrl(AppConfig.getInstance().getWalletUrl());
        com.didi.security.wireless.adapter.WirelessSecurityManager.start();
    }

    /**
     * Logger2 service loaded once through ServiceFactory. It is shared by the device report, the
     * toggle-load log and the network statistics callback.
     */
    private static final Logger2 httpService = ServiceFactory.load(Logger2.class)
            .get();

    /**
     * Configures networking in this order: the HttpDns IPv6 policy, NetEngine init, a product name
     * by country, toggles from TransConfigProvider, event, statistics and extra-parameter
     * callbacks, then HttpDns init with the signing interceptor provider, and finally the push
     * callback.
     */
    private static void initNetwork(final AppContext appContext) {
        final NetEngine didiNet = NetEngine.getInstance();

        HttpDnsManager.getInstance().setIpv6Policy(new HttpDnsManager.Ipv6Policy() {
            @Override
            public boolean isForbidIpv6(final InetSocketAddress inetSocketAddress) {
                // The "whether_to_skip_ipv6" toggle is read on every call. A null experiment
                // counts as disabled, so IPv6 stays allowed.
                final ApolloExperiment experiment = ApolloSdk.queryToggle("whether_to_skip_ipv6", false);
                final boolean isForbidDidiHttpIpv6Logic = experiment != null && experiment.isEnabled();
                DriverLogger.getInstance().logDebug("isForbidDidiHttpIpv6Logic = " + isForbidDidiHttpIpv6Logic + ", inetSocketAddress = " + inetSocketAddress);
                return isForbidDidiHttpIpv6Logic;
            }
        });

        didiNet.init(appContext.getApplication());

        // Countries other than latin and australia keep the engine's default product name.
        if (CountryUtils.isCountry("latin")) {
            didiNet.setProductName("LDSJ");
        } else if (CountryUtils.isCountry("australia")) {
            didiNet.setProductName("AXSJ");
        }

        // TransConfigProvider maps network toggle keys to Apollo experiments, including the
        // per-country override described in that class.
        didiNet.setToggleProvider(new TransConfigProvider());
        didiNet.setEventTracker(new NetEventTracker() {
            @Override
            public void trackEvent(final String event, final String code, final Map params) {
                OmegaSDKAdapter.trackEvent(event, code, params);
            }
        });
        didiNet.setStatisticalCallback(new StatisticalCallback() {
            @Override
            public void onStatisticalDataCollected(final StatisticalContext context) {
                // A new map is made per request: the URL goes in first, the context then writes
                // its statistics into the same map, and the whole map is passed to
                // Logger2.logFields.
                final Map map = new HashMap();
                map.put("url", context.getRequest().getUrl().toString());
                context.writeStatistics(map);
                httpService.logFields(map);
            }
        });
        didiNet.setExtraParamsProvider(new NetEngine.ExtraParamsProvider() {
            @Override
            public NetEngine.ExtraParams getExtraParams() {
                // Built fresh on each request. App state is 1 in the foreground and 2 otherwise.
                // The city id is set only when the session text parses as an integer. The flow
                // mark is 1 only when the "flow_mark" toggle is on and either the build is debug
                // or the session nickname equals a fixed value.
                final NetEngine.ExtraParams config = new NetEngine.ExtraParams();
                config.setAppState(DriverApplication.getInstance().isInForeground() ? 1 : 2);

                try {
                    config.setCityId(Integer.parseInt(SessionInfo.getInstance().getRefreshToken()));
                } catch (final NumberFormatException e) {
                    // Do nothing
                }
                if (ApolloSdk.getToggle("flow_mark").isEnabled() &&
                        (DriverApplication.getInstance().isDebugBuild() || "20679".equals(SessionInfo.getInstance().getNickname()))) {
                    config.setFlowMark(1);
                }

                return config;
            }
        });
        // 初始化httpdns
        HttpDnsConfig dnsConfig = new HttpDnsConfig();
        dnsConfig.buildNumber = AppInfo2.getInstance().getBuildNumber();
        dnsConfig.staticUrl = AppConfig.getInstance().getStaticUrl();
        dnsConfig.hosts = Arrays.asList(AppConfig.getInstance().getHosts());
        // The listener is an empty implementation; SignInterceptorProvider supplies the
        // per-request interceptor.
        HttpDnsManager.getInstance().init(
                appContext.getApplication(),
                dnsConfig,
                new HttpDnsListener() {
                },
                new SignInterceptorProvider());
        didiNet.setPushCallback(new DidiNetPushAdapter());
    }

    /**
     * 记录崩溃信息后交给默认处理器，没有默认处理器时结束进程
     */
    private void handleUncaughtException(final Thread thread, final Throwable error) {
        if (thread == null || error == null) {
            LogUtil.error("Oops! handle null throwable");
        }

        // Builds one text block of thread name, package name, exception class, message and stack
        // trace, separated by CRLF, and writes it through DriverLogger before chaining.
        final StringBuffer sb = new StringBuffer();
        sb.append("FATAL EXCEPTION:");
        sb.append(Thread.currentThread().getName());
        sb.append("\r\n");
        sb.append("Process: ");
        sb.append(DriverApplication.getInstance().getPackageName());
        sb.append("\r\n");
        sb.append(error.getClass().getName());
        sb.append("\r\n");
        sb.append(error.getMessage());
        sb.append("\r\n");
        sb.append(CommonUtil.getTraceInfo(error));
        DriverLogger.getInstance().logErrorMessage("log", sb.toString());

        // With no earlier handler, the process kills itself, so the crash still ends the process.
        // Otherwise the earlier handler decides what happens.
        if (defaultUncaughtHandler == null) {
            LogUtil.warn("Oops!!!!!!!!!");
            Process.killProcess(Process.myPid());
        } else {
            defaultUncaughtHandler.uncaughtException(thread, error);
        }
    }


    /**
     * Searches the running processes for this pid. Returns null when the system service call
     * throws, returns no list, or has no matching entry; any Throwable is swallowed.
     */
    public ActivityManager.RunningAppProcessInfo findCurrentProcessInfo(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = null;
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                    if (procInfo.pid == pid) {
                        processInfo = procInfo;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return processInfo;
    }

    /**
     * Builds the TTS config on the DriverApplication instance with TTS enabled. Its logger sends
     * tagged messages to DriverLogger's file log and throwables to logError. ensureConfigured is
     * called after setConfig has installed this config.
     */
    private static void configureTts() {
        TtsConfigBuilder builder = new TtsConfigBuilder(DriverApplication.getInstance());
        builder.withEnabled(true);
        builder.withLogger(new com.didichuxing.driver.sdk.tts.log.Logger2() {
            @Override
            public void log(String tag, String message) {
                DriverLogger.getInstance().logToFileWithTag(tag, message);
            }

            @Override
            public void log(String tag, Throwable tr) {
                DriverLogger.getInstance().logError(tag, tr);
            }
        });

        TtsManager.setConfig(builder.build());
        TtsManager.ensureConfigured();
    }

    private static void scanHarmfulApps() {
        GoogleHarmfulAppHelper.checkHarmfulApps();
    }

    /**
     * Supplies HttpDns with a per-request interceptor. It looks through the Converter services for
     * one whose source type equals the resolved type and whose target is the didihttp Interceptor,
     * and uses it to convert a new SignInterceptor. If none matches, it returns a pass-through
     * interceptor that proceeds with the unchanged request.
     */
    private static class SignInterceptorProvider implements InterceptorProvider {

        final ServiceFactory<Converter> interceptorBus = ServiceFactory.load(Converter.class);
        /**
         * TypeResolver takes the source type from this anonymous Converter's generic parameters;
         * here the instance serves only as that type token.
         */
        final Type interceptorType = TypeResolver.resolve(new Converter<com.didichuxing.foundation.rpc.Interceptor<HttpRequest, HttpResponse2>, Interceptor>() {
            @Override

            public Interceptor convert(com.didichuxing.foundation.rpc.Interceptor<HttpRequest, HttpResponse2> interceptor, Object... args) {
                return null;
            }
        });
        final Interceptor passthroughInterceptor = new Interceptor() {
            @Override
            public Response intercept(final Interceptor.Chain chain) throws IOException {
                Log.d("InterceptorTest", "convert failed");
                return chain.proceed(chain.request());
            }
        };
        public SignInterceptorProvider() {
        }

        @Override
        public Interceptor getInterceptor(Request originRequest) {

            // Converters are tried in ServiceFactory order and the first match wins. A new
            // SignInterceptor is built for every request, with the request passed as a conversion
            // argument.
            for (Converter tmp : interceptorBus) {
                Log.d("InterceptorTest", tmp.toString());
                if (interceptorType.equals(tmp.getSourceType()) && Interceptor.class.equals(tmp.getTargetClass())) {
                    Log.d("InterceptorTest", "convert success");
                    return (Interceptor) tmp.convert(new SignInterceptor(), originRequest);
                }
            }
            return passthroughInterceptor;
        }
    }
}
