/*
 * Configures the push SDK and turns push data into in-app navigation. initPush installs a file
 * logger, providers that rebuild registration and IM parameters on demand, and a listener that
 * dispatches messages and shows foreground notifications. It registers right away only when the
 * app is active; otherwise CountryLocaleManager.retryGetCityId calls register later.
 * handleThirdPartyPush takes the intent that launched the app from a notification, records the
 * push origin and passes the payload to handleFcmMessage. That method reports receipt and clicks,
 * then routes by portalType through handlePortalPush. One lazily created instance is shared
 * through getInstance.
 */
package com.didiglobal.driver.core.support.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.sdk.ms.common.utils.ServiceUtil;
import com.didi.sdk.ms.push.ITokenOperation;
import com.didi.sdk.push.api.ImInfo;
import com.didi.sdk.push.api.ImInfoProvider;
import com.didi.sdk.push.api.PushClient;
import com.didi.sdk.push.api.PushConfigProvider;
import com.didi.sdk.push.api.PushListener;
import com.didi.sdk.push.api.PushManager;
import com.didi.sdk.push.api.PushReport;
import com.didi.sdk.push.api.RegisterParams;
import com.didi.sdk.push.log.PushLogConfig;
import com.didi.sdk.tpush.PushLogger;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ThreadUtil;
import com.didi.security.uuid.DeviceTokenManager;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.monitor.CommonMonitor;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.analysis.monitor.LogBuilder;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.sdk.hybrid.HybridActivity;
import com.didiglobal.driver.core.sdk.login.LoginPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.NotificationHelper;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.driver.util.UrlUtils;
import com.didiglobal.service_api.bridge.DispatcherWrapper;
import com.didiglobal.service_api.bridge.ExtraInfoProviderWrapper;
import com.didiglobal.service_api.guide.GuideManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmPushManager {


    private String token;

    private int retryCount = -1;

    private boolean initialized = false;

    public FcmPushManager() {
    }

    public static FcmPushManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static FcmPushManager getInstance() {
        if (instance == null) {
            instance = new FcmPushManager();
        }
        return instance;
    }

    private int timeoutMillis = 30 * 1000;

    private boolean registered = false;

    public void initPush() {
        // Sends every SDK log line to the driver file log under the "FcmSDK" tag.
        PushLogConfig.setLogger(new PushLogger() {
            @Override
            public void log(int level, String msg) {
                DriverLogger.getInstance().logFile2("FcmSDK", "onLog:" + msg);
            }
        });
        PushManager.getInstance().setProviders(new PushConfigProvider() {

            @Override
            public RegisterParams getRegisterParams() {
                // Params are rebuilt each time the SDK asks, so city, location, tokens and privacy
                // flags reflect the current state rather than the state at init.
                return buildRegisterRequest();
            }

            @Override
            public PushReport getReportParams() {
                PushReport fcmConfig = new PushReport();
                fcmConfig.url = AppConfig.getInstance().getHelpUrl();
                return fcmConfig;
            }
        }, new ImInfoProvider() {
            @Override
            public ImInfo getImInfo() {
                ImInfo incomingConfig = new ImInfo();

                // Each IM field prefers ImConfigPreferences and falls back to LoginPreferences
                // when that value is blank.
                String connectorId = ImConfigPreferences.getInstance().getConnectorId();
                incomingConfig.connectorId = TextUtil.isBlank(connectorId) ? LoginPreferences.Companion
                        .getPreferences().getConnectorId() : connectorId;

                String orderId = ImConfigPreferences.getInstance().getOrderId();
                incomingConfig.orderId = TextUtil.isBlank(orderId) ? LoginPreferences.Companion
                        .getPreferences().getOrderId() : orderId;

                // Concatenating with "" turns any user id into a string. It counts as blank only
                // if that string form is blank.
                String userId = "" + ImConfigPreferences.getInstance().getUserId();
                incomingConfig.userId = TextUtil.isBlank(userId) ? LoginPreferences.Companion
                        .getPreferences().getUserId() : userId;

                return incomingConfig;
            }
        });
        PushManager.getInstance().setListener(new PushListener() {
            @Override
            public void onReceive(final String s) {
                // The receipt is counted at once. The dispatch itself is handed to
                // ThreadUtil.post, so it runs later, outside this SDK callback.
                OmegaEventReporter.reportFcmReceiverCount(s);
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        DispatcherWrapper.getInstance().dispatch(s);
                    }
                });
            }

            @Override
            public void onNotification(String title, String content, Map<String, String> map) {
                // Notifications delivered while the app is not in the foreground are not shown by
                // this listener.
                if (DriverApplication.getInstance().isInForeground()) {
                    showNotification(title, content, map);
                }
            }
        });
        if (ActivityLifecycle.getInstance().isActive()) {
            register();
        }
    }

    public void register() {
        PushClient.register(DriverApplication.getInstance().getApplicationContext(), buildRegisterRequest());
    }

    private RegisterParams buildRegisterRequest() {
        RegisterParams registerConfig = new RegisterParams();
        registerConfig.platformType = AppInfo2.getInstance().getPlatformType();
        registerConfig.versionName = SystemUtil.getVersionName(DriverApplication.getInstance().getApplicationContext());
        registerConfig.imei = SystemUtil.getIMEI();
        // The stored long is narrowed to int. Only a positive id is set, so 0 or a missing key
        // leaves the request's default city.
        int cityId = (int) ImConfigPreferences.getInstance().getLong("city_id", 0L);
        if (cityId > 0) {
            registerConfig.cityId = cityId;
        }
        registerConfig.model = android.os.Build.MODEL;
        // Both GMS and HMS tokens are requested. fetchToken gives "" when no implementation of
        // that service is registered.
        registerConfig.gmsToken = fetchToken(ServiceUtil.getServiceImp(ITokenOperation.class, "GMS"), DriverApplication.getInstance().getApplicationContext());
        registerConfig.hmsToken = fetchToken(ServiceUtil.getServiceImp(ITokenOperation.class, "HMS"), DriverApplication.getInstance().getApplicationContext());

        DIDILocation location = LocationProvider.getInstance().getLastLocation();
        if (location != null) {
            registerConfig.latitude = location.getLatitude();
            registerConfig.longitude = location.getLongitude();
        }

        String deviceToken = DeviceTokenManager.getInstance().getDeviceToken();
        if (!TextUtil.isBlank(deviceToken)) {
            registerConfig.deviceToken = deviceToken;
        }

        long loginTimestamp = ImConfigPreferences.getInstance().getLoginTimestamp();
        if (loginTimestamp > 0) {
            registerConfig.loginTime = loginTimestamp;
        }

        // A missing privacy flag counts as allowed. In that case a missing accept time is sent as
        // 0.
        if (MmkvHelper.getBoolean("app_visit_info", "allow_privacy_legal", true)) {
            registerConfig.privacyAllowed = 1;
            long allowTime = MmkvHelper.getLong("app_visit_info", "allow_privacy_legal_time", 0L);
            registerConfig.privacyAllowedTime = allowTime;
        } else {
            registerConfig.privacyAllowed = 0;
        }


        registerConfig.cidCollectorUrl = AppConfig.getInstance().getAgreementUrl() + "/p_cidcollector";

        registerConfig.setExtraInfo(ExtraInfoProviderWrapper.getInstance().getExtraInfo());


        return registerConfig;
    }

    /**
     * Tries the cached token first and calls getTokenSync only when the cache is empty. The result
     * can still be empty if neither source has a token.
     */
    private String fetchToken(ITokenOperation tokenOperation, Context context) {
        if (tokenOperation == null) {
            return "";
        }

        String existToken = tokenOperation.getTokenCached(context);
        if (TextUtils.isEmpty(existToken)) {
            existToken = tokenOperation.getTokenSync(context);
        }
        return existToken;
    }


    /**
     * The whole payload must be a JSON object. A parse failure is printed and skips both the
     * receipt report and the routing.
     */
    private void handleFcmMessage(String message, boolean isFromNotify) {
        DriverLogger.getInstance().logFile2("RECEIVE FCM MESSAGE : " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (isFromNotify) {//如果从通知栏过来的，则上报收到成功
                // The receipt report is sent only when the payload has a non-blank p_id. It is
                // tagged with type 4 and the help URL.
                String p_id = jsonObject.optString("p_id");
                if (!TextUtil.isBlank(p_id)) {
                    PushReport reportTopic = new PushReport();
                    reportTopic.pushId = p_id;
                    reportTopic.platformType = AppInfo2.getInstance().getPlatformType();
                    reportTopic.type = 4;
                    reportTopic.url = AppConfig.getInstance().getHelpUrl();
                    PushClient.report(DriverApplication.getInstance().getApplicationContext(), reportTopic);
                }
            }

            JSONObject sysPush = jsonObject.optJSONObject("GulfstreamDriverSysPush");
            if (sysPush != null) {
                long pushTime = sysPush.optLong("pushTime");
                int portalType = sysPush.optInt("portalType");
                String jumpPath = sysPush.optString("android_push_link");
                String pushMsg = sysPush.optString("content");
                // The click is reported before routing, even when handlePortalPush later does
                // nothing because the link is blank.
                OmegaEventReporter.reportOutPushClick(sysPush.optString("push_id"));
                handlePortalPush(sysPush, portalType, jumpPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlePortalPush(JSONObject sysPush, int portalType, String jumpPath) {
        // A blank link stops every portal type, including 101, which reads voip_data instead of
        // the link.
        if (TextUtil.isBlank(jumpPath)) {
            return;
        }
        // The many listed values share the default branch with every unlisted one. For example, a
        // missing portalType is read by optInt as 0 and opens the link as a VIEW intent. Only 1,
        // 3, 4, 6, 10, 11, 18, 51 and 101 take their own routes.
        switch (portalType) {
            case 1:
                DRouter.a("unidriver://personalPage").c();
                break;
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            default:
                try {
                    // The intent is limited to this app's package and needs FLAG_ACTIVITY_NEW_TASK
                    // because it starts from the application context. Failures, such as no
                    // matching activity, are dropped silently.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(DriverApplication.getInstance().getApplicationContext().getPackageName());
                    Uri data = Uri.parse(jumpPath);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DriverApplication.getInstance().getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 3:
                DRouter.a("unidriver://didimsg").c();
                break;
            case 4:
                DRouter.a("unidriver://setting").c();
                break;
            case 6:
                DRouter.a("unidriver://menu/stateDetect").c();
                break;
            case 10:
                // 尝试复用当前页面
                if (!tryReuseCurrentPage(sysPush)) {
                    WebUtils.openWebView(DriverApplication.getInstance()
                            .getApplicationContext(), jumpPath, false);
                }
                break;
            case 11:
                // 支付方式
                DRouter.a("unidriver://setting/paytype").c();
                break;
            case 18:
                // 设置导航
                DRouter.a("unidriver://setting/navigation").c();
                break;
            case 101:
                // guide消息
                try {
                    // getString throws when voip_data is absent. The exception is swallowed, so no
                    // guide is shown.
                    String guideBizMsg = sysPush.getString("voip_data");
                    GuideManager.getInstance().show(DriverApplication.getInstance()
                            .getApplicationContext(), guideBizMsg);
                } catch (Exception e) {
                }
                break;
            case 51:
                final String finalJumpPath = jumpPath;
                // Routes the link itself through DRouter. The callback logs
                // String.valueOf(result.g()) together with the path under the fcm_push_click
                // monitor key.
                DRouter.a(jumpPath).a(null, new RouterCallback() {
                    @Override
                    public void onResult(Result result) {
                        LogBuilder builder = new LogBuilder("fcm_push_click", "portal_type_61_jump",
                                new ExtraParams2(String.valueOf(result.g()), finalJumpPath));
                        CommonMonitor.getInstance().reportCommonMsg(builder, null, null);
                    }
                });
                break;
        }

    }

    /**
     * Entry point for an intent that launched the app from a notification. The payload defaults to
     * "" when the extra is absent.
     */
    public void handleThirdPartyPush(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int launchAppFrom = bundle.getInt("LAUNCH_FROM_NOTIFICATION", 0);
            String bundlePayload = bundle.getString("payload", "");
            //写入本地
            recordPushOrigin(bundlePayload, launchAppFrom);
            OmegaEventReporter.reportProcessMessageCount(bundlePayload == null ? "" : bundlePayload);
            if (!TextUtil.isBlank(bundlePayload)) {
                // Passes true so the receipt report in handleFcmMessage is sent for this
                // notification-launched payload.
                FcmPushManager.getInstance().handleFcmMessage(bundlePayload, true);
            }
        } else {
            DriverLogger.getInstance().logFile("doThridPush", "bundle： is null");
        }
    }

    /**
     * Nothing is stored when the payload is blank and launchAppFrom is 1 or less. For example, a
     * blank payload with launchAppFrom 2 stores "push", while any non-blank payload is stored as
     * it is.
     */
    private void recordPushOrigin(String bundlePayload, int launchAppFrom) {
        if (TextUtil.isBlank(bundlePayload) && launchAppFrom <= 1) {
            //无有效启动原因时不记录
        } else {
            if (!TextUtil.isBlank(bundlePayload)) {
                MmkvHelper.putString("app_visit_info", "app_push", bundlePayload);
            } else {
                MmkvHelper.putString("app_visit_info", "app_push", "push");
            }
        }
    }

    /**
     * 尝试复用当前页面
     */
    private boolean tryReuseCurrentPage(JSONObject sysPush) {
        // Returns true only when the flag is 1, the top activity is a HybridActivity, and its
        // normalized URL equals the normalized push link. In that case StartActivity is launched
        // with MAIN/LAUNCHER instead of opening a second page. Any other case returns false.
        int tryReuseCurPage = sysPush.optInt("reuseCurWebPage", 0);
        if (tryReuseCurPage == 1) {
            BaseRawActivity topActivity = HybridActivity.getTopActivity();
            if (topActivity instanceof HybridActivity) {
                String currentUrl = ((HybridActivity) topActivity).getWebView().getUrl();
                String jumpPath = sysPush.optString("android_push_link");
                if (UrlUtils.normalize(currentUrl).equals(UrlUtils.normalize(jumpPath))) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setClass(DriverApplication.getInstance().getApplicationContext(), StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DriverApplication.getInstance().getApplicationContext().startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getToken() {
        return token;
    }

    /**
     * 展示push通知（fcm sdk）
     *
     * @param title   title
     * @param content content
     * @param map     payload
     */
    public void showNotification(String title, String content, Map<String, String> map) {
        // Nothing is shown when both title and content are blank.
        if (TextUtil.isBlank(title) && TextUtil.isBlank(content)) {
            return;
        }
        // Shown only when the Apollo experiment exists and is enabled; a null experiment
        // suppresses the notification.
        ApolloExperiment apolloExperiment = ApolloSdk.getExperiment("global_driver_application_active_notification_alert");
        if (apolloExperiment != null && apolloExperiment.isEnabled()) {
            Bundle extras = new Bundle();
            // Only the "payload" entry of the map is carried into the notification extras, and the
            // map must not be null here.
            extras.putString("payload", map.get("payload"));
            android.app.Notification notification = NotificationHelper.getInstance().buildNotificationWithExtras(title, content, extras);
            if (notification != null) {
                NotificationManager manager = (NotificationManager) DriverApplication.getInstance()
                        .getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                // The current time cast to int serves as the id, so separate notifications
                // normally get distinct ids and do not replace one another.
                int mId = (int) System.currentTimeMillis();
                manager.notify(mId, notification);
            }
        }
    }

    public void reset() {

    }
}
