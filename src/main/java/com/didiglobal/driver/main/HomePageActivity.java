/*
 * Hosts the driver app's main screen and swaps its content fragment among a home scene, a
 * broadcast-order scene and an order-serving scene, following the scene LiveData of the app-wide
 * DriverAppViewModel. Launch and new intents, resumed orders still in the grab window, and
 * recovered sessions all end in driverViewModel.switchScene, via handleIntent or
 * switchToBroadOrderScene; sceneObserver then routes through DRouter to the matching fragment.
 * onCreate registers EventBus, three local broadcast receivers, the scene observer and a
 * car-status listener, and onDestroy unregisters or clears each of them, so the two must stay
 * paired. A running-order result broadcast decides whether to show a launch tips dialog, start a
 * retry loop or post InitServiceApiHolder, while EventBus subscriptions drive the other dialogs,
 * the control-panel subtitle and a home-version restart.
 */
package com.didiglobal.driver.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.main.singlemap.orderserving.ServingStateListener;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.app.DriverAppViewModel;
import com.didichuxing.driver.app.SceneInfo;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.map.maprouter.sdk.util.BackPressHandler;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.BroadOrderSession;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.biz.broadorder.notice.BroadOrderNotifier;
import com.didiglobal.biz.broadorder.view.order.SerialOrderManager;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.analysis.AnalysisTracker;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.base.holder.TipsFeeFlagHolder;
import com.didiglobal.driver.base.holder.HomePanelFlagHolder;
import com.didiglobal.driver.base.holder.SceneHolder;
import com.didiglobal.driver.base.holder.InitServiceApiHolder;
import com.didiglobal.driver.biz.car.CarStatusEvent;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.common.scene.HomeSceneProvider;
import com.didiglobal.driver.common.scene.HomeStateProvider;
import com.didiglobal.driver.comp.safetoolkit.model.DriverMonitorModel;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.gsui.main.BaseHomePageActivity;
import com.didiglobal.driver.core.support.nmodel.NBannerResponse;
import com.didiglobal.driver.core.support.util.FragmentUtils;
import com.didiglobal.driver.core.support.util.dialog.a.DialogShower;
import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.main.HomePageViewModel;
import com.didiglobal.driver.gsui.main.fragment.FragmentLookupUtils;
import com.didiglobal.driver.home.component.earningnotice.event.FlutterEvent;
import com.didiglobal.driver.home.state.MenuState;
import com.didiglobal.driver.main.serving.ServingFlutterFragment;
import com.didiglobal.driver.nmodel.bffdata.DGetWithHoldingTaxStatus;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.order.pending.RunningOrderChecker;
import com.didiglobal.driver.order.pending.event.RunningOrderEvent;
import com.didiglobal.driver.ui.AdBannerDialog;
import com.didiglobal.driver.ui.dialog.ForbidDialog;
import com.didiglobal.driver.ui.dialog.WithHoldingTaxDialog;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.lambo.flow.FlowEngine;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.TraceRecorderWrapper;
import com.didiglobal.service_api.toggle2.RefreshManager;
import com.didiglobal.performance.startup.StartupTracker2;
import com.didichuxing.driver.orderflow.listener.ServingCallback;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@OrderFilterRule(policy = OrderFilteringPolicy.GOVERNMENT)
public class HomePageActivity extends BaseHomePageActivity implements ServingCallback, HomeSceneProvider, HomeStateProvider {

    /**
     * Stays true until the first failed running-order result shows the launch tips dialog, or
     * until the first onPause; after either, a failed result shows no launch dialog.
     */
    private boolean isFirstRunPending = true;
    /**
     * Lets showTipsFeeDialog swallow the first TipsFeeFlagHolder whose flag is true; the second
     * and later true events show the home tips dialog.
     */
    private boolean isFirstBannerEvent = true;
    /**
     * Created lazily by showAdBanner and reused for later banners; it is set back to null after a
     * click or close only when the banner-fix switch is on.
     */
    private AdBannerDialog adBannerDialog;
    private DriverPreferences settings = DriverPreferences.getInstance();
    /**
     * Holds the shower returned by the most recent showTipsDialog call or by the car-status
     * listener; each new dialog overwrites the reference, and onDestroy acts only on the last one
     * stored.
     */
    private DialogShower tipsDialog;

    /**
     * Read from BaseApplication once, when the activity is constructed; the field keeps this
     * reference even after onDestroy calls BaseApplication.clearAppViewModel.
     */
    private final DriverAppViewModel driverViewModel = BaseApplication.getAppViewModel();

    /**
     * After the framework's recreate, logs and tracks the current call stack prefixed by the order
     * id of the broadcast order in play, so each recreation of the home page records which caller
     * triggered it.
     */
    @Override public void recreate() {
        super.recreate();
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackEles = Thread.currentThread().getStackTrace();
        if (stackEles.length > 0) {
            // Each frame becomes one line shaped like a stack-trace entry, for example "\tat:
            // SomeClass.someMethod(SomeClass.java:42)" followed by a newline.
            for (StackTraceElement ste : stackEles) {
                sb.append("\tat: ");
                sb.append(ste.getClassName());
                sb.append(".");
                sb.append(ste.getMethodName());
                sb.append("(");
                sb.append(ste.getFileName());
                sb.append(":");
                sb.append(ste.getLineNumber());
                sb.append(")\n");
            }
        }
        String stack = sb.toString();
        // The cached base order model is preferred; only when it is null does the pending grab
        // model's order stand in.
        Object orderModel = BroadOrderCache.getBaseOrderModel();
        //BaseOrder兼容
        if (orderModel == null && BroadOrderManager.getInstance().getPendingGrabModel() != null) {
            orderModel = BroadOrderManager.getInstance().getPendingGrabModel().order;
        }
        // Only a BroadOrder yields an id; a null model or any other type leaves the prefix empty,
        // and the stack is still logged and tracked.
        String oid = (orderModel instanceof BroadOrder) ? ((BroadOrder) orderModel).mOid : "";
        String finalOid = oid;
        DriverLogger.getInstance().logAndTrack(finalOid + stack);
        OmegaUtil.trackRecreateHomepage(finalOid, stack);
    }

    /**
     * A new intent re-enters handleIntent with its extras; the null-extras case is only logged
     * inside handleIntent.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent.getExtras());
        }
    }

    /**
     * Reads two independent things from the extras: an optional driver-monitor model, which is
     * rebroadcast locally and tracked, and an optional SCENE_INFO scene, which switches the app
     * scene. A bundle carrying neither does nothing beyond a log line.
     */
    private void handleIntent(Bundle bundle) {
        if (bundle == null) {
            DriverLogger.getInstance().logFile2("HomePageActvity handleIntent bundle = null");
            return;
        }

        // The value under this key is cast to DriverMonitorModel with no type check, so the sender
        // must put exactly that type here.
        Serializable monitorTouchOff = bundle.getSerializable("key_monitor_touch_off");
        if (monitorTouchOff != null) {
            Intent intent = new Intent("action_monitor_touch_off");
            DriverMonitorModel model = (DriverMonitorModel) monitorTouchOff;
            intent.putExtra("key_monitor_touch_off", model);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            OmegaUtil.trackAppPushShowWithOrder(model.push_id);
        }

        if (bundle.containsKey("SCENE_INFO")) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setScene((SceneInfo.Scene) bundle.getSerializable("SCENE_INFO"));
            // cold_boot is true only when onCreate added it to the launch intent; here it feeds
            // nothing but the log line.
            boolean isColdBoot = bundle.getBoolean("cold_boot", false);
            DriverLogger.getInstance().logFile2("HomePageActivity handleIntent pass all checks, next asyncDispatchScene " + sceneInfo.getScene() + " coldBoot:" + isColdBoot);

            // Only BROAD_ORDER and ORDER_SERVING act; every other scene value reaches default and
            // is ignored.
            switch (sceneInfo.getScene()) {
                case BROAD_ORDER:
                    // FlutterEvent(false) is posted before the scene switch in both branches, so
                    // its subscribers receive it ahead of the new scene.
                    EventBus.getDefault().post(new FlutterEvent(false));
                    switchToBroadOrderScene(bundle);
                    break;
                case ORDER_SERVING:
                    // The serving path initializes DriverLogger first if nothing else has done so,
                    // before the cover check and the switch.
                    if (!DriverLogger.getInstance().isInitialized()) {
                        DriverLogger.getInstance().init();
                    }

                    // Returns without switching when an active broadcast order should stay on
                    // screen; in that case the FlutterEvent is not posted either.
                    if (isBroadOrderCovered(bundle)) {
                        return;
                    }

                    EventBus.getDefault().post(new FlutterEvent(false));
                    driverViewModel.switchScene(new AppScene.OrderServingScene(), bundle);
                    break;
                default:
                    break;
            }
        } else {
            DriverLogger.getInstance().logFile2("HomePageActvity onNewIntent bundle not contains key SCENE_INFO");
        }
    }

    /**
     * Returns true only when the broadcast session is active, the current scene is
     * BroadOrderScene, shouldGoDirectToServing says no, and the covered experiment is hit. Every
     * covered case is tracked, even when the experiment is off and false is returned, so the
     * serving switch then goes ahead.
     */
    private boolean isBroadOrderCovered(Bundle bundle) {
        if (BroadOrderSession.getInstance().isActive()
                && driverViewModel.getSceneLiveData().getValue() instanceof AppScene.BroadOrderScene) {
            if (shouldGoDirectToServing(bundle)) {
                return false;
            }

            // 上报一次覆盖数据
            HashMap<String, Object> omegaMap = new HashMap<>();
            omegaMap.put("cover_type", 1);
            // time_interval is milliseconds since the session started; a session started at 1000
            // and checked at 4500 reports 3500.
            omegaMap.put("time_interval",
                    System.currentTimeMillis() - BroadOrderSession.getInstance().getStartTimeMillis());

            BroadOrder order = BroadOrderSession.getInstance().getCurrentOrder();
            // Order fields are added only when the session has a current order; without one the
            // event carries only the cover type and the interval.
            if (order != null) {
                omegaMap.put("oid", order.mOid);
                omegaMap.put("push_token", order.mPushToken);
                omegaMap.put("is_car_poll", order.mIsCarpoll);
            }

            OmegaSDKAdapter.trackEvent("ibt_driver_broad_order_covered_sw", omegaMap);

            // 命中实验时拦截行程中场景切换
            IExperiment experiment = ApolloSdk.getExperiment("global_driver_broad_order_covered");
            if (experiment != null && experiment.isHit()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the direct-to-serving experiment is hit and the nested
     * new_order_params_needed bundle holds param_is_direct_go_serving as true. Every path tracks
     * exactly one click event, using empty_oid when the session has no current order.
     */
    private boolean shouldGoDirectToServing(Bundle bundle) {
        IExperiment experiment = ApolloSdk.getExperiment("gd_trippicker_direct_go_serving");
        boolean hitDirectGoServing = (experiment != null && experiment.isHit());

        BroadOrder currentBroadOrder = BroadOrderSession.getInstance().getCurrentOrder();
        String oid = (currentBroadOrder != null) ? currentBroadOrder.mOid : "empty_oid";
        // Example: experiment hit and a nested bundle without the flag tracks (oid, true, false)
        // and returns false; experiment missed tracks (oid, false, false) and returns false
        // without reading the bundle.
        if (hitDirectGoServing && bundle != null) {
            Bundle newOrderParamsBundle = bundle.getBundle("new_order_params_needed");
            boolean isDirectGoServing = (newOrderParamsBundle != null
                    && newOrderParamsBundle.getBoolean("param_is_direct_go_serving", false));
            OmegaUtil.trackDirectGoServingClick(oid, true, isDirectGoServing);
            return isDirectGoServing;
        } else {
            OmegaUtil.trackDirectGoServingClick(oid, hitDirectGoServing, false);
        }

        return false;
    }

    /**
     * Resets the broadcast session and cancels its notification before every switch. If the home
     * fragment tagged /main/homePage is already added, the scene switches at once; otherwise the
     * switch waits until the main queue goes idle, after the messages that are already due, such
     * as pending fragment work.
     */
    private void switchToBroadOrderScene(final Bundle bundle) {
        BroadOrderSession.getInstance().reset(); // 切换场景之前先重置播单会话
        BroadOrderNotifier.getInstance().cancelBroadOrderNotification();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("/main/homePage");
        if (fragment != null && fragment.isAdded()) {
            DriverLogger.getInstance().logFile("HomePageActivity HomePageFragment 已经add 下一步进行切换播单场景");
            driverViewModel.switchScene(new AppScene.BroadOrderScene(), bundle);
        } else {
            // Every caller in this class passes a non-null bundle: handleIntent has checked it and
            // syncConfigs builds a new one.
            boolean isColdBoot = bundle.getBoolean("cold_boot", false);
            DriverLogger.getInstance().logFile("冷启动？" + isColdBoot + " HomePageActivity HomePageFragment 未add addIdleHandler 延时切换播单场景");
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    DriverLogger.getInstance().logFile("HomePageActivity queueIdle 切换播单场景");
                    driverViewModel.switchScene(new AppScene.BroadOrderScene(), bundle);
                    // Returning false removes this idle handler after its single run, so the
                    // switch happens once.
                    return false;
                }
            });
        }
    }

    /**
     * Returns to the broadcast-order scene on resume when an order is still in the grab window and
     * the serial-order manager has not recorded its oid. The recovery bundle carries
     * report_order_coming_or_result and from_recover set to 1, plus the order's oid and push
     * token.
     */
    private void syncConfigs() {
        if (BroadOrderManager.getInstance().hasOrderInWindow()) {
            OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
            // 接单过程中不重复触发播单
            if (model == null || model.order == null
                    || SerialOrderManager.Companion.getInstance().containsReportOid(model.order.mOid)) {
                return;
            }
            DriverLogger
                    .getInstance()
                    .logAndTrack("HomePageActivity onResume 恢复播单"
                            + " oid:" + model.order.mOid
                            + " push_token:" + model.order.mPushToken);
            Bundle bundle = new Bundle();
            bundle.putInt("report_order_coming_or_result", 1);
            bundle.putInt("from_recover", 1);
            bundle.putString("report_oid", model.order.mOid);
            bundle.putString("report_push_token", model.order.mPushToken);
            AnalyticsEvents.trackTravelEvent(model.order.mOid, model.order.mPushToken, "onResume");
            switchToBroadOrderScene(bundle);
        }
    }

    /**
     * StartupTracker is told before super.onCreate so its measurement includes the base activity's
     * setup. The EventBus registration is guarded because EventBus throws when an already
     * registered subscriber registers again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartupTracker2.instance.onMainActivityCreate();
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Registers CancelOrderManager and starts observing the scene before the launch intent is
        // handled below, so a scene switched by that intent already reaches sceneObserver.
        checkTimeSkew();

        // Registered before the launch intent is handled; this receiver unregisters itself after
        // the first broadcast it gets.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(runningOrderResultReceiver,
                new IntentFilter("action_running_order_result"));

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // getExtras is read again after putExtra so the bundle handed on includes the
            // cold_boot flag.
            intent.putExtra("cold_boot", true);
            handleIntent(intent.getExtras());
        }

        checkLoginState();
        // The withholding-tax status request runs only for the latin country group.
        if (CountryUtils.isCountry("latin")) {
            initNetDetectExperiment();
        }
        initNavTracker();

        // Each time car status turns active while starting off, the end-off dialog is shown and
        // stored in tipsDialog; the listener keeps this activity referenced until onDestroy clears
        // every CarStatusManager listener.
        CarStatusManager.getInstance().addListener(new SwitchControllerService.StateListener() {
            @Override
            public void onActiveChanged(boolean isActive) {
                if (isActive && CarStatusManager.getInstance().isStartingOff()) {
                    tipsDialog = DialogUtils.showEndOff(HomePageActivity.this);
                }
            }

            @Override
            public void onEnabledChanged(boolean enabled) {

            }
        });
        initNaviSdk();
        RefreshManager.getInstance().refresh();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StartupTracker2.instance.onMainActivityWindowFocusChanged();
    }

    /**
     * Handles only the first running-order result after onCreate, then unregisters itself. A
     * result of 1 posts InitServiceApiHolder; any other value, with -1 also covering a missing
     * extra, shows the launch tips dialog if onPause has not yet run, and a -1 carrying the retry
     * flag hands later results to runningOrderRetryReceiver. Other non-1 results post nothing
     * here.
     */
    private BroadcastReceiver runningOrderResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int result = intent.getIntExtra("param_running_order_result", -1);
                if (result != 1) {
                    if (isFirstRunPending) {
                        showTipsDialog(false);
                        isFirstRunPending = false;
                    }

                    if (result == -1
                            && intent.getBooleanExtra("param_running_order_result_retry", false)) {
                        // The retry receiver is registered for the same action before this
                        // receiver unregisters itself, so the action keeps a listener.
                        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(runningOrderRetryReceiver,
                                new IntentFilter("action_running_order_result"));
                        TraceRecorderWrapper.getInstance().record(false, false, "retry");
                    }
                } else {
                    initServiceApi();
                }
                // Unregistering inside onReceive makes this receiver one-shot; onDestroy
                // unregisters it again inside a try block.
                LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(runningOrderResultReceiver);
            }
        }
    };

    private void initServiceApi() {
        EventBus.getDefault().post(new InitServiceApiHolder());
    }

    /**
     * Keeps retrying while results stay -1 with the retry flag and RunningOrderChecker allows the
     * current retryCount; each retry is scheduled after AppInfoUtil's delay for that count, then
     * the count rises. Any other outcome reports the end with result, flag, count and scene,
     * resets the count, unregisters this receiver and posts InitServiceApiHolder.
     */
    private BroadcastReceiver runningOrderRetryReceiver = new BroadcastReceiver() {

        // Lives in the receiver instance, so a re-registration through
        // rebootRunningOrderRetryReceiver keeps its value; only the ending branch resets it to 0.
        private int retryCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int result = intent.getIntExtra("param_running_order_result", -1);
                boolean shouldRetry = intent.getBooleanExtra("param_running_order_result_retry", false);

                if (result == -1 && shouldRetry
                        && RunningOrderChecker.getInstance().shouldRetry(retryCount)) {
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TraceRecorderWrapper.getInstance().record(false, false, "retry");
                        }
                    }, AppInfoUtil.getRetryDelayMillis(retryCount));
                    retryCount++;
                } else {
                    AnalysisReporter2.getInstance().report(true, false, null, "retry_check_pending_o_end",
                            new ExtraParams2(String.valueOf(result), String.valueOf(shouldRetry), String.valueOf(retryCount),
                                    intent.getStringExtra("check_pending_order_scene")));
                    retryCount = 0;
                    LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(runningOrderRetryReceiver);
                    initServiceApi();
                }
            }
        }
    };

    /**
     * 上报通知渠道的开关状态
     */
    private void initNaviSdk() {
        // The stored track time is saved only after reporting, so an early return leaves it
        // untouched and the next call on a later day reports again.
        long nowTime = System.currentTimeMillis();
        if (TimeUtils.isSameDay(settings.getNotificationStatusTrackTime(), nowTime)) {
            // 一天打印一次
            return;
        }

        // On API 26 and above one event is tracked per channel, each counted enabled unless its
        // importance is IMPORTANCE_NONE, alongside the app-wide switch; an empty channel list
        // tracks nothing yet still saves the time. Below 26 a single event is tracked with null id
        // and name, importance -1 and the app-wide state in both flags.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channelList = nm.getNotificationChannels();
            boolean systemNotificationEnabled = nm.areNotificationsEnabled();
            for (NotificationChannel channel : channelList) {
                String channelId = channel.getId();
                String channelName = channel.getName() == null ? null : channel.getName().toString();
                int importance = channel.getImportance();
                boolean channelNotificationEnabled = importance != NotificationManager.IMPORTANCE_NONE;
                OmegaUtil.trackNotificationChannelStatus(channelId, channelName, importance, channelNotificationEnabled, systemNotificationEnabled);
            }
        } else {
            NotificationManagerCompat compat = NotificationManagerCompat.from(HomePageActivity.this);
            boolean enabled = compat.areNotificationsEnabled();
            OmegaUtil.trackNotificationChannelStatus(null, null, -1, enabled, enabled);
        }
        settings.setNotificationStatusTrackTime(nowTime);
    }

    /**
     * Only registers homeTipsReceiver for the close_home_tips and trigger_low_memory actions;
     * onDestroy unregisters it.
     */
    private void checkLoginState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_home_tips");
        intentFilter.addAction("trigger_low_memory");
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(homeTipsReceiver, intentFilter);
    }

    /**
     * observeForever ignores the lifecycle, so the observer stays attached until onDestroy removes
     * it, together with CancelOrderManager's registration.
     */
    private void checkTimeSkew() {
        CancelOrderManager.INSTANCE.registerEventBus();

        driverViewModel.getSceneLiveData().observeForever(sceneObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 4096 is handled, and the floating-window check runs one
        // second later whatever the result code is.
        if (requestCode == 4096) {
            ThreadUtil.postDelayed(() -> initMapRouter(), 1000);
        }
    }

    /**
     * Enables floating windows exactly when FloatingManager reports that they can be shown, and
     * tracks that outcome with this class's simple name.
     */
    private void initMapRouter() {
        boolean canSHow = FloatingManager.getInstance().canShowFloatingWindow();
        OmegaUtil.trackAuthSuccessClick(canSHow, getClass().getSimpleName());
        FloatingManager.getInstance().setFloatingEnabled(canSHow);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 客态场景处理，需要在syncConfigs之前，因为syncConfigs会将broad order session重置
        BroadOrderSession broadOrderSession = BroadOrderSession.getInstance();
        // A non-zero recover type is honoured only when the recreate experiment is hit and its
        // params hold 1 under allow_recover_type_ followed by the type; type 2 reads
        // allow_recover_type_2, and a missing key reads 0, so nothing is recovered.
        int recoverType = broadOrderSession.getRecoverType();
        if (recoverType != 0) {
            IExperiment experiment = ApolloSdk.getExperiment("global_driver_broad_order_recreate");
            if (experiment != null && experiment.isHit()) {
                String key = "allow_recover_type_" + recoverType;
                int isRecover = experiment.getParams().getInt(key, 0);
                if (isRecover == 1) {
                    // Activity重建，直接恢复
                    BroadOrder mBaseOrderModel = broadOrderSession.getRecoverOrder();
                    Bundle mOrderBundle = broadOrderSession.getRecoverBundle();
                    // When either the order or the bundle is missing, the recover state is left as
                    // it is and nothing is replayed. Otherwise the order is cached for later
                    // readers such as recreate, the recover state is cleared, and
                    // broad_order_rebuild is set before the bundle goes through handleIntent.
                    if (mBaseOrderModel != null && mOrderBundle != null) {
                        BroadOrderCache.setBaseOrderModel(mBaseOrderModel);
                        broadOrderSession.clearRecoverState();
                        mOrderBundle.putBoolean("broad_order_rebuild", true);
                        handleIntent(mOrderBundle);
                    }
                }
            }
        }

        syncConfigs();
        BroadOrderNotifier.getInstance().cancelBroadOrderNotification();

        // When DriverLogger reports scene two, its initialization waits for the first idle moment
        // on the main queue and then runs on ScheduleHelper, keeping it out of onResume itself.
        if (DriverLogger.getInstance().isSceneTwo()) {
            MessageQueue mainQueue = Looper.myQueue();
            mainQueue.addIdleHandler(() -> {
                applyTtsSwitch();
                return false;
            });
        }
    }

    /**
     * Always returns false; the idle handler in onResume ignores that value and returns false
     * itself, so it runs only once.
     */
    private boolean applyTtsSwitch() {
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DriverLogger.getInstance().init();
            }
        });
        return false;
    }

    /**
     * 延迟 5s 初始化 FusionEngine
     */
    private void initNavTracker() {
        // 5s以后再初始化
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // FusionEngine.lazyInit runs on whatever thread ThreadUtil uses for delayed tasks,
                // five seconds after onCreate scheduled it.
                FusionEngine.lazyInit();
            }
        }, 5 * 1000L);
    }

    /**
     * Unregisters before registering so the retry receiver is never held twice; unregistering a
     * receiver that LocalBroadcastManager does not hold is a no-op. Any RunningOrderEvent
     * therefore re-attaches a retry loop that had already ended.
     */
    @Subscribe
    public void rebootRunningOrderRetryReceiver(RunningOrderEvent runningOrderEvent) {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).unregisterReceiver(runningOrderRetryReceiver);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).registerReceiver(runningOrderRetryReceiver,
                new IntentFilter("action_running_order_result"));
    }

    /**
     * A null event is ignored. Example: events true, true, false do nothing, then show the home
     * tips dialog, then dismiss the ad banner if one was ever created, whether or not it is
     * showing.
     */
    @Subscribe
    public void showTipsFeeDialog(TipsFeeFlagHolder tipsFeeFlagHolder) {
        if (tipsFeeFlagHolder == null) {
            return;
        }
        if (tipsFeeFlagHolder.flag) {
            if (isFirstBannerEvent) {
                isFirstBannerEvent = false;
            } else {
                showTipsDialog(true);
                Log.d("testHome", "getBanner");
            }
        } else {
            if (adBannerDialog != null) {
                adBannerDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Subscribe
    public void onXLCarUpdate(NSetOnlineStatusResponse.UpgradeInfo upgradeInfo) {
        // Maps the upgrade info's activity id, image URL and redirect link onto a banner;
        // showAdBanner drops it while another banner is on screen.
        NBannerResponse bannerResponse = new NBannerResponse();
        bannerResponse.id = upgradeInfo.activityId;
        bannerResponse.pic_url = upgradeInfo.imgUrl;
        bannerResponse.to_page_link = upgradeInfo.redirectUrl;
        showAdBanner(bannerResponse);
    }

    @Subscribe
    public void showForbidDialog(NSetOnlineStatusResponse.OnlineDriverStatusInfo data) {
        // Shows the dialog only when this activity is the top activity; events that arrive while
        // another screen is on top are dropped, not queued.
        if (BaseRawActivity.getTopActivity() == null || BaseRawActivity.getTopActivity() != this) {
            return;
        }

        new ForbidDialog(this, data).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After the first pause, a late first running-order failure no longer shows the launch
        // tips dialog.
        isFirstRunPending = false;
    }

    /**
     * isHome selects the home variant, used by the tips-fee event, or the launch variant, used by
     * a failed running-order result; the returned shower replaces any earlier one in tipsDialog.
     */
    private void showTipsDialog(boolean isHome) {
        tipsDialog = isHome ? DialogUtils.showHome(this) : DialogUtils.showLaunch(this);
    }

    /**
     * Reuses one AdBannerDialog: a banner that arrives while it is showing is dropped; otherwise
     * the new banner and listeners replace the old ones before show. The listeners capture this
     * call's banner for routing and tracking.
     */
    private void showAdBanner(final NBannerResponse banner) {
        if (null == banner) {
            return;
        }

        if (null == adBannerDialog) {
            adBannerDialog = new AdBannerDialog(this);
        }

        if (adBannerDialog.isShowing() || (adBannerDialog != null && adBannerDialog.getDialog() != null && adBannerDialog.getDialog().isShowing())) {
            return;
        }

        adBannerDialog.setBanner(banner);
        adBannerDialog.setOnBannerClickListener(new AdBannerDialog.OnBannerClickListener() {
            @Override
            public void onBannerClick(int id) {
                // Opens the banner's link through DRouter and tracks the click before dismissing;
                // without the banner-fix switch the same dialog instance is reused for the next
                // banner.
                DRouter.build(banner.to_page_link).start(HomePageActivity.this);
                OmegaUtil.trackResourceClick(banner.logData);
                adBannerDialog.dismissAllowingStateLoss();
                if (ApolloSwitches.getInstance().isBannerFixEnabled()) {
                    adBannerDialog = null;
                }
            }
        })
                .setOnCloseListener(new AdBannerDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        OmegaUtil.trackResourceClose(banner.logData);
                        adBannerDialog.dismissAllowingStateLoss();
                        if (ApolloSwitches.getInstance().isBannerFixEnabled()) {
                            adBannerDialog = null;
                        }
                    }
                });

        // Any exception from show is printed and the show is then not tracked; the dialog instance
        // is kept for the next banner.
        try {
            adBannerDialog.show(getSupportFragmentManager(), "AdBannerDialog");
            OmegaUtil.trackResourceShow(banner.logData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFullscreen() {
        // True only while the order-serving scene is current.
        return driverViewModel.getCurrentScene() instanceof AppScene.OrderServingScene;
    }

    /**
     * 当前是否处于播单场景
     */
    @Override
    public boolean onDismiss() {
        return driverViewModel.getCurrentScene() instanceof AppScene.BroadOrderScene;
    }

    @Override
    public String getPageName() {
        // The page name follows the current scene, so it changes with every scene switch.
        return driverViewModel.getCurrentScene().getSceneName();
    }

    @Override
    public void onResult2(boolean isOrderServing) {
        // Forwards the serving flag only while the order-serving scene is current and the serving
        // fragment implements ServingStateListener; otherwise the callback is dropped.
        if (driverViewModel.getCurrentScene() instanceof AppScene.OrderServingScene) {
            Fragment fragment = FragmentLookupUtils.findOrderServingFragment(this);
            if (fragment instanceof ServingStateListener) {
                ((ServingStateListener) fragment).onServingChanged(isOrderServing);
            }
        }
    }

    /**
     * Back goes to the first handler that applies, in order: on the home scene with the panel
     * state on, HomePanelFlagHolder(false) is posted; then BackPressHandler; then the serving
     * fragment, which closes navigation or handles back itself. Only when none applies is the task
     * moved to the back.
     */
    @Override public void onBackPressed() {
        final AppScene appScene = driverViewModel.getCurrentScene();
        if (appScene instanceof AppScene.HomeScene) {
            HomePageViewModel viewModel = ViewModelProviders.of(this).get(HomePageViewModel.class);
            if (viewModel.getSceneState().getValue() instanceof HomePageViewModel.SceneState.SceneStateOn) {
                EventBus.getDefault().post(new HomePanelFlagHolder(false));
                return;
            }
        }

        if (BackPressHandler.dispatchBackPressed()) {
            return;
        }

        Fragment fragment = FragmentLookupUtils.findOrderServingFragment(this);
        if (fragment instanceof OrderServingFragmentGroup) {
            OrderServingFragmentGroup orderServingFragmentGroup = (OrderServingFragmentGroup) fragment;
            orderServingFragmentGroup.closeNaviAndQuit();
            return;
        } else if (fragment instanceof ServingFlutterFragment) {
            ((ServingFlutterFragment) fragment).onBackPressed();
            return;
        }

        // An exception from moveTaskToBack is swallowed so the exit check below still runs.
        try {
            DriverLogger.getInstance().logFile("HomePageActivity onBackPressed run moveTaskToBack");
            moveTaskToBack(true);
        } catch (Exception ignored) {
        }

        // The process exits only when the switch controller is disabled and no order is current;
        // otherwise the app just stays in the background.
        if (!shouldRunBackgroundTasks()) {
            return;
        }

        ThreadUtil.postDelayed(new Runnable() {
            public void run() {
                // RawActivity.exitApp runs 100 ms after the task was moved to the back.
                RawActivity.exitApp();
            }
        }, 100); // 这里延迟 100ms 再退出 app
    }

    @Override
    public boolean shouldRunBackgroundTasks() {
        // True only when SwitchController is disabled and OrderManager has no current order;
        // onBackPressed uses it to decide whether to exit.
        return !SwitchController.getInstance().isEnabled() && OrderManager.getInstance().getCurrentOrder() == null;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        FlowEngine.getInstance().postEvent("主动离开首页");
        DriverLogger.getInstance().logFile(this.logTag + "_onUserLeaveHint hashcode = " + this.hashCode());
        // Recycle type 2 marks a user leaving the home page; onConfigurationChanged uses 3.
        trackBroadOrderRecycled(2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DriverLogger.getInstance().logFile(this.logTag + "_onConfigurationChanged newConfig:" + newConfig);
        trackBroadOrderRecycled(3);
    }

    /**
     * Does nothing unless a broadcast-order session is active. The event adds
     * broad_order_from_background only when the session bundle exists and the order fields only
     * when there is a current order; the type and interval are also logged.
     */
    private void trackBroadOrderRecycled(int recycleType) {
        BroadOrderSession broadOrderSession = BroadOrderSession.getInstance();
        if (broadOrderSession.isActive()) {
            HashMap<String, Object> omegaMap = new HashMap<>();
            Bundle orderBundle = broadOrderSession.getOrderBundle();
            if (orderBundle != null) {
                boolean broadOrderFromBackground = orderBundle
                        .getBoolean("broad_order_from_background", false);
                omegaMap.put("broad_order_from_background", broadOrderFromBackground);
            }

            long timeInterval = System.currentTimeMillis() - broadOrderSession.getStartTimeMillis();
            omegaMap.put("time_interval", timeInterval);
            omegaMap.put("recycle_type", recycleType);

            BroadOrder order = broadOrderSession.getCurrentOrder();
            if (order != null) {
                omegaMap.put("oid", order.mOid);
                omegaMap.put("push_token", order.mPushToken);
                omegaMap.put("is_car_poll", order.mIsCarpoll);
            }

            OmegaSDKAdapter.trackEvent("ibt_driver_broad_order_recycled_sw", omegaMap);
            DriverLogger.getInstance().logAndTrack("ibt_driver_broad_order_recycled_sw, recycle_type: " + recycleType + ", timeInterval: " + timeInterval);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DriverLogger.getInstance().logFile(this.logTag + "_onSaveInstanceState hashcode = " + this.hashCode());
    }

    private BroadcastReceiver homeTipsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a blank action is ignored after the debug log.
            String action = intent == null ? null : intent.getAction();
            DriverLogger.getInstance().logDebug("MEMORYOPT :HomePageActvity onReceive->" + action);
            if (TextUtil.isBlank(action)) {
                return;
            }

            switch (action) {
                // 收到接收到系统的 onLowMemory 事件，主动触发内存释放
                case "trigger_low_memory": {
                    // Calls this activity's onLowMemory directly, running its memory-release path
                    // on demand.
                    onLowMemory();
                    break;
                }
                case "close_home_tips": {
                    // Posts the same InitServiceApiHolder event that the running-order receivers
                    // post once their checks end.
                    initServiceApi();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the broadcast session, EventBus, the three local receivers, the car-status
        // listeners, the map controller, CancelOrderManager's registration, the scene observer and
        // the application's view model, then flushes the analysis tracker.
        super.onDestroy();
        FlowEngine.getInstance().startFlow("首页被回收");
        BroadOrderSession.getInstance().release();
        EventBus.getDefault().unregister(this);
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(runningOrderResultReceiver);
            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(runningOrderRetryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(homeTipsReceiver);
        CarStatusManager.getInstance().clearListeners();
        HomePageController.release();
        if (tipsDialog != null) {
            // The shower's show() is its cancel: nothing of it shows after this.
            tipsDialog.show();
        }

        CancelOrderManager.INSTANCE.unregisterEventBus();
        driverViewModel.getSceneLiveData().removeObserver(sceneObserver);
        BaseApplication.clearAppViewModel();
        AnalysisTracker.getInstance().flush();
    }

    @Override public int getLayoutResId() {
        return R.layout.activity_main_singmap;
    }

    // 切换首页版本并重启应用
    @Subscribe
    public void switchHome(MenuState menuState) {
        // Any MenuState event toggles the home version, starts a fresh task from the launch intent
        // and ends the process with exit(0), so no lifecycle callback runs afterwards; the package
        // must have a launch intent for getComponent to be reached.
        HomeRevisionHelper.toggleHomeVersion();
        startActivity(Intent.makeRestartActivityTask(
                getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent()));
        Runtime.getRuntime().exit(0);
    }

    /**
     * Declared with a raw Observer, so onChanged receives Object and casts it; only AppScene
     * values must reach this LiveData.
     */
    private Observer<AppScene> sceneObserver = new Observer() {
        @Override public void onChanged(Object o) {
            handleScene((AppScene) o);
        }

        // Every change posts SceneHolder first. The home scene is added to its own container,
        // while broadcast-order and serving scenes replace the main container; only serving shows
        // the overlay. Any other scene is just logged and posted.
        public void handleScene(final AppScene appScene) {
            DriverLogger
                    .getInstance()
                    .logFile2("sceneObserver onChanged scene = " + appScene.getSceneName());

            EventBus.getDefault().post(new SceneHolder(appScene));
            if (appScene instanceof AppScene.HomeScene) {
                hideOverlay();
                FlowEngine.getInstance().startFlow("进入首页场景");
                routeToScene(appScene, "/main/homePage");
            } else if (appScene instanceof AppScene.BroadOrderScene) {
                hideOverlay();
                FlowEngine.getInstance().startFlow("进入播单场景");
                routeWithReplace(appScene, "/main/broadOrder");
            } else if (appScene instanceof AppScene.OrderServingScene) {
                showOverlay();
                FlowEngine.getInstance().startFlow("进入行程中场景");
                routeWithReplace(appScene, "/main/orderServing");
            }
        }
    };

    /**
     * DRouter:通过路由表跳转到Fragment
     */
    private void routeToScene(AppScene scene, String route) {
        // A scene without a bundle routes with an empty one. The home fragment is always added
        // under the fixed tag /main/homePage, the tag switchToBroadOrderScene checks to decide
        // whether to switch at once or on idle.
        final Bundle bundle = scene.getBundle() != null ? scene.getBundle() : new Bundle();
        DRouter.build(route)
                .putExtras(bundle)
                .start(this, new RouterCallback() {
                    @Override
                    public void onResult(Result routerResult) {
                        Fragment fragment = routerResult.f();
                        if (fragment != null) {
                            FragmentUtils.addFragmentSafely(fragment,
                                    HomePageActivity.this,
                                    R.id.main_page_fragment_layout_for_homepage, "/main/homePage");
                        }
                    }
                });
    }

    /**
     * Uses the route as the fragment tag and replaces whatever sits in main_page_fragment_layout,
     * so broadcast-order and serving fragments take turns there while the home fragment keeps its
     * own container; a null fragment from the router is only logged.
     */
    private void routeWithReplace(AppScene scene, String route) {
        final Bundle bundle = scene.getBundle() != null ? scene.getBundle() : new Bundle();
        DRouter.build(route)
                .putExtras(bundle)
                .start(this, new RouterCallback() {
                    @Override
                    public void onResult(Result routerResult) {
                        Fragment fragment = routerResult.f();
                        if (fragment != null) {
                            FragmentUtils.replaceFragmentSafely(fragment,
                                    HomePageActivity.this,
                                    R.id.main_page_fragment_layout, route);
                        } else {
                            DriverLogger
                                    .getInstance()
                                    .logFile2("HomePageActivity routeWithReplace  fragment is null " + scene.getSceneName());
                        }
                    }
                });
    }

    @Subscribe
    public void selectModeSinglenessCheck(CarStatusEvent selectModeChange) {
        // A null status clears the control-panel subtitle to an empty string.
        ControlPanelManager.Companion.getInstance().setSubtitle(selectModeChange.status == null ? "" : selectModeChange.status);
    }

    /**
     * Opens WithHoldingTaxDialog on the response's original page only when shouldShow is set, both
     * page fields are present and the activity is not yet destroyed, since the callback can arrive
     * after onDestroy. Errors are ignored.
     */
    private void initNetDetectExperiment() {
        BffCaller bffCaller = new BffCaller();
        bffCaller.callWithParams("driver/dGetWithHoldingTaxStatus", new ResponseListener<DGetWithHoldingTaxStatus>() {
            @Override public void onSuccess(String url, DGetWithHoldingTaxStatus data) {

                if (data != null && data.shouldShow && data.originalPage != null && data.pageData != null && !isDestroyed()) {
                    WithHoldingTaxDialog dialog = new WithHoldingTaxDialog(HomePageActivity.this, data.pageData);
                    dialog.showPage(data.originalPage);
                }
            }

            @Override public void onError(String url, NBaseResponse err) {

            }
        });
    }
}
