/*
 * Starts the Flutter runtime when the app is created. It configures Nacho, login page redirection,
 * native method channels, the DVM library and activity closing, then registers the Flutter page
 * routes. When ForegroundWatcher reports the "flutter" feature on, the whole setup is queued as a
 * pending task; otherwise it runs at once inside onCreate. Within setup, Nacho is started before
 * its engine's Dart executor and activity controller are read through Nacho.get().
 */
package com.didiglobal.biz_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.dvm.patch.dvm_patch.DVM;
import com.didi.dvm.patch.dvm_patch.DVMConfig;
import com.didi.flutter.nacho.BaseLauncher;
import com.didi.flutter.nacho.Nacho;
import com.didi.flutter.nacho.NachoChannelHandler;
import com.didi.flutter.nacho.NachoFlutterActivity;
import com.didi.flutter.nacho.NachoHooks;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.config.AppContextHolder;
import com.didi.unifylogin.listener.LoginPageOpener;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.AppContext;
import com.didichuxing.driver.sdk.AppModule;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.ForegroundWatcher;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.biz_flutter.channel.ChannelRegistry;
import com.didiglobal.biz_flutter.finishorder.FinishOrderRouteHandler;
import com.didiglobal.biz_flutter.login.DriverLoginFlutterActivity;
import com.didiglobal.biz_flutter.paxinfo.PaxInfoRouteHandler;
import com.didiglobal.biz_flutter.profile.ProfileRouteHandler;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.driver_bridge.BridgeHolder;

import java.util.HashMap;
import java.util.Map;

@AutoRegister
public class FlutterInitializer extends AppModule {
    @Override
    public void onCreate(final AppContext context) {

        // With the feature on, the watcher decides when the queued setup runs; with it off, setup
        // blocks onCreate until it finishes.
        if (ForegroundWatcher.getInstance().isFeatureOn("flutter")) {
            ForegroundWatcher.getInstance().addPendingTask(() -> initFlutter(context));
        } else {
            initializeFlutter(context);
        }
    }

    /**
     * Entry point for the deferred path; it runs exactly the same steps as the immediate path.
     */
    private void initFlutter(final AppContext context) {
        initializeFlutter(context);
    }

    /**
     * Both paths share this method, so setup always precedes route registration.
     */
    private void initializeFlutter(final AppContext context) {
        setupFlutter(context);
        registerPages();
    }

    /**
     * Each BaseLauncher maps one route string, while three routes use their own handler classes.
     */
    private void registerPages() {
        Nacho.router().register(new BaseLauncher("/wallet_home_page"));
        Nacho.router().register(new BaseLauncher("/history_page"));
        Nacho.router().register(new BaseLauncher("/daily_income_page2"));
        Nacho.router().register(new BaseLauncher("/daily_income_page"));
        Nacho.router().register(new BaseLauncher("/login_index"));
        Nacho.router().register(new BaseLauncher("/dvm"));
        Nacho.router().register(new BaseLauncher("/preference_page"));
        Nacho.router().register(new BaseLauncher("/share_setting_page"));
        Nacho.router().register(new BaseLauncher("/profile_page"));
        // Fintech service initialisation runs in the middle of route registration, after the
        // profile page and before the payment setting page.
        com.didi.global.fintech.service.FintechServiceInitializer.init();
        Nacho.router().register(new BaseLauncher("/payment_setting_page"));
        Nacho.router().register(new BaseLauncher("/message_center_page"));
        Nacho.router().register(new BaseLauncher("/about_page"));
        Nacho.router().register(new BaseLauncher("/notice_setting_page"));
        Nacho.router().register(new FinishOrderRouteHandler());
        Nacho.router().register(new PaxInfoRouteHandler());
        Nacho.router().register(new ProfileRouteHandler());
        Nacho.router().register(new BaseLauncher("/trip_cancelled_page"));
        Nacho.router().register(new BaseLauncher("/cancel_reason_page"));
        Nacho.router().register(new BaseLauncher("/income_center_page"));
        Nacho.router().register(new BaseLauncher("/jarvis_center_page"));
        // Two extra routes are registered only in debug builds.
        if (DriverApplication.getInstance().isDebugBuild()) {
            Nacho.router().register(new BaseLauncher("/white_screen"));
            Nacho.router().register(new BaseLauncher("/home_income_card_debug_page"));
        }

    }


    private void setupFlutter(final AppContext context) {
        // Installs a FlutterBridge2 as the global bridge held by BridgeHolder, replacing any
        // earlier value.
        BridgeHolder.bridge = new FlutterBridge2();
        // Routes login to Flutter only when Nacho is ready and the remote login toggle is on;
        // returning false reports that no page was opened.
        LoginApiConfig.getInstance().setLoginPageOpener(new LoginPageOpener() {

            @Override
            public boolean openLoginPage(final Context context) {
                // Read on every open call rather than once at setup.
                final boolean useFlutterLogin = ApolloSdk.getToggle("global_driver_login_2_flutter", false).isEnabled();

                if (Nacho.get().isReady() && useFlutterLogin) {


                    // With this toggle on, the login page is launched directly as a
                    // DriverLoginFlutterActivity starting at /login_index, bypassing the router.
                    if (ApolloSdk.getToggle("gd_drv_fix_bug_login_page_repeat_push", false).isEnabled()) {
                        final NachoFlutterActivity.IntentBuilder builder = new NachoFlutterActivity.IntentBuilder(DriverLoginFlutterActivity.class);
                        builder.initialRoute("/login_index");

                        final Intent intent = builder.build(context);
                        // NEW_TASK is needed because the supplied Context may not be an Activity,
                        // and Android requires this flag to start an activity from a non-Activity
                        // context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // Otherwise login opens through the Nacho router, which relies on the
                        // /login_index route registered in registerPages.
                        Nacho.router().open(context, "/login_index");
                    }

                    return true;
                }
                return false;
            }
        });

        // Starts Nacho in Requirement launch mode, with hooks that supply native info and
        // intercept routes.
        Nacho.with(context.getApplication()).launchMode(Nacho.LaunchMode.Requirement)
                .infoProvider(new NachoHooks.InfoProvider() {
                    @Override
                    public Map<String, Object> getInfo(final Context context) {
                        // Extends the base info map with the package name, screen density, app id,
                        // language and app name; "is99" is true when CountryUtils reports the
                        // country as brazil.
                        final Map<String, Object> result = super.getInfo(context);
                        result.put("pkg", context.getApplicationInfo().packageName);
                        result.put("density", context.getResources().getDisplayMetrics().density);
                        result.put("is99", CountryUtils.isCountry("brazil"));
                        result.put("appID", AppContextHolder.getInstance().getAppId());
                        result.put("lang", LanguageManager.getInstance().getCurrentLanguage());
                        result.put("appName", SystemUtil2.getAppName());
                        // The assembled map is logged on every call.
                        DriverLogger.getInstance().d4("Flutter getInfo native info : " + result);
                        return result;
                    }
                })
                .routeInterceptor(new NachoHooks.RouteInterceptor() {
                    @Override
                    protected boolean interceptRoute(final Context context, final String route, final HashMap<String, Object> parameters) {
                        //加入 route 统一跳转代理
                        FlutterBridge.getInstance().sendEvent(context, route, parameters);
                        // Always reports the route as intercepted after forwarding it to
                        // FlutterBridge, whose sendEvent does nothing when no delegate was loaded.
                        return true;
                    }
                }).start();
        // register native methods
        ChannelRegistry.INSTANCE.registerAll(Nacho.get().getEngine().getDartExecutor());

        // Debug and release builds initialise DVM with separate app ids.
        final DVMConfig dvmConfig = DriverApplication.getInstance().isDebugBuild() ? new DVMConfig(context.getApplication(), "YOUR_DVM_DEBUG_APP_ID") : new DVMConfig(context.getApplication(), "YOUR_DVM_RELEASE_APP_ID");
        DVM.init(dvmConfig);

        // The channel handler finishes only NachoFlutterActivity instances and leaves any other
        // activity open.
        Nacho.get().getActivityController().setChannelHandler(new NachoChannelHandler() {
            @Override
            public void finishActivity(final Activity activity) {
                if (activity instanceof NachoFlutterActivity) {
                    activity.finish();
                }
            }
        });
    }
}
