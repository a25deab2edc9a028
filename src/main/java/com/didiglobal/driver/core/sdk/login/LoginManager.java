/*
 * Singleton that turns credentials from the sign-in SDK or a web page into a driver session, and
 * tears the session down on logout. performLogin and handleJsLoginResult both go through
 * requestLogin, which stores the raw session, shows a loading dialog and calls the login service.
 * On a clean response, saveLoginInfo persists profile, language and tickets, starts push, locale
 * and currency setup, broadcasts success and prunes the activity stack. A response with a redirect
 * URL is routed to onFailureWithResponse instead, where performLogin opens a sign-up web page, and
 * logout2 clears state and restarts sign-in.
 */
package com.didiglobal.driver.core.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ThreadUtil;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.sdk.push.PushStatusNotifier;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.config.ThreadCallbackDispatcher;
import com.didiglobal.driver.core.support.config.apollo.SafeApolloConfig;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.util.ElvishFormatter;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.SafeNumberParser;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager;
import com.didiglobal.service_api.bridge.SdkBridge;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.didiglobal.service_api.login.LoginService;
import com.didiglobal.service_api.model.LanguageInfo;
import com.didiglobal.service_api.model.NLoginResponse;
import com.didiglobal.service_api.proxy.MapNavigatorProxy;
import com.didiglobal.service_api.proxy.MetricsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.zaldanix.font.FontManager;
import com.global.didi.elvish.CurrencyFormatter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机登录
 */
public class LoginManager extends BaseLoginManager {

    /**
     * Analytics bridge used for sign-in and sign-up tracking and for the SDK version appended to
     * the sign-up URL.
     */
    private final SdkBridge tracker = ServiceFactory.load(SdkBridge.class).get();
    /**
     * Set only by init. It guards the store getters, so calls made before init return "" rather
     * than reading LoginApiConfig's store.
     */
    private boolean initialized = false;

    private static LoginManager instance = null;

    private LoginManager() {
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // super.init runs first, so the flag is raised only after base setup returns without
        // throwing.
        super.init(context);
        initialized = true;
    }

    private boolean isInitialized() {
        return initialized;
    }

    public String getToken() {
        return isInitialized() ? LoginApiConfig.getStore().getToken() : "";
    }

    public String getUid() {
        return isInitialized() ? LoginApiConfig.getStore().getUid() : "";
    }

    /** The signed-in account's country code as the sign-in SDK keeps it; "" until init has run. */
    public String getCountryCode() {
        return isInitialized() ? LoginApiConfig.getStore().getCountryCode() : "";
    }

    /**
     * Reads the cached ticket and driver id, not the sign-in store, so it does not depend on init.
     * Both must be non-blank.
     */
    public boolean isLoggedIn() {
        return !TextUtil.isBlank(ImConfigPreferences.getInstance().getDriverTicket()) && !TextUtil.isBlank(ImConfigPreferences.getInstance().getDriverId());
    }

    /**
     * Handles results sent back from a web page: phone, URL-encoded token, uid and optional role,
     * with missing keys defaulting to "" and the role to -1. Success routes to the home page, a
     * plain failure re-runs the lifecycle's onResume, and a redirect response is ignored.
     */
    void handleJsLoginResult(Bundle bundle) {

        if (bundle == null) return;
        DriverLogger.getInstance().logLocation("login2Api js return:" + bundle.keySet());
        String phone = bundle.getString("extra_global_phone", "");

        String tokenTmp = decodeToken(bundle.getString("extra_token", ""));

        String uid = bundle.getString("extra_uid", "");

        int role = bundle.getInt("extra_role", -1);

        // -1 marks an absent role, so a stored role is kept unless the page sent one.
        if (role != -1) {
            DriverInfoPreferences.getInstance().putInt("driver_role", role);
        }

        requestLogin(uid, tokenTmp, phone, new LoginCallback() {
            @Override
            public void onSuccess() {
                DRouter.build("/main/homePageActivity").start();
            }

            @Override
            public void onFailure(int code, String msg) {
                ActivityLifecycle.getInstance().onResume();
            }

            @Override
            public void onFailureWithResponse(int code, String msg, NLoginResponse response) {

            }
        });
    }

    /**
     * Decodes as UTF-8, e.g. "ab%3D%3D" becomes "ab==". If decoding throws, the stack trace is
     * printed and the input is returned unchanged.
     */
    private String decodeToken(String token) {
        try {
            token = URLDecoder.decode(token, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return token;
    }

    void saveLoginInfo(String uid, String token, String phone, NLoginResponse response) {
        // Runs only when the response carries a driver-info token. Otherwise nothing here happens
        // and earlier session data stays as it was.
        if (response != null && response.mDriveInfo != null && !TextUtils.isEmpty(response.mDriveInfo.mToken)) {
            DriverInfoPreferences preferences = DriverInfoPreferences.getInstance();
            ImConfigPreferences imConfigPreferences = ImConfigPreferences.getInstance();

            String oldPhone = imConfigPreferences.getDriverPhone();
            // When the phone differs from the stored one, the toggle cache and driver preferences
            // are wiped before new values are written. phone must be non-null here.
            if (!phone.equals(oldPhone)) {
                resetAppState();
            }

            // Each LoginService found by ServiceFactory gets logout(phone) on every successful
            // save.
            for (LoginService service: ServiceFactory.load(LoginService.class)) {
                service.logout(phone);
            }

            LanguageInfo languageInfo = response.mLanguageInfo;
            String lang = null;
            if (languageInfo != null) {
                lang = languageInfo.mAvailableLanguage;
                preferences.putString("default_language", lang);
            }

            // Falls back to the app language when the response has no language info or an empty
            // value; e.g. a null mLanguageInfo gives the AppInfo2 language.
            if (TextUtils.isEmpty(lang)) {
                lang = AppInfo2.getInstance().getLanguage();
            }

            LanguageManager.getInstance().setLanguage(lang);

            Context context = DriverApplication.getInstance().getApplicationContext();
            String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();

            // Tracked whenever the device locale's language code differs from the chosen one, e.g.
            // system "pt" with app "en".
            if (!systemLanguage.equals(lang)) {
                Map<String, Object> map = new HashMap<>(2);
                map.put("system_language", systemLanguage);
                map.put("app_language", lang);
                OmegaSDKAdapter.trackEvent("tech_global_driver_language_not_support", map);
            }

            preferences.putString("driver_name", response.mDriveInfo.mName);
            preferences.putString("driver_city_name", response.mDriveInfo.mCityName);
            preferences.putString("company", response.mDriveInfo.mCompany);
            preferences.putString("license", response.mDriveInfo.mLicenseNumber);
            preferences.putString("car_type", response.mDriveInfo.mCarType);
            preferences.putString("coop_mode", response.mDriveInfo.mCoopMode);
            preferences.putString("driver_business_id", response.mDriveInfo.mBusinessId);
            // A login state of -1 is skipped, so an already stored role is not overwritten.
            if (getLoginState() != -1) {
                preferences.putInt("driver_role", getLoginState());
            }
            // Driver preferences are flushed before the ticket and driver id are written, so
            // profile data is persisted ahead of the fields isLoggedIn checks.
            preferences.flush();
            // Only reports a bad uid; the save continues either way.
            validateUid(uid);
            imConfigPreferences.setUserToken(response.mDriveInfo.mToken);
            imConfigPreferences.setDriverPhone(phone);
            DriverInfoProvider.updatePhone(phone);
            imConfigPreferences.setDriverTicket(token);
            imConfigPreferences.setDriverId(uid);
            imConfigPreferences.flush();

            // The business id is parsed to long by SafeNumberParser and cast to int for the map
            // padding.
            MapNavigatorProxy.getInstance().setPadding((int) SafeNumberParser.parseLong(response.mDriveInfo.mBusinessId));
            // Post-login setup covers pending thread callbacks, the font download, push, locale,
            // currency formatting, privacy disclosure and the channel report. The currency init
            // reads the locale set just before it, so setLocale must stay first.
            new ThreadCallbackDispatcher().dispatch();
            FontManager.Companion.getInstance(DriverApplication.getInstance().getApplicationContext()).downloadFont();
            FcmPushManager.getInstance().initPush();
            FcmPushManager.getInstance().register();
            CountryLocaleManager.getInstance().setLocale(ElvishFormatter.getLocaleText());
            CurrencyFormatter.Companion.init(DriverApplication.getInstance(),
                    CountryLocaleManager.getInstance().getLocale(),
                    DeviceInfo2.getInstance().getDeviceModel(),
                    SessionInfo.getInstance().getCityId());
            PrivacyDisclosureManager.init();
            OmegaEventReporter.reportLoginChannel();

            sendSignInTracking();

            // The top activity is read before broadcasting. If it is the landing screen, every
            // activity is finished; otherwise all but it are, so the screen that started the login
            // stays.
            BaseRawActivity topActivity = RawActivity.getTopActivity();
            sendLoginSuccessBroadcast();
            if (topActivity != null) {
                if (topActivity instanceof BrLoginActivity) {
                    RawActivity.finishAll();
                } else {
                    RawActivity.finishAllExcept((Activity) topActivity);
                }
            }
        }
    }

    private void validateUid(String uid) {

        // Null, empty, or any uid that SafeNumberParser reads as 0 is reported and logged but not
        // rejected.
        if (uid == null || uid.equals("") || SafeNumberParser.parseLong(uid) == 0L) {
            OmegaEventReporter.reportInvalidUid(uid);
            DriverLogger.getInstance().logFile2("login uid IllegalStateException, uid is:" + uid);
        }
    }

    /**
     * Used on an account change: clears toggle and driver preferences, raises the login flag,
     * restarts session stats and releases every LoginService.
     */
    private void resetAppState() {
        SafeApolloConfig.getPreferences().clear();
        DriverInfoPreferences.getInstance().clear();
        ImConfigPreferences.getInstance().setLoginFlag(true);
        SessionStatsWrapper.getInstance().start();
        for (LoginService loginService : ServiceFactory.load(LoginService.class)) {
            loginService.release();
        }
    }

    /**
     * Shows the optional logout text, re-inits each LoginService, then clears TTS playback,
     * metrics, login flag, session and stored login preferences before the base logout. The
     * broadcast and stack clearing follow super.logout, and sign-in restarts last.
     */
    void logout2(Bundle bundle) {

        if (bundle != null) {
            String logoutMsg = bundle.getString("login_out_text");
            if (!TextUtils.isEmpty(logoutMsg)) {
                ToastUtils.showInfo(logoutMsg);
            }
        }

        for (LoginService loginService : ServiceFactory.load(LoginService.class)) {
            loginService.init();
        }
        DriverLogger.getInstance().logLogin("driver login out and send braodcast!");

        DriverApplication.getInstance().getApplicationContext();
        TtsManager.pause();

        MetricsProxy.getInstance().clear();
        ImConfigPreferences.getInstance().setLoginFlag(false);
        ImConfigPreferences.getInstance().clearSession(false);
        LoginPreferences.Companion.getPreferences().clear();
        super.logout(bundle);

        sendLoginOutBroadcast();
        PushStatusNotifier.cancelNotification();
        RawActivity.clearActivityStack();

        // AppInfoUtil is initialized if needed before the sign-in flow starts again.
        if (!AppInfoUtil.isInitialized(DriverApplication.getInstance())) {
            AppInfoUtil.initialize(DriverApplication.getInstance());
        }
        // Clears the uid that performLogin writes under the same key.
        MmkvHelper.putString("app_visit_info", "not_access_driver_uid", (String) null);
        LoginManager.getInstance().startLogin();
    }

    private void sendLoginOutBroadcast() {
        Intent intent = new Intent("didi.intent.action.loginOut_success");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    void sendLoginSuccessBroadcast() {
        Intent intent = new Intent("didi.intent.action.login_success");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Saves the raw phone, token and uid to LoginPreferences before the network call, so they are
     * stored whatever the outcome. callback may be null, and every branch checks it.
     */
    private void requestLogin(final String uid, final String token, final String phone, final LoginCallback callback) {
        LoadingManager.getInstance().showWithResId(DriverApplication.getInstance().getCurrentActivity(), false, 0);
        saveSession(phone, token, uid);
        com.didiglobal.service_api.login.LoginManager.getInstance().login(token, phone, 1, null, 1, new ResponseListener<NLoginResponse>() {
            @Override
            public void onSuccess(String requstId, final NLoginResponse response) {
                LoadingManager.getInstance().dismiss();
                if (response != null) {
                    FcmPushManager.getInstance().register();
                    // A non-blank redirect URL wins over errno: the callback gets
                    // onFailureWithResponse and nothing is saved.
                    if (!TextUtil.isBlank(response.mRedirectUrl)) {
                        // 返回了跳转地址，交给回调处理
                        if (callback != null) {
                            callback.onFailureWithResponse(response.getErrno(), response.getErrmsg(), response);
                        }
                        return;
                    }

                    // A nonzero errno yields "msg [errno]", e.g. "Bad token [1001]". After a delay
                    // of AppInfoUtil.randomInt(6, 3) seconds, the cached ticket is cleared and the
                    // cached uid set to "0". The callback receives code 0, not errno.
                    if (response.getErrno() != 0) {
                        String error = response.getErrmsg() + " [" + response.getErrno() + "]";
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImConfigPreferences.getInstance().cacheDriverTicket(null);
                                ImConfigPreferences.getInstance().setCachedUid("0");
                            }
                        }, AppInfoUtil.randomInt(6, 3) * 1000L);
                        if (callback != null) {
                            callback.onFailure(0, error);
                        }
                    } else {
                        // saveLoginInfo does nothing when the response lacks a driver token, yet
                        // onSuccess is still called.
                        LoginManager.getInstance().saveLoginInfo(uid, token, phone, response);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    // With a null response, the top activity, or the application if there is none,
                    // supplies the localized failure text.
                    Context context = RawActivity.getTopActivity();
                    if (context == null) {
                        context = DriverApplication.getInstance();
                    }

                    if (callback != null) {
                        callback.onFailure(0, context.getString(R.string.login_failed));
                    }
                }
            }

            @Override
            public void onError(String requestId, final NBaseResponse result) {
                LoadingManager.getInstance().dismiss();
                // A null error result only dismisses the dialog; the callback is not notified.
                if (result == null) {
                    return;
                }
                // A blank server message becomes the localized failure text plus " [errno]".
                String error = TextUtil.isBlank(result.getErrmsg()) ?
                        TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.login_failed) + " [" + result.getErrno() + "]" : result.getErrmsg();

                if (callback != null) {
                    callback.onFailure(0, error);
                } else {
                    final String finalMessage = error;
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showInfo(finalMessage);
                        }
                    }, AppInfoUtil.randomInt(6, 3) * 1000L);
                }
            }
        });

    }

    @Override
    public void performLogin(final String uid, final String token, final String phone, final String globalPhone, final LoginListeners.LoginResultListener listener) {
        // The role is stored before the request under the same -1 rule as saveLoginInfo.
        if (getLoginState() != -1) {
            DriverInfoPreferences.getInstance().putInt("driver_role", getLoginState());
        }
        // The uid stays under app_visit_info until logout2 clears it.
        MmkvHelper.putString("app_visit_info", "not_access_driver_uid", uid);

        // globalPhone is the phone sent in the request and saved on success; the plain phone only
        // appears in the redirect URL.
        requestLogin(uid, token, globalPhone, new LoginCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }

            @Override
            public void onFailureWithResponse(int code, String msg, NLoginResponse response) {

                // requestLogin calls this only with a non-null response, so response is
                // dereferenced directly.
                if (!TextUtils.isEmpty(response.mRedirectUrl)) {
                    // The token is URL-encoded for the query and also cached raw as the driver
                    // ticket.
                    String encodeToken = SystemUtil2.urlEncode(token);
                    ImConfigPreferences.getInstance().cacheDriverTicket(token);
                    DriverLogger.getInstance().logLocation("login onFailed open h5");
                    String location_country = DeviceInfo2.getInstance().getDeviceModel();
                    String imei = SystemUtil.getIMEI();
                    if (TextUtil.isBlank(imei)) {
                        imei = "";
                    }
                    // Values other than the token are appended as they are. lang falls back to the
                    // current app language when the response has none.
                    String riderInfo = "token=" + encodeToken + "&ticket=" + encodeToken + "&uid=" + uid + "&phone=" + phone +
                            "&cell=" + phone + "&global_phone=" + globalPhone + "&location_country=" + location_country + "&lang=" +
                            (TextUtils.isEmpty(response.lang) ? LanguageManager.getInstance().getCurrentLanguage() : response.lang) + "&deviceid=" + imei +
                            "&enterFrom=dlogin" + "&aid=" + tracker.getSdkVersion(DriverApplication.getInstance()) + "&frid=" + ImConfigPreferences.getInstance().getFirebaseAnalyticsId();
                    // Joins with '?' when the redirect URL has no query and with '&' otherwise,
                    // e.g. a URL ending "/p" gets "/p?token=…", while "/p?a=1" gets
                    // "/p?a=1&token=…".
                    String originQuery = Uri.parse(response.mRedirectUrl).getEncodedQuery();
                    StringBuilder builder = new StringBuilder(response.mRedirectUrl);
                    if (TextUtils.isEmpty(originQuery)) {
                        builder.append("?");
                        builder.append(riderInfo);
                    } else {
                        builder.append("&");
                        builder.append(riderInfo);
                    }

                    sendSignUpTracking();
                    WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), "", builder.toString(), false);
                }

                // The listener is told of the failure even after the web page opens.
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Only the latin and australia country checks send an event; other countries send none.
     */
    private void sendSignInTracking() {
        if (CountryUtils.isCountry("latin")) {
            tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(),
                    "Global_dri_sign_in_ck", null);
        } else if (CountryUtils.isCountry("australia")) {
            tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(),
                    "Australia_dri_sign_in_ck", null);
        }
    }

    private void sendSignUpTracking() {
        if (CountryUtils.isCountry("latin")) {
            tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(),
                    "Global_dri_sign_up_as_a_driver_ck", null);
        } else if (CountryUtils.isCountry("australia")) {
            tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(),
                    "Australia_dri_sign_up_as_a_driver_ck", null);
        }
    }


    /**
     * Sets all three values and then saves once. requestLogin calls it before each request, and
     * logout2 clears these preferences.
     */
    public void saveSession(String phone, String token, String driveId) {
        LoginPreferences.Companion.getPreferences().setDriverPhone(phone);
        LoginPreferences.Companion.getPreferences().setUserToken(token);
        LoginPreferences.Companion.getPreferences().setDriverId(driveId);
        LoginPreferences.Companion.getPreferences().save();
    }


}
