/*
 * Configures the shared login SDK, the OAuth module and the privacy SDK, then runs login, logout
 * and account-edit flows through the login SDK's operator. init builds a LoginInitConfig whose
 * hooks supply location, language, agreement pages, logging, verification codes and tracking
 * values, and registers it with LoginApiConfig. It then sets up the login UI and OAuth either at
 * once or as a pending foreground task, and always sets up privacy. startLoginFlow registers one
 * shared LoginStateListener plus an interceptor that hands the store's credentials to
 * performLogin; the listener's per-flow OAuth flag decides whether the outcome goes back to
 * OauthManager or opens the home page. Successful password, phone, email or account-delete flows
 * pass a Bundle carrying a "login_out_reason" to ActivityLifecycle.onRestoreInstanceState.
 */
package com.didiglobal.driver.core.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.api.LoginInitConfig;
import com.didi.unifylogin.api.LoginTextConfig;
import com.didi.unifylogin.api.LoginTextProvider;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.model.AgreementInfo;
import com.didi.unifylogin.listener.model.PhoneRequest;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.ForegroundWatcher;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.services.LoginServiceProxy;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didiglobal.driver.core.support.util.CityIdUtil;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.login.oauth.OauthConfig;
import com.didiglobal.login.oauth.OauthManager;
import com.didiglobal.login.oauth.callback.OauthStateListener;
import com.didiglobal.login.oauth.callback.OauthTrackListener;
import com.didiglobal.privacysdk.PrivacyConfig;
import com.didiglobal.privacysdk.PrivacySdk;
import com.didiglobal.privacysdk.PrivacyTitleConfig;
import com.didiglobal.privacysdk.listener.AccountDeleteListener;
import com.didiglobal.privacysdk.listener.AppInfoProvider;
import com.didiglobal.privacysdk.listener.LocaleContextProvider;
import com.didiglobal.privacysdk.listener.PermissionStatus;
import com.didiglobal.privacysdk.listener.PermissionTextProvider;
import com.didiglobal.privacysdk.listener.PrivacyResourceProvider;
import com.didiglobal.privacysdk.listener.WebViewOpener;
import com.didiglobal.privacysdk.permission.PermissionChecker;
import com.didiglobal.service_api.bridge.DeepLinkHandler;
import com.didiglobal.service_api.bridge.SdkBridge;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * Wires the shared login SDK, OAuth and privacy SDK configuration. Subclasses supply only
 * performLogin, which the login interceptor calls with the SDK's stored uid, token and phone.
 */
abstract class BaseLoginManager {

    /**
     * Resolved from ServiceFactory once, when the manager is constructed; its getSdkVersion result
     * only feeds the "aid" entry in buildTrackingParams.
     */
    private final SdkBridge appIdProvider = ServiceFactory.load(SdkBridge.class).get();
    /**
     * Used once, at the end of init: its asynchronous result is stored by storeConfigValue and
     * later read back as the "frid" tracking value.
     */
    private final DeepLinkHandler privacyService = ServiceFactory.load(DeepLinkHandler.class).get();

    /**
     * One listener instance for the life of the manager, so startLoginFlow can remove and re-add
     * it without registering it twice; its OAuth flag therefore carries across flows until
     * something clears it.
     */
    private LoginStateListener mLoginStateListener = new LoginStateListener();

    /**
     * The rest of the class goes through LoginApiConfig's operator, store or listener manager,
     * which this method sets up, so startLoginFlow, logout and the update methods depend on init
     * having run first.
     */
    public void init(final Context context) {
        final LoginInitConfig apiConfig = new LoginInitConfig(AppInfo2.getInstance().getVersionCode());
        apiConfig.isGlobal = true;
        apiConfig.supportMultiCountry = true;
        apiConfig.paymentUrl = AppConfig.getInstance().getPaymentUrl();
        apiConfig.appVersion = AppInfo2.getInstance().getAppVersionName();
        // Coordinates are read from LocationProvider on each call rather than captured at init,
        // and are labelled as WGS84.
        apiConfig.locationListener = new LoginListeners.LocationListener() {
            @Override
            public String getCoordinateType() {
                return "wgs84";
            }

            @Override
            public double getLatitude() {
                return LocationProvider.getInstance().getLatitude();
            }

            @Override
            public double getLongitude() {
                return LocationProvider.getInstance().getLongitude();
            }

            // Parses the session's refresh token as an int; any exception, such as a null or
            // non-numeric value, is swallowed and 0 is returned.
            @Override
            public int getCityId() {
                int deviceType = 0;

                try {
                    deviceType = Integer.parseInt(SessionInfo.getInstance().getRefreshToken());
                } catch (Exception e) {
                }

                return deviceType;
            }

            // A null or non-numeric offset string from CityIdUtil yields 0; for example "-180"
            // gives -180 while "abc" gives 0.
            @Override
            public int getUtcOffset() {
                int utc = 0;

                try {
                    utc = Integer.valueOf(CityIdUtil.getInstance().getLocationUtcOffset());
                } catch (NumberFormatException e) {
                }

                return utc;
            }
        };
        // On first launch no language hook is set, so the SDK receives no language or locale from
        // LanguageManager.
        if (!LanguageManager.getInstance().isFirstLaunch()) {
            apiConfig.languageListener = new LoginListeners.LanguageListener() {
                @Override
                public String getLanguage() {
                    return LanguageManager.getInstance().getCurrentLanguage();
                }

                @Override
                public Locale getLocale() {
                    return LanguageManager.getInstance().getCurrentLocale();
                }
            };
        }
        apiConfig.agreementListener = agreement -> openAgreementPage(agreement);
        apiConfig.logListener = msg -> logMessage(msg);
        apiConfig.environmentProvider = () -> getLoginEnvironment();

        // Only debug builds pin the SDK's country to CountryLocaleManager's id; release builds
        // leave countryId unset.
        if (AppInfo2.getInstance().isDebug()) {
            apiConfig.countryId = CountryLocaleManager.getCountryId();
        }

        // When the SDK needs a code, the request goes to loginWithPhone with its phone and country
        // id, and the SDK's own callback is handed through so the result reaches the SDK directly.
        apiConfig.verifyCodeListener = (request, callback) -> requestVerificationCode(request, callback);

        // The provider calls buildTrackingParams on each request, so "frid" reflects whatever the
        // asynchronous lookup at the end of init has stored by then.
        apiConfig.paramsProvider = () -> buildTrackingParams();

        LoginApiConfig.init(context, apiConfig);

        // After the SDK verifies a phone, the app logs in with that phone, code and country; only
        // a result code of 0 triggers changePhone with the SDK-supplied token, any other code is
        // dropped, and the null listener means the change's outcome is not observed.
        LoginApiConfig.getListenerManager().setPhoneVerifyListener(new LoginListeners.PhoneVerifyListener() {
            @Override
            public void onVerify(final Activity activity, final String token, final PhoneRequest request) {
                LoginServiceProxy.getInstance().loginWithCode(request.getPhone(), request.getCode(), request.getCountryId(), new LoginListeners.ResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        if (code == 0) {
                            LoginApiConfig.getOperator().changePhone(context, request.getPhone(), token, (LoginListeners.UpdatePhoneListener) null);
                        }
                    }
                });
            }
        });

        // With the "loginConfig" feature on, UI and OAuth setup is queued on ForegroundWatcher
        // instead of running now; both branches run the UI step before the OAuth step.
        if (ForegroundWatcher.getInstance().isFeatureOn("loginConfig")) {
            ForegroundWatcher.getInstance().addPendingTask(() -> initLoginAndOauth(context));
        } else {
            initLoginUi(context);
            initOauth(context);
        }

        // Privacy setup does not depend on the feature switch and always runs synchronously here.
        initPrivacy(context);

        privacyService.resolveLinkAsync(DriverApplication.getInstance(), s -> storeConfigValue(s));
    }

    /**
     * Appends location_country and lang to the agreement URL, choosing "?" when the URL has no
     * query and "&" otherwise; e.g. "/terms" becomes
     * "/terms?location_country=<country>&lang=<lang>" and "/terms?v=2" becomes
     * "/terms?v=2&location_country=<country>&lang=<lang>". Values are appended without encoding,
     * and a null agreement does nothing.
     */
    private static void openAgreementPage(AgreementInfo agreement) {
        if (agreement != null) {
            String link = agreement.getUrl();
            String country = "location_country=" + CityIdUtil.getInstance().getLocationCountry();
            String lang = "lang=" + LanguageManager.getInstance().getCurrentLanguage();
            String query = Uri.parse(link).getEncodedQuery();
            StringBuilder url = new StringBuilder(link);
            if (TextUtils.isEmpty(query)) {
                url.append("?");
                url.append(country);
                url.append("&");
                url.append(lang);
            } else {
                url.append("&");
                url.append(country);
                url.append("&");
                url.append(lang);
            }
            // Opens with the application context, unlike the OAuth variant in initOauth, which
            // uses the agreement's own context.
            WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), agreement.getTitle(), url.toString(), null, null, null, false, false);
        }
    }

    private static void logMessage(String msg) {
        DriverLogger.getInstance().logLogin(msg);
    }

    /**
     * The environment is fixed at RELEASE regardless of build type.
     */
    private static LoginEnvironment getLoginEnvironment() {
        return LoginEnvironment.RELEASE;
    }

    private static void requestVerificationCode(PhoneRequest request, LoginListeners.ResultCallback callback) {
        LoginServiceProxy.getInstance().loginWithPhone(request.getPhone(), request.getCountryId(), callback);
    }

    /**
     * Builds a new raw-typed map on each call with exactly the keys "oid", "aid" and "frid".
     */
    private Map buildTrackingParams() {
        Map map = new HashMap();
        map.put("oid", OmegaSDK.getOmegaId());
        map.put("aid", appIdProvider.getSdkVersion(DriverApplication.getInstance()));
        map.put("frid", ImConfigPreferences.getInstance().getFirebaseAnalyticsId());
        return map;
    }

    private void initLoginAndOauth(Context context) {
        initLoginUi(context);
        initOauth(context);
    }

    /**
     * Returns Unit so the lambda in init fits the Kotlin-typed callback of resolveLinkAsync.
     */
    private static Unit storeConfigValue(String s) {
        ImConfigPreferences.getInstance().setFirebaseAnalyticsId(s);
        return Unit.INSTANCE;
    }

    /**
     * Country selection is shown only for the latin and australia groups. Email and third-party
     * login are both turned off for brazil, russia, fleet, brfleet or test mode; otherwise only
     * third-party login is switched on and email login keeps the SDK's setting. Password login is
     * off only for australia.
     */
    private void initLoginUi(Context context) {
        LoginApiConfig.getUiConfig().setCountrySelectEnabled(CountryUtils.isAnyCountry("latin", "australia"));
        LoginApiConfig.getUiConfig().setLawText(context.getString(R.string.login_serve_rule_common_login));
        String channel = SessionStatsWrapper.getInstance().getTag();
        LoginApiConfig.getUiConfig().setChannel(channel);
        if (CountryUtils.isCountry("brazil") || CountryUtils.isRussia() || AppInfo2.getInstance().isTestMode() || CountryUtils.isCountry("fleet") || CountryUtils.isCountry("brfleet")) {
            LoginApiConfig.getUiConfig().setEmailLoginEnabled(false);
            LoginApiConfig.getUiConfig().setThirdPartyLoginEnabled(false);
        } else {
            LoginApiConfig.getUiConfig().setThirdPartyLoginEnabled(true);
        }

        LoginApiConfig.getUiConfig().setThemeResId(R.style.DIYLoginStyle);
        LoginApiConfig.getUiConfig().setPasswordLoginEnabled(CountryUtils.isNotCountry("australia"));
        // Login pages get a context localized by LanguageManager, falling back to the original
        // when localization returns null; onPageCreate does nothing.
        LoginApiConfig.getUiConfig().setPageContextListener(new LoginListeners.PageContextListener() {
            @Override
            public Context wrapContext(Context context, FragmentActivity activity) {
                Context newContext = LanguageManager.getInstance().createLocalizedContext(context);
                return newContext != null ? newContext : context;
            }

            @Override
            public void onPageCreate(Bundle bundle, FragmentActivity activity) {
            }
        });
        // Only the password sub-title text is overridden.
        LoginTextConfig.setTextProvider(new LoginTextProvider() {
            @Override
            public String getPasswordSubTitle(Context context) {
                return context.getString(R.string.login_pwd_sub_title);
            }
        });
    }

    /**
     * Builds one PrivacyConfig with web, permission, app-info, account-deletion and locale hooks,
     * registers it, then sets the title bar through a separate config.
     */
    private void initPrivacy(final Context context) {
        final PrivacyConfig config = new PrivacyConfig();
        config.webViewOpener = new WebViewOpener() {
            @Override
            public void openWebView(Context context, String url) {
                WebUtils.openWebView(context, url, false);
            }
        };
        config.resourceProvider = new PrivacyResourceProvider() {
            // A fresh PermissionStatus is built per call and each getter queries PermissionChecker
            // live; every check passes false except isPersonalizedOn, which passes true, and face
            // recognition is always reported off.
            @Override
            public PermissionStatus getPermissionStatus() {
                return new PermissionStatus() {
                    @Override
                    public boolean isMarketingNotifyOn() {
                        return PermissionChecker.isMarketingNotifyOn(false);
                    }

                    @Override
                    public boolean isOrderNotifyOn() {
                        return PermissionChecker.isOrderNotifyOn(false);
                    }

                    @Override
                    public boolean isConfirmNotifyOn() {
                        return PermissionChecker.isConfirmNotifyOn(false);
                    }

                    @Override
                    public boolean isRewardNotifyOn() {
                        return PermissionChecker.isRewardNotifyOn(false);
                    }

                    @Override
                    public boolean isFaceRecognitionOn() {
                        return false;
                    }

                    @Override
                    public boolean isAvatarUploadOn() {
                        return PermissionChecker.isAvatarUploadOn(false);
                    }

                    @Override
                    public boolean isBatteryOptimizeOn() {
                        return PermissionChecker.isBatteryOptimizeOn(false);
                    }

                    @Override
                    public boolean isPersonalizedOn() {
                        return PermissionChecker.isPersonalizedOn(true);
                    }
                };
            }

            // Each getter returns a string resource id rather than text.
            @Override
            public PermissionTextProvider getPermissionTexts() {
                return new PermissionTextProvider() {
                    @Override
                    public int getDiscountNotificationText() {
                        return R.string.GDriver_notifications_Discount_and_IYre;
                    }

                    @Override
                    public int getOrderNotificationText() {
                        return R.string.GDriver_notifications_In_order_Lerf;
                    }

                    @Override
                    public int getConfirmNotificationText() {
                        return R.string.GDriver_notifications_Confirm_the_YuRo;
                    }

                    @Override
                    public int getRewardNotificationText() {
                        return R.string.GDriver_notifications_You_won_btpf;
                    }

                    @Override
                    public int getPermissionOffTitle() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__permission_off_cUsz;
                    }

                    @Override
                    public int getPermissionOffMessage() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__permission_off_kPSn;
                    }

                    @Override
                    public int getFaceRecognitionTitle() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Face_recognition_ZHbO;
                    }

                    @Override
                    public int getFaceRecognitionMessage() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Face_recognition_vvQE;
                    }

                    @Override
                    public int getUploadAvatarTitle() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Upload_avatar_XxiV;
                    }

                    @Override
                    public int getUploadAvatarMessage() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Upload_avatar_dTMb;
                    }

                    @Override
                    public int getBatteryUsageText() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Electricity_use_pqmO;
                    }

                    @Override
                    public int getNoWayText() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__No_way_Wlhj;
                    }

                    @Override
                    public int getLeaveTitle() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Leave_a_voZh;
                    }

                    @Override
                    public int getLeaveMessage() {
                        return R.string.Global_Driver_Privacy_ComplianceFunctionCenter__Leave_a_OthW;
                    }
                };
            }
        };
        // Role is fixed to "driver"; the privacy version is the agreed legal-law version from
        // ImConfigPreferences turned into a string.
        config.appInfoProvider = new AppInfoProvider() {
            @Override
            public String getRole() {
                return "driver";
            }

            @Override
            public String getPlatformType(Context context) {
                return String.valueOf(AppInfo2.getInstance().getPlatformType());
            }

            @Override
            public String getSdkVersion(Context context) {
                return AppInfo2.getInstance().getSdkVersion();
            }

            @Override
            public String getPrivacyVersion() {
                return String.valueOf(ImConfigPreferences.getInstance().getAgreeLegalLawVersion());
            }

            @Override
            public String getPrivacyUrl() {
                return AppConfig.getInstance().getPrivacyUrl();
            }
        };
        // Deletion runs through the login SDK using the init-time context captured here, not the
        // activity passed in; cancel does nothing, and success sends reason "deleteAccount" down
        // the same ActivityLifecycle path the update methods use.
        config.accountDeleteListener = new AccountDeleteListener() {
            @Override
            public void onDeleteAccount(Activity activity) {
                LoginApiConfig.getOperator().deleteAccount(context, new LoginListeners.DeleteAccountListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Activity activity) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login_out_reason", "deleteAccount");
                        ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
                    }
                });
            }
        };
        // Same localized-context fallback as the login pages in initLoginUi.
        config.contextProvider = new LocaleContextProvider() {
            @Override
            public Context wrapContext(Context context, FragmentActivity activity) {
                Context newContext = LanguageManager.getInstance().createLocalizedContext(context);
                return newContext != null ? newContext : context;
            }
        };
        config.isGlobal = true;
        config.showHeader = true;
        config.themeResId = R.style.PrivacyTheme;
        PrivacySdk.setConfig(config);
        final PrivacyTitleConfig titleConfig = new PrivacyTitleConfig();
        // Title bar: opaque dark background, white title and a visible back icon.
        titleConfig.setBackgroundColor(0xFF2C2F38).setTitleColor(0xFFFFFFFF).setBackIconRes(R.drawable.driver_sdk_selector_title_back).setShowBackIcon(true);
        PrivacySdk.setTitleConfig(titleConfig);
    }

    /**
     * Registers OAuth with empty track and state listeners, the app name, and a web-view hook that
     * builds agreement URLs the same way openAgreementPage does.
     */
    private void initOauth(Context context) {
        final OauthConfig config = new OauthConfig();
        config.trackListener = new OauthTrackListener() {
        };
        config.webViewListener = new LoginListeners.WebViewListener() {
            @Override
            public void callWebView(AgreementInfo agreement) {
                if (agreement != null) {
                    String link = agreement.getUrl();
                    String country = "location_country=" + CityIdUtil.getInstance().getLocationCountry();
                    String lang = "lang=" + LanguageManager.getInstance().getCurrentLanguage();
                    String query = Uri.parse(link).getEncodedQuery();
                    StringBuilder builder = new StringBuilder(link);

                    if (TextUtils.isEmpty(query)) {
                        builder.append("?");
                        builder.append(country);
                        builder.append("&");
                        builder.append(lang);
                    } else {
                        builder.append("&");
                        builder.append(country);
                        builder.append("&");
                        builder.append(lang);
                    }
                    // Opens with the agreement's own context rather than the application context.
                    WebUtils.openWebView(agreement.getContext(), agreement.getTitle(), builder.toString(), null, null, null, false, false);
                }
            }
        };
        config.appName = SystemUtil2.getAppName();
        config.stateListener = new OauthStateListener() {
        };
        OauthManager.init(context, config);
    }

    /**
     * On success the bundle carries both a "changePwd" reason and the password_modify text; cancel
     * does nothing. Progress goes to the push log, unlike updatePhoneNumber, which uses the login
     * log.
     */
    public void updatePassword(Context context) {
        DriverLogger.getInstance().logPush("start update password!");
        LoginApiConfig.getOperator().updatePassword(context, new LoginListeners.UpdatePasswordListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Activity activity) {
                DriverLogger.getInstance().logPush("driver login sdk update password success!");
                Bundle bundle = new Bundle();
                bundle.putString("login_out_text", DriverApplication.getInstance().getApplicationContext().getResources().getString(R.string.password_modify));
                bundle.putString("login_out_reason", "changePwd");
                ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
            }
        });
    }

    /**
     * A null context falls back to the application context; updatePassword and updateEmail pass
     * theirs through unchanged.
     */
    public void updatePhoneNumber(Context context) {
        if (context == null) {
            context = DriverApplication.getInstance().getApplicationContext();
        }
        DriverLogger.getInstance().logLogin("start update phone number!");
        LoginApiConfig.getOperator().updatePhone(context, new LoginListeners.UpdatePhoneListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Activity activity) {
                DriverLogger.getInstance().logLogin("driver login sdk update phone number success!");
                Bundle bundle = new Bundle();
                bundle.putString("login_out_reason", "changePhone");
                ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
            }
        });
    }

    /**
     * Same shape as updatePassword, with reason "changeEmail" and no text in the bundle.
     */
    public void updateEmail(Context context) {
        DriverLogger.getInstance().logPush("start update email!");
        LoginApiConfig.getOperator().updateEmail(context, new LoginListeners.UpdateEmailListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Activity activity) {
                DriverLogger.getInstance().logPush("driver login sdk update email success!");
                Bundle bundle = new Bundle();
                bundle.putString("login_out_reason", "changeEmail");
                ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
            }
        });
    }

    /**
     * A non-blank "login_out_reason" in extras, such as "changePhone", goes to logoutWithReason;
     * null extras or a missing or blank reason give a plain logout. Both use the application
     * context.
     */
    public void logout(final Bundle extras) {
        String outReason = null;
        if (extras != null) {
            outReason = extras.getString("login_out_reason");
        }

        if (!TextUtil.isBlank(outReason)) {
            LoginApiConfig.getOperator().logoutWithReason(DriverApplication.getInstance().getApplicationContext(), outReason);
        } else {
            LoginApiConfig.getOperator().logout(DriverApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * Starts a non-OAuth flow, since null extras leave the OAuth flag false.
     */
    public void startLogin() {
        startLoginFlow(null);
    }

    public void startLoginFlow(Bundle extras) {
        // Removing before adding keeps the shared listener registered once no matter how often
        // this runs.
        LoginApiConfig.getListenerManager().removeLoginListener(mLoginStateListener);
        LoginApiConfig.getListenerManager().addLoginListener(mLoginStateListener);
        // Only an explicit true under "login_from_oauth" marks the flow as OAuth; the flag is
        // overwritten on every call.
        boolean oauth = extras != null && extras.getBoolean("login_from_oauth", false);
        mLoginStateListener.setFromOauth(oauth);
        // The interceptor is replaced on each call; when the SDK intercepts, it hands the store's
        // current credentials to performLogin and maps the result onto the SDK callback.
        LoginApiConfig.getListenerManager().setLoginInterceptor(new LoginListeners.LoginInterceptor() {
            @Override
            public void intercept(String typeName, Activity activity, LoginListeners.InterceptorCallback callback) {
                // The store's phone is passed for both phone and globalPhone.
                performLogin(LoginApiConfig.getStore().getUid(), LoginApiConfig.getStore().getToken(), LoginApiConfig.getStore().getPhone(), LoginApiConfig.getStore().getPhone(), new LoginListeners.LoginResultListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed(int type, String msg) {
                        callback.onFail(type, msg);
                        // After reporting failure to the SDK, an OAuth flow is also reported to
                        // OauthManager as failed and the flag cleared, so a later success is not
                        // sent to OAuth.
                        mLoginStateListener.resetOauthFlag();
                    }
                });
            }
        });
        // Non-OAuth logins in brazil bypass the SDK page: BrLoginActivity is started,
        // RawActivity.finishAllActivities runs, and the SDK's startLogin is never called, though
        // the listener and interceptor above stay registered.
        if (CountryUtils.isCountry("brazil") && !oauth) {
            Intent intent = new Intent(DriverApplication.getInstance().getApplicationContext(), BrLoginActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.getInstance().getApplicationContext().startActivity(intent);
            RawActivity.finishAllActivities();
            return;
        }
        LoginApiConfig.getOperator().startLogin(DriverApplication.getInstance().getApplicationContext());
    }

    public int getLoginState() {
        return LoginApiConfig.getStore().getLoginState();
    }

    /**
     * The interceptor completes only through this callback: onSuccess lets the SDK finish login,
     * onFailed reports the failure and clears any pending OAuth result.
     */
    public abstract void performLogin(String uid, String token, String phone, String globalPhone, final LoginListeners.LoginResultListener callback);

    /**
     * Sends SDK login outcomes either to OauthManager or to the home page; each OAuth outcome is
     * reported at most once, since every reporting branch clears the flag set by startLoginFlow.
     */
    private class LoginStateListener implements LoginListeners.LoginListener {

        private boolean loggedInFromOauth = false;

        public void setFromOauth(boolean loggedInFromOauth) {
            this.loggedInFromOauth = loggedInFromOauth;
        }

        @Override
        public void onLoginSuccess(Activity activity, String uid) {
            // An OAuth flow reports success back and opens no page; otherwise the home page opens
            // with "launch_from_login" set to true.
            if (loggedInFromOauth) {
                OauthManager.onLoginResult(activity, true);
                loggedInFromOauth = false;
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("launch_from_login", true);
                DRouter.build("/main/homePageActivity").putExtras(bundle).start(activity);
            }
        }

        /**
         * A cancelled non-OAuth login needs no action here.
         */
        @Override
        public void onCancel() {
            if (loggedInFromOauth) {
                OauthManager.onLoginResult(DriverApplication.getInstance().getApplicationContext(), false);
                loggedInFromOauth = false;
            }
        }

        /**
         * Same as onCancel, but called from the interceptor's failure path.
         */
        public void resetOauthFlag() {
            if (loggedInFromOauth) {
                OauthManager.onLoginResult(DriverApplication.getInstance().getApplicationContext(), false);
                loggedInFromOauth = false;
            }
        }
    }
}
