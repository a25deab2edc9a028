/*
 * Splash screen that runs a chain of legal, privacy, permission and battery tasks, then forwards
 * to the intent held in its targetIntent extra. The queue callback gets a code and a flag saying
 * whether a page was shown: a negative code exits the app; otherwise jumpTask is posted at once
 * when a page was shown, or after 500 ms when not. navigateToTarget either hands the target's
 * extras to ActivityLifecycle when the target asks for a cleared stack, or starts the target if it
 * resolves inside this package and then finishes. onDestroy removes any jump still pending.
 */
package com.didiglobal.driver.core.gsui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.AppVisitTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.map.MapViewHolder;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.gsui.main.splash.SplashTaskQueue;
import com.didiglobal.driver.core.gsui.main.splash.task.IgnoreBatteryTask;
import com.didiglobal.driver.core.gsui.main.splash.task.NoNecessaryPermissionTask;
import com.didiglobal.driver.core.gsui.main.splash.task.PermissionTask;
import com.didiglobal.driver.core.gsui.main.splash.task.PreLegalTask;
import com.didiglobal.driver.core.gsui.main.splash.task.PrePrivacyTask;
import com.didiglobal.driver.core.gsui.main.splash.task.PrivacyDisclosureTask;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.performance.startup.StartupTracker2;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.zaldanix.font.FontManager;
import com.didiglobal.xml2view.XCardViewManager;

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public class SplashActivity extends BaseSplashActivity {
    private String tag = "SplashActivity";
    private Intent targetIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the splash timing includes the base setup.
        StartupTracker2.instance.onSplashStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // May be null; navigateToTarget then returns without leaving the splash, and the back key
        // is blocked.
        targetIntent = getIntent().getParcelableExtra("targetIntent");

        if (CountryUtils.isNotCountry("bus")) {
            DdlRedirector.fetchRedirectUrl();
        }

        new SplashTaskQueue()
                .addTask(new PreLegalTask(this))
                .addTask(new PrePrivacyTask(this))
                .addTask(new PrivacyDisclosureTask(this))
                .addTask(new PermissionTask(this))
                .addTask(new NoNecessaryPermissionTask(this))
                .addTask(new IgnoreBatteryTask(this))
                .start(new SplashTaskQueue.QueueCallback() {
                    @Override
                    public void complete(int code, boolean showPage) {
                        if (code < 0) {
                            RawActivity.exitApp();
                            return;
                        }

                        if (showPage) {
                            ThreadUtil.post(jumpTask);
                        } else {
                            ThreadUtil.postDelayed(jumpTask, 500);
                        }
                    }
                });

        OmegaEventReporter.reportUnbroadcastPageEnter(tag);
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FontManager.Companion.getInstance(getApplication()).downloadFont();
                SessionStatsWrapper.getInstance().reset();
                XCardViewManager.Companion.getInstance(SplashActivity.this).clearLoader();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                ApolloExperiment exp = ApolloSdk.getExperiment("global_driver_anr_map_init_when_splash", false);
                // The map view is prepared on each resume only when the experiment is enabled; a
                // null experiment counts as disabled.
                if (exp != null && exp.isEnabled()) {
                    MapViewHolder.getInstance().ensureMapView();
                }
            }
        });
    }

    private Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            navigateToTarget();
        }
    };

    private void navigateToTarget() {
        getPageName();
        if (targetIntent == null) {
            return;
        }

        // Push registration happens only when ActivityLifecycle reports not active.
        if (!ActivityLifecycle.getInstance().isActive()) {
            FcmPushManager.getInstance().register();
        }
        // This branch neither starts an activity nor finishes the splash: the extras go to
        // ActivityLifecycle, and when the app is not in the foreground the guide and permission
        // flags are saved and a visit is tracked first.
        if (targetIntent.getBooleanExtra("loginWithClearActivityStack", false)) {
            if (!appForeground) {
                MmkvHelper.putBoolean("app_visit_info", "app_has_show_guide", true);
                MmkvHelper.putBoolean("app_visit_info", "app_has_permission", true);
                AppVisitTracker.trackVisit();
            }
            ActivityLifecycle.getInstance().onSaveInstanceState(targetIntent.getExtras());
        } else {
            // The target is started only while the splash still exists and the intent resolves to
            // an activity in this package.
            if (isDestroyed()) {
                return;
            }
            if (!isOwnActivity(targetIntent)) {
                return;
            }
            // URI grant flags are cleared so the forwarded intent carries no URI permissions.
            targetIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            startActivity(targetIntent);
            overridePendingTransition(0, 0);
            finish();
        }
        // Reached only on the cleared-stack path or after the target has been started; the early
        // returns skip it.
        StartupTracker2.instance.onSplashEnd();
    }

    private boolean isOwnActivity(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        // False when nothing resolves or the resolved activity belongs to another package.
        return component != null && getPackageName().equals(component.getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a jump still waiting on its delay so it cannot run after destruction.
        ThreadUtil.remove(jumpTask);
    }

    /**
     * 阻断back键
     */
    @Override
    public void onBackPressed() {
    }
}
