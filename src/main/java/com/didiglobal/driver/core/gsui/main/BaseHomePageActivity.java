/*
 * Home screen base activity that starts IM on creation, runs a one-off setup task on a
 * low-priority background thread after 100 ms, and registers the page with the service API on the
 * inherited handler after 2 s. In Australia it also applies the TTS and navigation settings and
 * follows experiment changes. Each resume queues one idle-time check of clock skew, location
 * permission and mocked location, then checks the token and the push connection. Intents received
 * at creation or through onNewIntent pass through handleLaunchIntent, which can show the privacy
 * policy dialog. onDestroy cancels pending work, unregisters the IM speech receiver and stops the
 * background thread; subclasses supply the layout and can switch off the background behaviour.
 */
package com.didiglobal.driver.core.gsui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.beatles.im.api.entity.IMTransBody;
import com.didi.beatles.im.event.IMEventDispatcher;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.map.sdk.navtracker.NavTracker;
import com.didi.one.netdetect.DetectionTaskManager;
import com.didi.one.netdetect.model.DetectionParams;
import com.didi.sdk.tpush.core.TPushManager;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.observer.OnStateChangeListener;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.util.DeviceUtil;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didiglobal.driver.core.app.base.AppStatusMonitor;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.core.sdk.push.PushConnector;
import com.didiglobal.driver.core.sdk.tts.TtsPlayer;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;
import com.didiglobal.driver.core.support.location.LocationBootstrap;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.map.MapConfigurer;
import com.didiglobal.driver.core.support.receiver.AssistantReceiver;
import com.didiglobal.driver.core.support.update.AppUpdater;
import com.didiglobal.driver.core.support.update.UpgradeManager;
import com.didiglobal.driver.core.support.util.A3TokenManager;
import com.didiglobal.driver.core.support.util.KeyboardAdjuster;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.PermissionDialogHelper;
import com.didiglobal.driver.core.support.util.StartupReporter;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.ActivityHelperWrapper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;

public class BaseHomePageActivity extends RawActivity {
    /**
     * Set in onCreate and read by getInstance, so it yields the most recently created home
     * activity while the soft reference still holds it.
     */
    private static SoftReference<BaseHomePageActivity> activityRef;

    /**
     * True only until the first handleLaunchIntent call, which shows the privacy dialog whatever
     * the intent holds; later calls show it only when the intent carries launch_from_login.
     */
    private boolean firstLaunch = true;
    private ImConfigPreferences configManager;
    /**
     * These two toggle snapshots are taken at construction; ApolloStateListener compares fresh
     * values with them and overwrites them, so each change is applied once.
     */
    private boolean dispatchEnabled = FeatureToggles.getInstance().isDispatchEnabled();
    private boolean ttsEnabled = FeatureToggles.getInstance().isTtsEnabled();
    /**
     * Fetched in onCreate; checkTimeSkew reads its time_hint and time_restrict parameters from it.
     */
    private ApolloExperiment timeCheckToggle = null;
    private View contentView;
    /**
     * Handler() binds to the looper of the thread that constructs the activity; onCreate replaces
     * it before anything is posted.
     */
    private Handler backgroundHandler = new Handler();
    /**
     * Attached to the inflated content view in onCreate and detached in onDestroy, so showOverlay
     * and hideOverlay work only between those two points.
     */
    private KeyboardAdjuster overlayController;
    private HandlerThread backgroundThread;
    /**
     * Started on every onStart; onStop asks it to stop locating only when shouldRunBackgroundTasks
     * is true.
     */
    private LocationBootstrap lifecycleTracker = new LocationBootstrap();

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must come before handleLaunchIntent, which reads launch_from_login through
        // getIntent; without it the old intent would be checked.
        setIntent(newIntent);
        handleLaunchIntent();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        configManager = ImConfigPreferences.getInstance();
        configManager.setEntryHome(true);
        // Background priority, so initTask cannot compete with the UI thread.
        backgroundThread = new HandlerThread("backgroubd", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        // backgroundHandler must be rebound to the background looper before initTask is posted
        // below. Otherwise initTask would run on the main thread.
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // From this point getInstance returns this activity.
        showTitleBar = false;        activityRef = new SoftReference<>(this);
        // 加载页面内容
        contentView = LayoutInflater.from(this).inflate(getLayoutResId(), null);
        setContentView(contentView);
        ImUtils.startIM();
        // initTask runs on the background thread after 100 ms and delayedInitTask on the inherited
        // handler after 2 s; onDestroy removes both if they have not run yet.
        backgroundHandler.postDelayed(initTask, 100);
        handler.postDelayed(delayedInitTask, 2000);

        // Australia only: pushes the TTS snapshot to TtsManager, sets the navigation settings flag
        // and registers for experiment changes that keep the snapshots current.
        if (CountryUtils.isCountry("australia")) {
            applyTtsSwitch();
            initMapRouter();
            registerApolloListener();
        }
        // Fetched here so it is set before the first idle check queued by onResume reads it in
        // checkTimeSkew.
        timeCheckToggle = ApolloSdk.getExperiment("global_check_phone_time", true);
        StartupReporter.reportStep(2);
        Intent intent = getIntent();
        if (intent != null) {
            // An intent flagged params_new_order is kept and only tracked; any other intent goes
            // to third-party push handling and is then cleared, so later getIntent calls return
            // null.
            boolean isFromNoti = intent.getBooleanExtra("params_new_order", false);
            if (isFromNoti) {
                OmegaSDKAdapter.trackEvent("tech_global_driver_broad_order_intercepted");
            } else {
                FcmPushManager.getInstance().handleThirdPartyPush(intent);
                setIntent(null);
            }
        }
        FcmPushManager.getInstance().reset();

        overlayController = new KeyboardAdjuster(contentView);
        overlayController.attach();

        // Runs last; at creation firstLaunch is still true, so this call always takes the
        // first-launch branch and shows the privacy dialog.
        handleLaunchIntent();
    }

    // 是否首次登录成功
    private void handleLaunchIntent() {
        // On the first call the login flag is cleared and the dialog is shown without looking at
        // the intent. Later calls, from onNewIntent, show it only when launch_from_login is true,
        // and clear the flag first so the same intent does not show it twice.
        if (firstLaunch) {
            firstLaunch = false;
            clearLaunchFromLoginFlag();
            PrivacyPolicyManager.getInstance().showPrivacyPolicyDialog();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean fromLogin = intent.getBooleanExtra("launch_from_login", false);
        if (fromLogin) {
            clearLaunchFromLoginFlag();
            PrivacyPolicyManager.getInstance().showPrivacyPolicyDialog();
        }
    }

    private void clearLaunchFromLoginFlag() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The extra is overwritten with false rather than removed, so later reads of
        // launch_from_login return false.
        intent.putExtra("launch_from_login", false);
    }

    public static BaseHomePageActivity getInstance() {
        // Null before any instance has been created or after the soft reference has been cleared.
        return activityRef != null ? activityRef.get() : null;
    }

    private void syncConfigs() {
        // Stores the start time in NTP seconds and flushes it; this runs inside initTask, so off
        // the main thread.
        configManager.setStartAppTimestamp(TimeUtils.getNtpTimeSeconds());
        configManager.flush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues a fresh one-shot idle handler, so the checks rerun after every return
        // to the foreground.
        scheduleIdleChecks();
        checkLoginState();
    }

    private void checkLoginState() {
        String userId = configManager.getUserId();
        String token = configManager.getAccessToken();
        // A blank token forces logout: the reason mainProgressBlock is handed to
        // ActivityLifecycle's onRestoreInstanceState and the activity finishes.
        if (TextUtil.isBlank(token)) {
            DriverLogger.getInstance().logFile2("HomePageActivity----------token is null,force logout");
            handler.removeCallbacks(null);
            Bundle bundle = new Bundle();
            bundle.putString("login_out_reason", "mainProgressBlock");
            ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
            finish();
        }

        // Runs even after the logout branch; push reconnects only when user id and token are both
        // non-empty and push is not already connected, so an empty token never reaches connect.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TPushManager.getInstance().isConnected()) {
            PushConnector.getInstance(DriverApplication.getInstance().getApplicationContext())
                    .connect(userId, token);
        }
    }

    private void checkTimeSkew() {
        long ntpTimeMillis = TimeServiceManager.a().d();
        // Whole seconds between device clock and NTP time, in either direction; for example a
        // 400500 ms gap gives 400 s, over the 300 s limit, while a 300999 ms gap gives 300 and
        // passes.
        long skewSeconds = Math.abs(System.currentTimeMillis() - ntpTimeMillis) / 1000;
        if (skewSeconds > MAX_TIME_SKEW_SECONDS) {
            // With the experiment on, time_restrict and time_hint (default 0) choose the dialog:
            // with hint 400 and restrict 900, a 600 s skew shows the closable hint, 1000 s shows
            // the blocking dialog and 350 s shows nothing. With it off, any skew over 300 s shows
            // the blocking dialog.
            if (timeCheckToggle.isEnabled()) {
                long hint = (int) timeCheckToggle.getParams().getValue("time_hint",
                        0);
                int restrict = (int) timeCheckToggle.getParams().getValue("time_restrict",
                        0);
                if (skewSeconds > restrict) {
                    showTimeErrorDialog(false);
                } else if (skewSeconds > hint) {
                    showTimeErrorDialog(true);
                }
            } else {
                showTimeErrorDialog(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleTracker.start();
        // Returning to the foreground cancels a restartTask that onDestroy may have posted on this
        // handler.
        handler.removeCallbacks(restartTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OmegaEventReporter.clearTabKv();
        AssistantReceiver.cancelAlarm();
        try {
            // The receiver is registered in initTask; any exception from unregistering it is
            // printed and ignored, so the rest of the teardown still runs.
            LocalBroadcastManager.getInstance(DriverApplication
                    .getInstance().getApplicationContext()).unregisterReceiver(ttsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the pending tasks keeps them from running after destruction; a task that is
        // already running is not stopped.
        backgroundHandler.removeCallbacks(initTask);
        handler.removeCallbacks(delayedInitTask);
        handler.removeCallbacks(netDetectTask);
        if (shouldRunBackgroundTasks()) {
            // restartTask is posted 100 ms later to stop background services; an onStart that
            // comes before it runs removes it.
            handler.postDelayed(restartTask, 100);
        }
        try {
            // quitSafely, from API 18, lets messages that are already due run before the looper
            // stops; older versions use quit, which drops every pending message.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundThread.quitSafely();
            } else {
                backgroundThread.quit();
            }
        } catch (Exception e2) {
            //Ignore
        }
        // Pairs with the attach in onCreate.
        overlayController.detach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shouldRunBackgroundTasks()) {
            // Subclasses that return false from shouldRunBackgroundTasks keep locating running
            // after stop.
            lifecycleTracker.stopLocatingIfIdle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception raised while dispatching a touch is swallowed, and the event is reported
        // as consumed by returning true.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

    private void initNaviSdk() {
        // Written only while the stored flag is false: voice is turned on outside Australia and
        // off in Australia, then the flag is set so later runs do not overwrite the setting.
        if (!configManager.isDriverNaviInit()) {
            if (!CountryUtils.isCountry("australia")) {
                NavManager.setVoiceEnabled(
                        DriverApplication.getInstance().getApplicationContext(), true);
            } else {
                NavManager.setVoiceEnabled(
                        DriverApplication.getInstance().getApplicationContext(), false);
            }

            // 保存状态
            configManager.setDriverNaviInit(true);
        }
    }

    private void initNavTracker() {
        Context applicationContext = DriverApplication.getInstance().getApplicationContext();
        NavTracker.init(applicationContext, DeviceInfo2.getInstance().getDeviceModel(),
                SessionInfo.getInstance().getDeviceId(),
                SessionInfo.getInstance().getCityId(),
                AppInfo2.getInstance().getChannelId());
    }

    private void initNetDetectExperiment() {
        // Brazil uses its own experiment key; netDetectTask makes the same choice through the
        // BIG_DATA constants.
        String key = CountryUtils.isCountry("brazil")
                ? "net_detect_experiments_brazil_driver"
                : "net_detect_experiments_global_driver";
        ApolloExperiment experiment = ApolloSdk.getExperiment(key);
        // When enabled, detection follows app state changes, and the first run is scheduled 1000 ×
        // 60 × 3 = 180000 ms, that is 3 minutes, later.
        if (experiment.isEnabled()) {
            Log.d("OND_APOLLO", "allow");
            AppStatusMonitor.getInstance().addListener(
                    (state, activity) -> handleAppStateChange(state, activity));
            handler.postDelayed(netDetectTask, 1000L * 60 * 3);
        } else {
            Log.d("OND_APOLLO", "not allowed");
        }
    }

    private static void handleAppStateChange(int state, Activity activity) {
        // State 1 resumes detection and state 2 pauses it; any other value is ignored.
        if (state == 1) {
            DetectionTaskManager.getInstance().resumeDetection();
        } else if (state == 2) {
            DetectionTaskManager.getInstance().pauseDetection();
        }
    }

    private void initServiceApi() {
        ActivityHelperWrapper.getInstance().trackPage(this);
    }

    private void applyTtsSwitch() {
        TtsManager.setEnabled(ttsEnabled);
    }

    private void initMapRouter() {
        NavManager.setNavSettingFlag(DriverApplication.getInstance().getApplicationContext(), true);
    }

    private void registerApolloListener() {
        // The listener holds the activity only weakly, so it does not by itself keep a destroyed
        // activity alive.
        ApolloSdk.addOnStateChangeListener(new ApolloStateListener(this));
    }

    private void checkMockLocation() {
        ApolloExperiment exp = ApolloSdk.getExperiment("driver_allow_mock_location");
        // Shown only when the experiment does not allow mocked locations and a mock is detected.
        if (!exp.isEnabled() && SystemUtil2.isLocationMocked()) {
            showMockDialog();
        }
    }

    /**
     * The phone's clock is off by more than the server allows. A hint can be closed; otherwise the
     * dialog stays until the driver goes to the date settings.
     */
    private void showTimeErrorDialog(boolean dismissible) {
        showSettingsDialog(R.string.driver_time_error_title, R.string.driver_time_error_content,
                Settings.ACTION_DATE_SETTINGS, dismissible);
    }

    /** A mocked location: the driver is sent to the developer settings to turn it off. */
    private void showMockDialog() {
        showSettingsDialog(R.string.driver_mock_location_title, R.string.driver_mock_location_content,
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, false);
    }

    private void showSettingsDialog(int titleId, int contentId, final String settingsAction, boolean dismissible) {
        // The one-element array lets the listener refer to the dialog before build returns. The
        // left button dismisses the dialog and opens the given settings screen; the right button
        // gets a label, and the dialog can be cancelled, only when dismissible is true.
        final DialogDriver[] dialog = new DialogDriver[1];
        dialog[0] = new DialogDriver.Builder(this)
                .setTitle(getString(titleId))
                .setContent(getString(contentId))
                .setLeftButtonText(getString(R.string.driver_go_to_settings))
                .setRightButtonText(dismissible ? getString(R.string.driver_later) : null)
                .setCancelable(dismissible)
                .setListener(new DialogDriver.ButtonListener() {
                    @Override
                    public void onFirstButtonClick(DialogView dv, View button) {
                        dialog[0].dismiss();
                        startActivity(new Intent(settingsAction));
                    }

                    @Override
                    public void onSecondButtonClick(DialogView dv, View button) {
                        dialog[0].dismiss();
                    }
                })
                .build();
        dialog[0].show(dismissible);
    }

    /** Whether the phone's clock is off from network time by more than the allowed skew. */
    private boolean shouldReportPhoneTime() {
        // Same skew test as checkTimeSkew, without a dialog; initTask uses it only to report the
        // error.
        return Math.abs(System.currentTimeMillis() - TimeServiceManager.a().d()) / 1000 > MAX_TIME_SKEW_SECONDS;
    }

    private static final String IM_TTS_ACTION = "receive_message_to_tts_action";
    private static final String BIG_DATA_KEY_ONE_NET = "net_detect_experiments_brazil_driver";
    private static final String BIG_DATA_KEY_TWO_NET = "net_detect_experiments_global_driver";
    /**
     * 300 s is 5 minutes; a skew at or below this never leads to a dialog or a report.
     */
    private static final long MAX_TIME_SKEW_SECONDS = 300L;

    /**
     * Runs once on backgroundThread, so receiver registration, update checks, navigation setup and
     * the network detection check all happen off the main thread.
     */
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            syncConfigs();
            MapConfigurer.configure();
            AssistantReceiver.registerAlarm();
            initNaviSdk();
            SystemUtil2.enableAutoTime();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(DriverApplication.getInstance().getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IM_TTS_ACTION);
            // Unregistered in onDestroy; IM messages broadcast with this action are spoken only
            // from this point on.
            localBroadcastManager.registerReceiver(ttsReceiver, intentFilter);
            AssistantReceiver.uploadBasicInfo(false, 2000);
            UpgradeManager.getInstance().startUpdate(false);
            AppUpdater appUpdater = new AppUpdater();
            appUpdater.checkUpdate(BaseHomePageActivity.this);

            // Only the Latin America or Brazil builds enrol in the network detection experiment.
            if (CountryUtils.isAnyCountry("latin", "brazil")) {
                initNetDetectExperiment();
            }

            initNavTracker();
            A3TokenManager.getToken();
            if (BaseHomePageActivity.this.shouldReportPhoneTime()) {
                OmegaEventReporter.reportPhoneTimeError();
            }
            // 语音播报状态omega埋点
            try {
                boolean isOpenVoice = NavManager.isNavSettingEnabled(DriverApplication.getInstance().getApplicationContext());
                // Any failure while reading or reporting the voice setting is swallowed, so it
                // only skips this report.
                OmegaEventReporter.reportInAppNaviVoiceSetting(isOpenVoice);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Registers this activity with the service API page tracker 2 s after creation, on the
     * inherited handler.
     */
    private Runnable delayedInitTask = new Runnable() {
        @Override
        public void run() {
            initServiceApi();
        }
    };

    private void scheduleIdleChecks() {
        // Returning false removes the idle handler after one run, so the checks run once per
        // resume, the next time the main queue has nothing to do.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                checkTimeSkew();
                PermissionDialogHelper.scheduleLocationCheck();
                // Mocked location is checked only while DriverStatus reports not ready.
                if (!DriverStatus.isReady()) {
                    checkMockLocation();
                }
                return false;
            }
        });
    }

    private BroadcastReceiver ttsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored.
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            if (IM_TTS_ACTION.equals(action)) {
                // Speaks only when IM normal play is on, using the translated text when it is
                // non-blank and the message content otherwise; for example a message with a blank
                // translation speaks its content. The content is logged whether or not anything
                // was spoken.
                IMMessage imMessage = (IMMessage) (intent.getParcelableExtra(IMEventDispatcher.IM_MESSAGE_EXTRA));
                if (ImConfigPreferences.getInstance().isImNormalPlay()) {
                    String textToSpeak = null;
                    if (imMessage != null) {
                        IMTransBody trans = imMessage.getBody().trans;
                        if (trans != null && !TextUtil.isBlank(trans.text)) {
                            textToSpeak = trans.text;
                        } else {
                            textToSpeak = imMessage.getContent();
                        }
                    }
                    if (TextUtil.isNotBlank(textToSpeak)) {
                        TtsPlayer.playTtsWithDefaultPriority("dDriverIM", textToSpeak);
                    }
                }
                String content = imMessage != null ? imMessage.getContent() : null;
                DriverLogger.getInstance().d4("IMEventDispatcher.RECEIVE_MESSAGE_TO_TTS_ACTION ==" + content);
            }
        }
    };

    private Runnable netDetectTask = new Runnable() {
        @Override
        public void run() {
            // Builds the detection parameters from session, app and device info, initialises the
            // detection manager with them and starts detection.
            DetectionParams param = new DetectionParams();
            param.experimentName = CountryUtils.isCountry("brazil")
                    ? BIG_DATA_KEY_ONE_NET
                    : BIG_DATA_KEY_TWO_NET;
            param.channel = AppInfo2.getInstance().getChannelId();
            // uid is parsed as an int from the stored user id; a non-numeric value leaves it unset.
            try {
                param.uid = Integer.parseInt(configManager.getUserId());
            } catch (NumberFormatException e) {
                //Ignore
            }
            param.osVersion = DeviceUtil.getOsVersion();
            param.deviceId = SessionInfo.getInstance().getDeviceId();
            param.deviceModel = DeviceInfo2.getInstance().getDeviceModel();
            param.buildType = AppInfo2.getInstance().getBuildType();
            DetectionTaskManager.getInstance().init(getApplicationContext(), param, map -> mapResult(map));
            DetectionTaskManager.getInstance().startDetection();
        }

        private static String mapResult(Map result) {
            return null;
        }
    };

    /**
     * Posted from onDestroy and removed in onStart; when it runs it stops the background services
     * through RawActivity.
     */
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            RawActivity.stopBackgroundServices();
        }
    };

    /**
     * onCreate inflates the layout id returned here, so a subclass supplies its layout by
     * overriding it.
     */
    public int getLayoutResId() {
        return -1;
    }

    /**
     * Returning false skips both the locating stop in onStop and the restartTask post in
     * onDestroy.
     */
    protected boolean shouldRunBackgroundTasks() {
        return true;
    }

    public void showOverlay() {
        overlayController.setEnabled(true);
    }

    public void hideOverlay() {
        overlayController.setEnabled(false);
    }

    @Override
    public boolean useLightTitleBar() {
        return true;
    }

    /**
     * On each experiment state change it reads the current toggles and applies only those that
     * differ from the activity's snapshots: a TTS change updates TtsManager, and a dispatch change
     * registers the IM business configs again. Once the activity has been collected, nothing
     * happens.
     */
    static class ApolloStateListener implements OnStateChangeListener {
        private final WeakReference<BaseHomePageActivity> activityRef;

        ApolloStateListener(BaseHomePageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStateChanged() {
            boolean ttsRouteEnabled = FeatureToggles.getInstance().isTtsEnabled();
            boolean dispatchRouteEnabled = FeatureToggles.getInstance().isDispatchEnabled();
            if (activityRef.get() == null) {
                return;
            }
            if (ttsRouteEnabled != activityRef.get().ttsEnabled) {
                TtsManager.setEnabled(ttsRouteEnabled);
                activityRef.get().ttsEnabled = ttsRouteEnabled;
            }
            if (dispatchRouteEnabled != activityRef.get().dispatchEnabled) {
                activityRef.get().dispatchEnabled = dispatchRouteEnabled;
                ImUtils.registerBusinessConfigs();
            }
        }
    }
}
