/*
 * Stand-in for the maker's app quality SDK (crash, network and custom-event monitoring, not
 * served). A small working replacement: it keeps the settings and session getters that the app
 * hands it, and writes custom events and HTTP transactions to the log once launched; there is no
 * quality server to upload them to.
 */
package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * State is static and shared: launch sets the application that isLaunched checks, so each event
 * method called before launch, or after launch(null), drops its input silently.
 */
public final class MASSDK {

    private static Application application;
    private static String uploadHost;
    private static String omegaSDKVersion;
    private static String eventReductionToggle;
    private static UidGetter uidGetter;
    private static DeviceIdGetter deviceIdGetter;
    private static SuuidGetter suuidGetter;
    private static ChannelGetter channelGetter;
    private static PhoneGetter phoneGetter;
    private static CityIdGetter cityIdGetter;

    private MASSDK() {
    }

    public interface UidGetter {
        String getUid();
    }

    public interface DeviceIdGetter {
        String getDidiDeviceId();
    }

    public interface SuuidGetter {
        String getDidiSuuid();
    }

    public interface ChannelGetter {
        String getChannel();
    }

    public interface PhoneGetter {
        String getPhone();
    }

    public interface CityIdGetter {
        int getCityId();
    }

    public static synchronized void launch(Application app) {
        application = app;
        com.didichuxing.mas.sdk.quality.report.backend.AppStateMonitor.getInstance().init(app);
    }

    public static boolean isLaunched() {
        return application != null;
    }

    public static void setOmegaSDKVersion(String version) {
        omegaSDKVersion = version;
    }

    public static void initEventReduction(String toggle) {
        eventReductionToggle = toggle;
    }

    public static void setUploadHost(String host) {
        uploadHost = host;
    }

    public static String getUploadHost() {
        return uploadHost;
    }

    public static void setGetUid(UidGetter getter) {
        uidGetter = getter;
    }

    public static void setGetDidiDeviceId(DeviceIdGetter getter) {
        deviceIdGetter = getter;
    }

    public static void setGetDidiSuuid(SuuidGetter getter) {
        suuidGetter = getter;
    }

    public static void setGetChannel(ChannelGetter getter) {
        channelGetter = getter;
    }

    public static void setGetPhone(PhoneGetter getter) {
        phoneGetter = getter;
    }

    public static void setGetCityId(CityIdGetter getter) {
        cityIdGetter = getter;
    }

    public static void addCustomEvent(String type, String key, String value, boolean immediately) {
        if (isLaunched()) {
            Log.d("MASSDK", type + " " + key + "=" + value + (immediately ? " (now)" : ""));
        }
    }

    /**
     * Of the stored getters only the uid one is ever read, here; without it the line logs
     * uid=null.
     */
    public static void trackHttpTransactionEvent(Map<String, ?> fields) {
        if (isLaunched()) {
            Log.d("MASSDK", "http " + fields + " uid=" + (uidGetter == null ? null : uidGetter.getUid()));
        }
    }

    public static void reportCustomException(String name, String module,
            com.didichuxing.mas.sdk.quality.report.collector.customexception.CustomExceptionLevel level,
            Throwable throwable, Map<String, String> extra) {
        if (isLaunched()) {
            Log.w("MASSDK", level + " " + module + " " + name + " " + extra, throwable);
        }
    }
}
