/*
 * Base activity that records every live instance in one shared static stack and can wrap the
 * content view in a RelativeLayout with a title bar and a hidden network-error overlay. It also
 * lets an intent extra turn back navigation off. Instances join the stack in onCreate and leave it
 * in finish or onDestroy, and the static lookups scan the stack while holding its lock. Subclasses
 * steer the layout through the hook methods and showTitleBar before calling setContentView.
 * onDestroy hands the inflated view to ViewCacheHelper.
 */
package com.didichuxing.driver.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.ActivityInterceptor;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppVisitTracker;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.ViewCacheHelper;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.au.R;
import com.didiglobal.dynamicstring.DynamicString;
import com.didiglobal.ui.widget.GlobalLightTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRawActivity extends FragmentActivity {


    /**
     * Runtime subclass's simple name, used as the prefix of every lifecycle log line.
     */
    protected final String logTag = getClass().getSimpleName();
    /**
     * Shared by all instances in insertion order, oldest first. The synchronized wrapper covers
     * single calls only, so loops over it must hold its lock, as the static lookups do.
     */
    protected static final List<BaseRawActivity> activityStack = Collections.synchronizedList(new ArrayList<BaseRawActivity>());
    /**
     * Set only by setContentView(int); onDestroy passes it to ViewCacheHelper and then clears it.
     */
    protected View inflatedView;
    /**
     * 是否允许后退，默认允许
     */
    protected boolean goBackEnabled = true;
    /**
     * True from onPause until the next onResume.
     */
    private boolean paused = false;
    public boolean appForeground = false;

    protected TitleBar titleBar;
    protected GlobalLightTitleBar lightTitleBar;

    protected boolean showTitleBar = true;
    private View networkErrorView;
    /**
     * Wall-clock millis of the last onStop of the activity named by the main intent; static, so
     * one value for all instances.
     */
    public static long lastStopTime;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so posted
     * work runs on that thread.
     */
    protected Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity's base context passes through DynamicString before anything else uses it.
        super.attachBaseContext(DynamicString.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the shared stack here. finish and onDestroy both remove it, and the second removal
        // of an absent entry does nothing.
        activityStack.add(this);
        handleIntent(getIntent());
        DriverLogger.getInstance().logFile2(logTag + "_onCreate hashcode = " + hashCode());
    }


    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent because wrapContent assigns its own RelativeLayout params.
        // Keeping the reference lets onDestroy release it.
        inflatedView = getLayoutInflater().inflate(layoutResId, null);
        setContentView(inflatedView);
    }

    @Override
    public void setContentView(View view) {
        // Every content view, including those passed in directly, goes through wrapContent.
        // showTitleBar, useLightTitleBar and hasNetworkErrorView must therefore have their final
        // values before this call.
        super.setContentView(wrapContent(view));
    }

    private View wrapContent(View content) {
        // With neither a title bar nor an error view, the content is used as is, and titleBar,
        // lightTitleBar and networkErrorView stay null.
        if (showTitleBar || hasNetworkErrorView()) {
            RelativeLayout root = new RelativeLayout(content.getContext());
            LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            content.setLayoutParams(rootParams);
            // The error overlay aligns to the content by id, so content without an id gets a fixed
            // one; an existing id is kept.
            if (content.getId() == View.NO_ID) {
                content.setId(R.id.base_raw_activity_content_view);
            }
            root.addView(content);

            if (showTitleBar) {
                // 初始化TitleBar，挂到content view的顶部
                LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                View titleView;
                // Only one of titleBar and lightTitleBar is set, chosen by useLightTitleBar; the
                // other stays null.
                if (useLightTitleBar()) {
                    lightTitleBar = new GlobalLightTitleBar(content.getContext());
                    lightTitleBar.setLayoutParams(titleParams);

                    titleView = lightTitleBar;
                } else {
                    titleBar = new TitleBar(content.getContext());
                    titleBar.setLayoutParams(titleParams);

                    titleView = titleBar;
                }
                titleView.setId(R.id.base_raw_activity_title_view);
                // rootParams is the object already set on the content, so adding the rule now
                // still places the content below the title.
                rootParams.addRule(RelativeLayout.BELOW, R.id.base_raw_activity_title_view);
                root.addView(titleView);
            }

            if (hasNetworkErrorView()) {
                // Added after the content and title, so it is drawn over them. Aligned to the
                // content's top with full size, it covers the area under the title and starts
                // hidden.
                networkErrorView = getLayoutInflater().inflate(R.layout.driver_sdk_network_error_retry_layout, root, false);
                LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                errorParams.addRule(RelativeLayout.ALIGN_TOP, content.getId());
                networkErrorView.setLayoutParams(errorParams);
                networkErrorView.setVisibility(View.GONE);

                networkErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClicked();
                    }
                });

                root.addView(networkErrorView);
            }

            return root;
        }
        return content;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DriverLogger.getInstance().logLocation(logTag + "_onNewIntent hashcode = " + hashCode());
        super.onNewIntent(intent);
        // A new intent re-reads params_go_back and reapplies the status bar flags, the same as
        // onCreate.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // Runs on every resume, before appForeground is updated.
        ActivityInterceptor.getInstance().intercept(this, null);

        // Taken from AppVisitTracker.isOnboardingDone on each resume; nothing in this class sets
        // it back to false.
        appForeground = AppVisitTracker.isOnboardingDone();
        DriverLogger.getInstance().logFile2(logTag + "_onResume hashcode = " + hashCode());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so the parent classes write no view or fragment state. The support
        // fragment key is also removed from the bundle, and any exception is ignored.
        try {
            if (outState != null) {
                outState.remove("android:support:fragments");
            }
        } catch (Exception e1) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        DriverLogger.getInstance().logFile2(logTag + "_onPause hashcode = " + hashCode());

    }

    @Override
    protected void onStart() {
        super.onStart();
        DriverLogger.getInstance().logFile2(logTag + "_onStart hashcode = " + hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        DriverLogger.getInstance().logFile2(logTag + "_onStop hashcode = " + hashCode());


        // Only the activity whose class matches the main intent's component records lastStopTime.
        // getMainIntent must return an intent that has a component.
        if (this.getClass().getName().equals(ActivityHelper.getInstance().getMainIntent(this)
                .getComponent().getClassName())) {
            lastStopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void finish() {
        DriverLogger.getInstance().logFile2(logTag + "_finish hashcode = " + hashCode());
        super.finish();

        // Removed right after super.finish, so static lookups stop seeing it before onDestroy
        // arrives.
        activityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack no longer holds the activity while its
        // teardown runs.
        activityStack.remove(this);

        DriverLogger.getInstance().logFile2(logTag + "_onDestroy hashcode = " + hashCode());
        super.onDestroy();

        // With caching off, the inflated view is released with false. With caching on, the
        // helper's root view for this activity, or the inflated view when that is null, is
        // released with true.
        if (!ViewCacheHelper.isEnabled(this)) {
            ViewCacheHelper.release(false, inflatedView);
        } else {
            View toCache = ViewCacheHelper.getRootView(this);

            ViewCacheHelper.release(true,
                    toCache == null ? inflatedView : toCache);
        }

        // Cleared so the activity keeps no reference to the released view.
        inflatedView = null;
    }

    private void handleIntent(Intent intent) {
        readGoBackParam(intent);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices get
        // neither flag. With LAYOUT_FULLSCREEN, the content is laid out behind the status bar.
        if (useLightTitleBar() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void readGoBackParam(Intent intent) {
        try {
            if (intent != null) {
                // A missing extra reads as true, so back stays enabled unless the caller passes
                // params_go_back=false. A failure while reading keeps the previous value.
                goBackEnabled = intent.getBooleanExtra("params_go_back", true);
            }
        } catch (Exception e) {

        }
    }

    @Override

    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Always returns true. When goBackEnabled is false the press is consumed with no effect, and
     * exceptions from the default back handling are swallowed.
     */
    protected boolean handleBackPress() {
        if (goBackEnabled) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                // do nothing
            }
        }
        return true;
    }

    /**
     * 是否暂停.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 获取最上层的activity.
     */
    public static BaseRawActivity getTopActivity() {
        // Scans newest to oldest and returns the first activity for which
        // ActivityHelper.isActivityAllowed is false. For example, with stack [A, B, C] where C is
        // allowed and B is not, it returns B. It returns null when the stack is empty, when no
        // activity qualifies, or when anything throws.
        try {
            synchronized (activityStack) {
                if (!activityStack.isEmpty()) {
                    for (int i = activityStack.size() - 1; i >= 0; i--) {
                        BaseRawActivity activity = activityStack.get(i);
                        if (!ActivityHelper.getInstance().isActivityAllowed(activity)) {
                            return activity;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Activity getRunningActivity() {
        // Scans oldest to newest and returns the first activity whose ComponentName equals the
        // main intent's component. It returns null when none matches or when anything throws.
        try {
            Context context = DriverApplication.getInstance();
            Intent mainIntent = ActivityHelper.getInstance()
                    .getMainIntent(context);
            synchronized (activityStack) {
                if (!activityStack.isEmpty()) {
                    for (BaseRawActivity activity : activityStack) {
                        ComponentName componentName = new ComponentName(context,
                                activity.getClass());
                        if (componentName.equals(mainIntent.getComponent())) {
                            return activity;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static List<BaseRawActivity> getActivities() {
        // A read-only view over the live stack rather than a snapshot, so it reflects later
        // additions and removals.
        return Collections.unmodifiableList(activityStack);
    }


    public void showLoadingDialog() {
        LoadingManager.getInstance().showWithResId(this, false, 0);
    }


    public void hideLoadingDialog() {
        LoadingManager.getInstance().dismiss();
    }

    // 是否启用淡色标题栏
    protected boolean useLightTitleBar() {
        // Read both in handleIntent and in wrapContent, so an override must return the same value
        // each time.
        return false;
    }

    // 是否需要登录
    public boolean isLoginRequired() {
        return false;
    }

    // 是否隐藏titlebar
    public boolean isTitleBarHidden() {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    /**
     * Override to return true before setContentView to create the error overlay. Without it
     * networkErrorView is null, and showNetworkErrorView and hideNetworkErrorView cannot be used.
     */
    protected boolean hasNetworkErrorView() {
        return false;
    }

    protected View showNetworkErrorView() {
        networkErrorView.setVisibility(View.VISIBLE);
        return networkErrorView;
    }

    protected void hideNetworkErrorView() {
        networkErrorView.setVisibility(View.GONE);
    }

    /**
     * Called when the visible error overlay is tapped. It is empty here, so a tap does nothing
     * unless a subclass overrides it.
     */
    protected void onRetryClicked() {

    }
}
