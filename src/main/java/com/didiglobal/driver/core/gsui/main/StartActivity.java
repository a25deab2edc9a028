/*
 * Launcher entry that routes each start towards the splash screen. Without GPS it only shows a
 * dialog whose button exits the app. If an activity is already on top and ActivityLifecycle is
 * active, it handles push data and the scheme link at once and finishes, and a hybrid page on top
 * just finishes it. Otherwise it starts the splash with a targetIntent extra: a copy of this
 * intent marked loginWithClearActivityStack when not active, or the navigation target when active,
 * in which case push data and the scheme link are handled 5 s later. It then starts locating and
 * finishes.
 */
package com.didiglobal.driver.core.gsui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.diagnostic.ResourceNotFoundReporter;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.AppVisitTracker;
import com.didichuxing.driver.sdk.util.GpsUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.manager.SchemeRouter;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.ShortLinkUtil;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.didiglobal.service_api.bridge.StartableWrapper;
import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.storage.SafeModePrefs;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public class StartActivity extends RawActivity {
    private String tag = "StartActivity";
    private final int splashDelayMs = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so it is already in place for resource lookups made
        // during base setup.
        new ResourceNotFoundReporter(this).installFallback();
        super.onCreate(savedInstanceState);
        DriverLogger.getInstance().logFile("StartActivity onCreate");
        showTitleBar = false;
        // check gps permission
        if (!GpsUtil.isGpsEnabled(this)) {
            showNoGpsDialog();
            return;
        }

        Uri deeplinkUri = getIntent().getData();
        if (deeplinkUri != null) {
            // Saved before any routing, so the link is stored even when the activity finishes
            // early.
            MmkvHelper.putString("app_visit_info", "app_deeplink_uri", deeplinkUri.toString());
        }
        // locked is ActivityLifecycle's active flag, and it picks the routing path below.
        boolean locked = ActivityLifecycle.getInstance().isActive();

        try {

            BaseRawActivity topActivity = RawActivity.getTopActivity();
            if (topActivity != null) {
                // Active with an activity on top: push data from this intent and the scheme link
                // are handled at once, with isLocked true, without going through the splash.
                if (locked) {
                    // 如果定位到首页处理
                    handleIntent(null);
                    handleSchemeJump(true);
                    finish();
                    return;
                } else if (topActivity.getClass().getSimpleName().contains("GlobalHybridActivity")) {
                    finish();
                    return;
                }
            }

        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; the code then goes on to the splash
            // path.
            e.printStackTrace();
        }

        StartableWrapper.getInstance().start();
        checkSafeMode();
        if (!locked) {
            // Not active: the last push tag is cleared, and the splash receives a copy of this
            // intent's extras marked loginWithClearActivityStack.
            ImConfigPreferences.getInstance().setLastPushTag(null);
            Intent splash = NavigationTargetWrapper.getInstance().createLaunchIntent(this);
            Intent targetIntent = new Intent();
            targetIntent.putExtras(getIntent());
            targetIntent.putExtra("loginWithClearActivityStack", true);
            splash.putExtra("targetIntent", targetIntent);
            startActivity(splash);
        } else {
            // Active: the target comes from NavigationTargetWrapper, and scheduleTargetJump
            // handles push data and the scheme link after splashDelayMs.
            Intent splash = NavigationTargetWrapper.getInstance().createLaunchIntent(this);
            splash.putExtra("targetIntent", NavigationTargetWrapper.getInstance().createIntent(this));
            startActivity(splash);
            scheduleTargetJump();
        }
        LocationProvider.getInstance().startLocating();
        overridePendingTransition(0, 0);
        finish();
        OmegaEventReporter.reportUnbroadcastPageEnter(tag);
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The experiment SDK is initialised on the scheduler, after finish has already
                // been called.
                ApolloSdk.init();
            }
        });

    }

    private void checkSafeMode() {
        // When safe mode is on and the stored crash count has reached the limit (taken from the
        // config, or the default when there is none), a crash is reported and the entry counter
        // goes up by one; for example, with limit 2 and 3 stored crashes, an entry count of 4
        // becomes 5.
        if (FeatureToggles.getInstance().isSafeModeEnabled()) {
            SafeModeConfig config = FeatureToggles.getInstance().getSafeModeConfig();
            Context context = DriverApplication.getInstance().getApplicationContext();
            int crashTime = SafeModePrefs.getInstance(context).getInt(SafeModePrefs.crashTimesKey, 0);
            int crashLimit = config == null ? SafeModeConfig.MODE_TWO_CRASH_LIMITS : config.getModeTwoCrashLimits();
            int modeTwoEnterTimes = SafeModePrefs.getInstance(context).getInt("safe_mode_enter_times", 0);
            if (crashTime >= crashLimit) {
                SafeModeManager.INSTANCE.reportCrash(null, null, 0);
                SafeModePrefs.getInstance(context).putInt("safe_mode_enter_times",
                        modeTwoEnterTimes + 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DriverLogger.getInstance().logFile("StartActivity onResume");
    }

    private void showNoGpsDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitle(getString(R.string.tip_no_gps));
        dialog.setButtons(new GlobalDialogAction(getString(R.string.driver_sdk_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RawActivity.exitApp();
            }
        }));
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only goes through third-party push handling; no scheme link is routed here.
        handleIntent(intent);
    }

    private void scheduleTargetJump() {
        // Runs 5000 ms later, after this activity has already called finish, and reads the intent
        // it was started with.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntent(null);
                handleSchemeJump(false);
            }
        }, splashDelayMs);
    }


    private void handleSchemeJump(Boolean isLocked) {
        // A URI with a short-link code goes to ShortLinkUtil; any other URI is reported and routed
        // by SchemeRouter. isLocked is passed on unchanged, and nothing happens when there is no
        // URI.
        Uri uri = getIntent().getData();
        if (uri != null) {
            DriverLogger.getInstance().i3("doSchemeJump", "url： " + uri.toString());
            MmkvHelper.putString("app_visit_info", "app_deeplink_uri", uri.toString());
            AppVisitTracker.trackVisit();
            String shortCode = ShortLinkUtil.getShortLinkCode(uri);
            if (!TextUtils.isEmpty(shortCode)) {
                ShortLinkUtil.openShortLink(uri.toString(), shortCode, isLocked);
            } else {
                OmegaEventReporter.reportDeeplinkSchemeCall(uri.toString());
                SchemeRouter.getInstance().route(this, uri, isLocked);
            }
        }
    }


    private void handleIntent(Intent intent) {
        // A null argument falls back to the activity's own intent; the miss is logged only when
        // that is null too.
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null) {
            FcmPushManager.getInstance().handleThirdPartyPush(intent);
        } else {
            DriverLogger.getInstance().d3("doThridPush", "intent： is null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
