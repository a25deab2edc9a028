/*
 * Runs the home control panel's online and offline flow. It turns car-status callbacks, local
 * broadcasts and event-bus posts into states (IDLE, CONNECTING, START_OFF), titles and flags on
 * the shared ControlPanelManager singleton, and into calls on the view. The start-online click
 * passes a chain of gates before startWorkFlow runs. Going online or offline changes the location
 * update interval, starts or stops the tip managers and plays TTS reminders. Scheduling
 * subscriptions toggle start-off enablement, and zero-take-rate time segments are timed with
 * delayed runnables on the UI thread. initialize, reached from onRestoreState2, sets all of this
 * up, and onDestroy2 tears it down.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingManager;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingData;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.MsgBoxData;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.BoolIntHolder;
import com.didiglobal.driver.base.holder.GuideClosedEvent;
import com.didiglobal.driver.base.holder.HeatDispatchHintClosedEvent;
import com.didiglobal.driver.base.holder.HomepageDrawerEvent;
import com.didiglobal.driver.base.holder.HomepageMenuEvent;
import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.base.holder.SearchingViewEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.base.holder.TakeRateTimeHolder;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.sdk.push.PushStatusNotifier;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.permission.DriverPermissionManager;
import com.didiglobal.driver.core.support.util.PermissionDialogHelper;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.core.ui.dialog.DiDiDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.core.ui.dialog.DialogManager;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.manager.CheckInHotManager;
import com.didiglobal.driver.gsui.manager.NoOrderTipManager;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.main.screen.ScreenFlagHelper;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.nmodel.bffdata.DZeroTakeRateTime;
import com.didiglobal.driver.online.ComfortStartOffInfo;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ScreenUtils;

import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 控制面板Presenter
 */
public class ControlPanelPresenter extends BasePresenter<ControlPanelView> {

    /**
     * Four scheduling subscriptions, all created together in subscribeSchedulingEvents and
     * disposed together in disposeSchedulingSubscriptions. initialize treats a non-null
     * heatSchedulingDisposable as proof that all four exist.
     */
    private Disposable heatSchedulingDisposable, heatSchedulingStopDisposable,
            buyoutSchedulingDisposable, buyoutSchedulingStopDisposable;

    private DIndexInfoData.HeatMapInfo heatMapInfo = null;
    /**
     * True while the homepage drawer or menu is open; both event handlers below write it. While it
     * is true, onHide and onPause2 do not drive the manager's resume or pause.
     */
    private boolean drawerState = false;
    /**
     * Holds three indexes built up from IndexTripleHolder posts; each post changes at most one
     * slot, and the red dot reflects all three together.
     */
    private IndexTripleHolder newFlags = new IndexTripleHolder();

    /**
     * Registered with CarStatusManager in initialize and removed in onDestroy2. The start and end
     * results are routed into onEnabledChanged and onActiveChanged, so every panel change from
     * going online or offline happens in those two methods.
     */
    private SwitchControllerService.StateListener onlineStatusCallback = new CarStatusManager.OffStatusListener() {

        @Override
        public void onStartOffResult(boolean isSuccess, NBaseResponse response) {
            if (isSuccess && response instanceof NSetOnlineStatusResponse) {
                NSetOnlineStatusResponse res = (NSetOnlineStatusResponse) response;
                // With no selectMode in the response, the manager gets an empty
                // ComfortStartOffInfo instead of null, while the preference still stores the raw,
                // possibly null, value.
                if (res.selectMode == null) {
                    ControlPanelManager.Companion.getInstance().setOrderData(new ComfortStartOffInfo());
                } else {
                    ControlPanelManager.Companion.getInstance().setOrderData(res.selectMode);
                }
                DriverPreferences.getEditor().setComfortStartOffData(res.selectMode);
            }
            // Runs on failure as well, so a failed start drops the panel back to IDLE; the stored
            // online status mirrors the same success flag.
            onEnabledChanged(isSuccess);
            DriverPreferences.getEditor().setOnlineStatus(isSuccess);
        }

        @Override
        public void onEndOffResult(boolean isSuccess, NBaseResponse response) {
            // The argument is the success of ending work, so true means the driver has actually
            // gone offline.
            onActiveChanged(isSuccess);
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            if (enabled) {
                view.showGuide();
                ControlPanelPresenter.this.onDriverOnline();
            } else {
                ControlPanelManager.Companion.getInstance().setState(IStateController.State.IDLE);
            }
        }

        @Override
        public void onActiveChanged(boolean isOnline) {
            if (isOnline) {
                ControlPanelPresenter.this.onDriverOffline();
            } else {
                // A failed end-off leaves the driver working: START_OFF while the push channel is
                // connected, otherwise the network-error title with the CONNECTING state set by
                // setPanelText.
                if (PushClient.getInstance().isConnected()) {
                    ControlPanelManager.Companion.getInstance().setState(IStateController.State.START_OFF);
                } else {
                    setPanelText(context.getString(R.string.home_state_network_error));
                }
            }
        }
    };

    private Context context;

    /**
     * The context is kept for strings, broadcast registration and the permission dialog; it may
     * not be an Activity, which requestPermissionIfNeeded allows for.
     */
    public ControlPanelPresenter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onRestoreState2(Bundle savedInstanceState) {
        super.onRestoreState2(savedInstanceState);
        // All listeners, receivers and subscriptions are created here rather than in the
        // constructor, so none of them exist until state restore has run.
        initialize();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Skipped while the drawer or menu is open, so the manager is not toggled while the drawer
        // or menu covers the panel.
        if (!drawerState) {
            ControlPanelManager.Companion.getInstance().resume();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        if (!drawerState) {
            ControlPanelManager.Companion.getInstance().pause();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Undoes each step of initialize; the manager is reset last, after every source that could
        // still change its state has been removed.
        EventBus.getDefault().unregister(this);
        unregisterBroadcastReceivers();
        disposeSchedulingSubscriptions();
        unregisterOnlineCallback();
        ControlPanelManager.Companion.getInstance().reset();
    }

    private void initialize() {
        // Guarded because EventBus throws when the same subscriber registers twice, and initialize
        // can run on each restore.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ControlPanelManager.Companion.getInstance().initControllers(view);
        registerBroadcastReceivers();
        // Earlier subscriptions are disposed before new ones are made, so a repeated restore does
        // not leave old subscribers firing next to the new ones.
        if (heatSchedulingDisposable != null) {
            disposeSchedulingSubscriptions();
        }
        subscribeSchedulingEvents();
        registerOnlineCallback();
        bindListeners();
    }

    private void bindListeners() {
        this.view.setOnStartOnlineListener(startOnlineClickListener);
        this.view.setSettingButtonListener(this::onSettingButtonClick);
    }

    private void onSettingButtonClick(View view) {
        // Records whether the red dot was visible at the moment of the click. It then posts a
        // menu-open event, which this presenter also receives in onReceiveHomepageMenuAction and
        // which sets drawerState.
        OmegaUtil.trackSettingClick(this.view.isRedDotVisible());
        EventBus.getDefault().post(new HomepageMenuEvent(true));
    }

    private void registerOnlineCallback() {
        CarStatusManager.getInstance().addListener(onlineStatusCallback);
    }

    private void unregisterOnlineCallback() {
        CarStatusManager.getInstance().removeListener(onlineStatusCallback);
    }

    /**
     * Runs once going online has succeeded. It announces the status, adjusts location updates,
     * starts the tip managers, sets the panel state, and finally plays the spoken reminders.
     */
    private void onDriverOnline() {
        EventBus.getDefault().post(new OnlineStatusEvent(true));
        PushStatusNotifier.showOnlineState();
        // During an order-serving scene the location frequency is left as it is and only tracked;
        // otherwise it goes to NORMAL, the counterpart of BATTERY_SAVE in onDriverOffline.
        if (BaseApplication.getAppViewModel().getSceneLiveData().getValue() instanceof AppScene.OrderServingScene) {
            OmegaSDKAdapter.trackEvent("tech_global_driver_locate_frequency_keep");
        } else {
            LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        }
        NoOrderTipManager.getInstance().start();
        CheckInHotManager.getInstance().start();
        CheckInHotManager.getInstance().refresh();
        EventBridgeProxy.getInstance().dispatchCode(9999);
        if (PushClient.getInstance().isConnected()) {
            ControlPanelManager.Companion.getInstance().setState(IStateController.State.START_OFF);
        } else {
            setPanelText(context.getString(R.string.home_state_network_error));
        }

        // In Australia only the destination reminder is spoken; elsewhere a scene message is
        // fetched first, and the reminder is spoken after it.
        if (CountryUtils.isCountry("australia")) {
            TtsManager.speak(getDestReminder());
        } else {
            requestAndPlayMessageTts();
        }
    }

    private void requestAndPlayMessageTts() {
        // On success, a non-empty message TTS is spoken first without a callback and the
        // destination reminder follows; on error only the reminder is spoken. The reminder can be
        // an empty string.
        new OrderCardClient().getSceneMsg(100, "", "-1", "", new ResponseListener<MsgBoxData>() {
            @Override
            public void onSuccess(String s, MsgBoxData msgBoxData) {
                if (msgBoxData != null && msgBoxData.data != null && !TextUtils.isEmpty(msgBoxData.data.tts)) {
                    TtsManager.speakWithoutCallback(msgBoxData.data.tts);
                }
                TtsManager.speak(getDestReminder());
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                TtsManager.speak(getDestReminder());
            }
        });
    }

    /**
     * Returns "" when no destination setting key is stored. Otherwise it picks the near or
     * not-near text and also shows that text as a long toast, so each call has that visible side
     * effect.
     */
    private String getDestReminder() {
        String tts = "";
        if (!TextUtil.isBlank(OrderSettingManager.Companion.getInstance().getAddressStorage().getSettingKey())) {
            if (isNearDestination()) {
                tts = TextUtil.getStringFrom(context, R.string.tts_dest_near_clear_reminder);
                com.garvidor.didi.util.ToastUtils.showInfoLong(tts);
            } else {
                tts = TextUtil.getStringFrom(context, R.string.tts_dest_clear_reminder);
                com.garvidor.didi.util.ToastUtils.showConfirmLong(tts);
            }
        }
        return tts;
    }

    /**
     * 是否靠近目的地
     */
    private boolean isNearDestination() {
        double myLat = LocationProvider.getInstance().getLatitude();
        double myLng = LocationProvider.getInstance().getLongitude();
        double destLat = OrderSettingManager.Companion.getInstance().getAddressStorage().getLatitude();
        double destLng = OrderSettingManager.Companion.getInstance().getAddressStorage().getLongitude();
        double diffMeter = -1;
        // An invalid driver or destination coordinate counts as not near, so no distance is
        // computed.
        if (!CoordinateUtils.isValidCoordinate(myLat, myLng)
                || !CoordinateUtils.isValidCoordinate(destLat, destLng)) {
            return false;
        }
        // The arguments are given as longitude, then latitude, for each point.
        diffMeter = DIDILocation.distanceBetween(myLng, myLat, destLng, destLat);
        // Near means 0 < distance ≤ the threshold from SessionStatsWrapper.getPriority(). For
        // example, with a threshold of 500, a distance of 320 is near, 600 is not, and exactly 0
        // is not.
        return diffMeter > 0 && diffMeter <= SessionStatsWrapper.getInstance().getPriority();
    }

    /**
     * Public, and reached from onlineStatusCallback after a successful end-off. It releases the
     * screen-on flag that startWorkFlow set.
     */
    public void onDriverOffline() {
        EventBus.getDefault().post(new OnlineStatusEvent(false));
        ScreenFlagHelper.releaseScreenOn();
        PushStatusNotifier.showOnlineState();
        // Only with no current order does it dispatch the code and drop location to BATTERY_SAVE;
        // during an order the interval is left unchanged.
        if (OrderManager.getInstance().getCurrentOrder() == null) {
            EventBridgeProxy.getInstance().dispatchCode(10000);
            LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        }
        NoOrderTipManager.getInstance().stop();
        CheckInHotManager.getInstance().stop();
        ControlPanelManager.Companion.getInstance().setState(IStateController.State.IDLE);
    }

    @Subscribe
    public void stopWork(StopWorkEvent event) {
        OmegaUtil.trackEndCarClick();
        if (SettingsProxy.getInstance().hasFlag(1)) {
            resetPanelText();
        }
    }

    @Subscribe
    public void setNewFlag(IndexTripleHolder newFlagsVP) {
        // Only the first slot in the holder that is not -1 is applied; -1 means no change, so a
        // post with two set slots updates just one.
        if (newFlagsVP.firstIndex != -1) {
            this.newFlags.firstIndex = newFlagsVP.firstIndex;
        } else if (newFlagsVP.secondIndex != -1) {
            this.newFlags.secondIndex = newFlagsVP.secondIndex;
        } else if (newFlagsVP.thirdIndex != -1) {
            this.newFlags.thirdIndex = newFlagsVP.thirdIndex;
        }
        // The dot is shown while any slot equals 1. For example, after (-1,1,-1) secondIndex is 1
        // and the dot shows; a later (-1,0,-1) hides it unless another slot is 1.
        view.setRedDotVisible(newFlags.secondIndex == 1 || newFlags.firstIndex == 1 || newFlags.thirdIndex == 1);
    }

    private void subscribeSchedulingEvents() {
        {
            // Both managers are filtered to recomType 1. Start callbacks enable start-off and
            // speak the in-situ TTS; stop callbacks disable start-off.
            final Function1<DriverSchedulingData, Boolean> pred = data -> data.getRecomType() == 1;
            heatSchedulingDisposable = DriverSchedulingManager.Companion.getInstance().subscribeScheduling(pred, this::onHeatSchedulingInSitu);
            heatSchedulingStopDisposable = DriverSchedulingManager.Companion.getInstance().subscribeStopScheduling(pred, this::onHeatSchedulingStop);
        } {
            final Function1<BuyoutSchedulingModel.SchedulingInfo, Boolean> pred = data -> data.recomType == 1;
            buyoutSchedulingDisposable = BuyoutSchedulingManager.Companion.getInstance().subscribeScheduling(pred,
                    this::onBuyoutSchedulingInSitu);
            buyoutSchedulingStopDisposable = BuyoutSchedulingManager.Companion.getInstance().subscribeStopScheduling(pred,
                    this::onBuyoutSchedulingStop);
        }
    }

    /**
     * The heat and buyout pairs behave the same; only their input types differ.
     */
    private void onHeatSchedulingInSitu(DriverSchedulingData data) throws Exception {
        ControlPanelManager.Companion.getInstance().setStartOffEnable(true);
        TtsManager.speakWithoutCallback(context.getString(R.string.map_scheduling_in_situ_tts));
    }

    private void onHeatSchedulingStop(DriverSchedulingData data) throws Exception {
        ControlPanelManager.Companion.getInstance().setStartOffEnable(false);
    }

    private void onBuyoutSchedulingInSitu(BuyoutSchedulingModel.SchedulingInfo info) throws Exception {
        ControlPanelManager.Companion.getInstance().setStartOffEnable(true);
        TtsManager.speakWithoutCallback(context.getString(R.string.map_scheduling_in_situ_tts));
    }

    private void onBuyoutSchedulingStop(BuyoutSchedulingModel.SchedulingInfo info) throws Exception {
        ControlPanelManager.Companion.getInstance().setStartOffEnable(false);
    }

    /**
     * Expects all four subscriptions to exist, which holds after subscribeSchedulingEvents has
     * run.
     */
    private void disposeSchedulingSubscriptions() {
        heatSchedulingDisposable.dispose();
        heatSchedulingStopDisposable.dispose();
        buyoutSchedulingDisposable.dispose();
        buyoutSchedulingStopDisposable.dispose();
    }

    /**
     * A true result makes the start-online click stop. Uses the context when it is an Activity,
     * otherwise the running activity. Cancelling the dialog expands the panel; confirming does
     * nothing here.
     */
    private boolean requestPermissionIfNeeded() {
        Context ctx = context instanceof Activity ? context : RawActivity.getRunningActivity();
        return DriverPermissionManager.showBackgroundLocationDialog((Activity) ctx, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {
                view.performExpand();
            }
        });
    }

    /**
     * The gates run in order: ignore double clicks, the background-location dialog, the
     * overlay-permission guide, then in Australia the default-car dialog. Only if none of them
     * stops the flow does startWorkFlow run here.
     */
    private View.OnClickListener startOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemUtil2.isDoubleClick()) {
                return;
            }
            if (requestPermissionIfNeeded()) {
                return;
            }

            if (FloatingManager.shouldRequestOverlayPermission()) {
                // 权限引导
                FloatingManager.getInstance().showOverlayPermissionGuide();
                return;
            }
            boolean interceptFlow = false;
            if (CountryUtils.isCountry("australia")) {
                // The storage name includes the login time, so these counters start fresh for each
                // login session.
                Storage storage = Storage.create("pref_swap_car_name"
                        + SessionInfo.getInstance().getLoginTime());

                long changeCarTime = storage.getLong("change_car_time", 0);
                long showTimestamp = storage.getLong("start_time", 0);
                int count = storage.getInt("reg_count", 0);
                String defaultCarInfo = storage.getString("def_car_no", "");
                // The dialog shows when count is below the limit, the default car text is not
                // blank, and it has never been shown or was last shown more than 24 hours ago. For
                // example, with limit 3, count 2 and the last show 25 hours ago, it shows and
                // count becomes 3; it cannot show again in this session.
                boolean showDialog = storage.getBoolean("show_dialog_mode", false);

                // 一天一次提示
                if (count < getSwapCarDialogLimit(changeCarTime, showDialog, count)
                        && !TextUtil.isBlank(defaultCarInfo)
                        && (showTimestamp == 0 || TimeUtils.getNtpTimeMillis() - showTimestamp > 24 * 60 * 60 * 1000)) {
                    // When the dialog shows, starting work waits for its Yes button, which calls
                    // startWorkFlow.
                    interceptFlow = true;
                    showChangeDefaultCarDialog(defaultCarInfo);
                    count++;

                    // The incremented count and the current NTP time are saved after the dialog is
                    // shown, which drives the per-day and per-session limits above.
                    storage.putIntChained("reg_count", count)
                            .putLongChained("start_time", TimeUtils.getNtpTimeMillis())
                            .apply(null);
                }
            }
            if (!interceptFlow) {
                startWorkFlow();
            }
        }
    };

    /**
     * Without loaded order settings it shows a toast, refreshes them and returns, so the driver
     * has to tap again. Otherwise it clears the title into CONNECTING, keeps the screen on, checks
     * location permission, turns on mobile data and resets SwitchController.
     */
    public void startWorkFlow() {
        OrderSettingManager orderSettingManager = OrderSettingManager.Companion.getInstance();
        if (orderSettingManager.getOrderSetting() == null) {
            ToastUtils.showLongResToast(R.string.config_fail_toast);
            orderSettingManager.refresh();
            return;
        }
        OmegaUtil.trackStartCarClick();
        resetPanelText();
        ScreenFlagHelper.keepScreenOn();
        PermissionDialogHelper.checkLocationPermission();
        SystemUtil2.toggleMobileData(DriverApplication.getInstance().getApplicationContext(), true);
        SwitchController.getInstance().reset();
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored.
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Both actions recompute the state from CarStatusManager2: START_OFF when online,
                // otherwise IDLE.
                case "action_link_state_online":
                case "action_update_listen_btn_txt":
                    refreshStateFromCarStatus();
                    break;

                case "ACTION_START_CAR_REQUEST":
                    view.performExpand();
                    break;

                case "action_car_status_off":
                    ControlPanelManager.Companion.getInstance().setState(IStateController.State.IDLE);
                    break;

                case "action_link_state_offline":
                    // Losing the link while the car is still online shows the network error;
                    // otherwise the panel goes to IDLE.
                    if (CarStatusManager2.getInstance().isOnline()) {
                        setPanelText(ControlPanelPresenter.this.context.getString(R.string.home_state_network_error));
                    } else {
                        ControlPanelManager.Companion.getInstance().setState(IStateController.State.IDLE);
                    }
                    break;

                case "action_start_off_from_retry":
                    view.performExpand();
                    break;

                case "action_end_off_from_retry":
                    // Calls the handler directly with a new event instead of posting it, so other
                    // EventBus subscribers are not notified.
                    stopWork(new StopWorkEvent());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * State for zero-take-rate timing: the last accepted segment list, the segment whose timers
     * are pending, and the source data that onSegmentEnd uses to schedule the next segment.
     */
    private ArrayList<DZeroTakeRateTime.TimeSegment> timeSegments = null;
    private DZeroTakeRateTime.TimeSegment currentTimeSegment = null;
    private DZeroTakeRateTime takeRateTime = null;

    /**
     * Used both to format now and to parse segment bounds; SimpleDateFormat uses the device's
     * default time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Both runnables are held in fields so that removeCallbacks can cancel the same instances that
     * were posted; onSegmentStart needs no instance state, so a static reference works.
     */
    private Runnable segmentStartRunnable = ControlPanelPresenter::onSegmentStart;

    private Runnable segmentEndRunnable = this::onSegmentEnd;

    /**
     * Yes dismisses the dialog and continues to startWorkFlow. No dismisses it, opens the personal
     * page, and also opens the vehicle URL from preferences when one is stored.
     */
    private void showChangeDefaultCarDialog(String defaultCarInfo) {
        DialogManager dialogManager = new DialogManager(context);
        DiDiDialog dialog = dialogManager.show(
                TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.change_default_car_notify_msg),
                defaultCarInfo,
                "Yes", "No",
                false, null, new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        dialogManager.dismiss();
                        startWorkFlow();
                    }

                    @Override
                    public void onCancel() {
                        dialogManager.dismiss();
                        DRouter.build("unidriver://personalPage").start();
                        String tschPage = DriverInfoPreferences.getInstance()
                                .getString("driver_my_vehicle_url", "");
                        if (!TextUtil.isBlank(tschPage)) {
                            WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), tschPage, false);
                        }
                    }
                });
        dialog.setDescriptionColor(ResourcesHelper.getColor(DriverApplication.getInstance().getApplication(), R.color.black));
        // The text view returned by initViews is restyled: bold through the font style or the
        // default bold typeface, size 20, 5dp padding and a custom background.
        TextView tv = dialog.initViews();

        if (tv instanceof GlobalTextView) {
            ((GlobalTextView) tv).setFontStyle(32);
        } else {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tv.setTextSize(20);
        tv.setPadding(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5));
        tv.setBackgroundResource(R.drawable.bg_change_car_dialog_txt);
    }

    /**
     * Returns how many times the default-car dialog may show per login session. The experiment
     * parameter is used when the experiment exists and is enabled; otherwise the fallback applies.
     */
    private int getSwapCarDialogLimit(long changeCarTime, boolean showDialog, int count) {
        int result = 3;
        long currTimestamp = TimeUtils.getNtpTimeMillis();
        // The 30L keeps this in long arithmetic, since 30×24×60×60×1000 = 2,592,000,000 exceeds
        // the int maximum of 2,147,483,647. For example, a car changed 40 days ago with count 0
        // takes this branch, giving 1 when the experiment is off; otherwise the fallback is 3.
        if ((currTimestamp - changeCarTime > 30L * 24 * 60 * 60 * 1000 && count == 0)
                || showDialog) {
            ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_swap_car_show_dialog_day_limit_30");
            result = experiment != null && experiment.isEnabled()
                    ? experiment.getParams().getValue("day", 1) : 1;

        } else {
            ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_swap_car_show_dialog_day_limit");
            result = experiment != null && experiment.isEnabled()
                    ? experiment.getParams().getValue("day", 3) : 3;
        }
        return result;
    }

    /**
     * 注册消息
     */
    public void registerBroadcastReceivers() {
        // The actions the receiver's switch handles are registered here; any other registered
        // action falls to its default case.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_START_CAR_REQUEST");
        filter.addAction("action_car_status_off");
        filter.addAction("action_link_state_online");
        filter.addAction("action_link_state_offline");
        filter.addAction("action_update_listen_btn_txt");
        filter.addAction("ACTION_MODE_SET_BUTTON_STATE_CHANGE");
        filter.addAction("action_start_off_from_retry");
        filter.addAction("action_end_off_from_retry");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, filter);
    }

    public void unregisterBroadcastReceivers() {
        // An unregister failure is printed rather than thrown, so the other teardown steps in
        // onDestroy2 still run.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void showSearchingView(SearchingViewEvent event) {
        refreshStateFromCarStatus();
    }

    @Subscribe
    public void onStatDetectGuideDismiss(ControlPanelPlaceholder event) {
        if (!isGuideNeeded()) {
            view.hideRedDot();
        }
    }

    private void refreshStateFromCarStatus() {
        if (CarStatusManager2.getInstance().isOnline()) {
            ControlPanelManager.Companion.getInstance().setState(IStateController.State.START_OFF);
        } else {
            ControlPanelManager.Companion.getInstance().setState(IStateController.State.IDLE);
        }
    }

    @Subscribe
    public void onDIndexInfoPost(IndexInfoHolder holder) {
        // Ignores posts without index info. The nav flag is stored as a boolean from the value 1,
        // and the heat map config falls back to the default when it is missing or invalid.
        if (holder == null || holder.indexInfo == null) {
            return;
        }

        DriverPreferences.getEditor().setNavOn(holder.indexInfo.showSetListenModeButtonActive == 1);

        if (holder.indexInfo.heatMapInfo != null && holder.indexInfo.heatMapInfo.isValidMapConfig()) {
            heatMapInfo = holder.indexInfo.heatMapInfo;
        } else {
            heatMapInfo = DIndexInfoData.HeatMapInfo.getDefault();
        }
    }

    private boolean isGuideNeeded() {
        // The guide is needed only when the optimized status-check switch is on and the guide has
        // not been shown yet.
        boolean isGuideShown = DriverPreferences.getEditor().isDriverStateDetectGuideShown();
        return ApolloSwitches.getInstance().isStatusCheckOptimized() && !isGuideShown;
    }

    @Subscribe
    public void onDZeroTakeRateTime(TakeRateTimeHolder holder) {
        if (holder == null || holder.takeRateTime == null) {
            return;
        }
        final DZeroTakeRateTime takeRateTime = holder.takeRateTime;
        final ArrayList<DZeroTakeRateTime.TimeSegment> timeSegments = takeRateTime.timesegs;
        long currentTime = TimeUtils.getNtpTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String date = sdf.format(new Date(currentTime));
        // The current segment is the first one whose end is after now, as findCurrentSegment
        // explains.
        DZeroTakeRateTime.TimeSegment currentTimeSegment = findCurrentSegment(date, timeSegments);
        // Rescheduling happens only when no list is held or the list differs, and the found
        // segment also differs from the held one. Reposting the same list therefore changes
        // nothing.
        if ((this.timeSegments == null || !isSameSegments(this.timeSegments, timeSegments))
                && currentTimeSegment != null && !currentTimeSegment.equals(this.currentTimeSegment)) {
            try {
                Date startTime = sdf.parse(currentTimeSegment.start);
                Date endTime = sdf.parse(currentTimeSegment.end);
                long st = startTime.getTime();
                long et = endTime.getTime();
                // When a different segment replaces a held one, pending timers are cancelled. If
                // the new segment has already started, the flag is cleared first.
                if (this.currentTimeSegment != null && !currentTimeSegment.equals(this.currentTimeSegment)) {
                    UiThreadHandler.removeCallbacks(segmentStartRunnable);
                    UiThreadHandler.removeCallbacks(segmentEndRunnable);
                    if (st <= currentTime) {
                        ControlPanelManager.Companion.getInstance().setFlag(false);
                    }
                }
                // Delays are measured from now. For example, at 10:00 with segment 09:00–12:00 the
                // start delay is −3,600,000 ms and the end delay is 7,200,000 ms.
                UiThreadHandler.postDelayed(st - currentTime, segmentStartRunnable);
                UiThreadHandler.postDelayed(et - currentTime, segmentEndRunnable);
                this.currentTimeSegment = currentTimeSegment;

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The list and source are stored even when parsing failed. In that case
            // currentTimeSegment keeps its old value and no timers are posted.
            this.timeSegments = timeSegments;
            this.takeRateTime = takeRateTime;

        }
    }

    private static void onSegmentStart() {
        ControlPanelManager.Companion.getInstance().setFlag(true);
    }

    /**
     * Clears the flag and the held state, then reprocesses the stored source. Because timeSegments
     * is now null, the list check passes and the next segment gets scheduled.
     */
    private void onSegmentEnd() {
        ControlPanelManager.Companion.getInstance().setFlag(false);
        currentTimeSegment = null;
        timeSegments = null;
        if (takeRateTime != null && takeRateTime.timesegs != null) {
            onDZeroTakeRateTime(new TakeRateTimeHolder(takeRateTime));
        }
    }

    private boolean isSameSegments(ArrayList<DZeroTakeRateTime.TimeSegment> timeSegments1,
                                   ArrayList<DZeroTakeRateTime.TimeSegment> timeSegments2) {
        // The comparison checks each element in order; a null second list counts as different. The
        // caller only calls this with a non-null first list.
        if (timeSegments2 == null || timeSegments1.size() != timeSegments2.size()) {
            return false;
        }
        for (int i = 0; i < timeSegments1.size(); i++) {
            if (!timeSegments1.get(i).equals(timeSegments2.get(i))) {
                return false;
            }
        }
        return true;
    }

    private DZeroTakeRateTime.TimeSegment findCurrentSegment(String currentTime, ArrayList<DZeroTakeRateTime.TimeSegment> timeSegments) {
        DZeroTakeRateTime.TimeSegment currentTimeSegment = null;
        if (timeSegments != null) {
            for (int i = 0; i < timeSegments.size(); i++) {
                DZeroTakeRateTime.TimeSegment segment = timeSegments.get(i);
                if (segment.start == null || segment.end == null) {
                    continue;
                }
                // The lexical compare is a time compare only because DATE_FORMAT is fixed-width
                // and zero-padded, so string order equals chronological order. The first segment
                // whose end is later than now wins, even if it has not started, so this relies on
                // the list being in time order.
                if (segment.end.compareTo(currentTime) > 0) {
                    currentTimeSegment = segment;
                    break;
                }
            }
        }

        return currentTimeSegment;
    }

    private void resetPanelText() {
        setPanelText("");
    }

    /**
     * Every title change also puts the panel into CONNECTING; resetPanelText clears the title with
     * the same state.
     */
    private void setPanelText(CharSequence text) {
        ControlPanelManager.Companion.getInstance().setTitle(text);
        ControlPanelManager.Companion.getInstance().setState(IStateController.State.CONNECTING);
    }

    @Subscribe
    public void onReceiveGuideClosed(GuideClosedEvent event) {
        // The two guide-closed events each show a different guide string on the view.
        view.showGuideText(context.getString(R.string.GDriver_optimize_Click_Expand_Cckh));
    }

    @Subscribe
    public void onReceiveHeatDispatchHintClosed(HeatDispatchHintClosedEvent event) {
        view.showGuideText(context.getString(R.string.GDriver_Heat_Map_Phase_offinfocards));
    }

    @Subscribe
    public void onReceiveBottomSheetCollapsedAction(BoolIntHolder holder) {
        // The holder's enabled flag becomes the view's collapse state.
        view.setCollapseState(holder.enabled);
    }

    @Subscribe
    public void onReceiveHomepageDrawerAction(HomepageDrawerEvent event) {
        // The drawer and menu events share drawerState. Closing the drawer in START_OFF shows the
        // ripple, while opening the menu in START_OFF hides it.
        drawerState = event.flag;
        view.setDrawerState(drawerState);

        if (!event.flag && ControlPanelManager.Companion.getInstance().getState() == IStateController.State.START_OFF) {
            view.showRipple();
        }
    }

    @Subscribe
    public void onReceiveHomepageMenuAction(HomepageMenuEvent event) {
        drawerState = event.flag;
        view.setDrawerState(drawerState);

        if (event.flag && ControlPanelManager.Companion.getInstance().getState() == IStateController.State.START_OFF) {
            view.hideRipple();
        }
    }

    @Subscribe
    public void setPanelBackGround(IndexInfoHolder holder) {
        // With no status info the view gets kind 0 and color −1.
        if (holder.indexInfo.mDriverStatusInfo == null) {
            view.updateState(0, -1);
            return;
        }

        if (holder.indexInfo.mDriverStatusInfo.conectarStatus > 0) {
            int color = 0;
            try {
                // A bgColor that fails to parse leaves the color at 0; for example, "#FF0000"
                // parses to 0xFFFF0000.
                color = Color.parseColor(holder.indexInfo.mDriverStatusInfo.bgColor);
            } catch (Exception ignored) {
            }

            // Only conectarStatus 1 and 2 update the view; other positive values leave it
            // unchanged.
            if (holder.indexInfo.mDriverStatusInfo.conectarStatus == 1) {
                view.updateState(1, color);
            } else if (holder.indexInfo.mDriverStatusInfo.conectarStatus == 2) {
                view.updateState(2, color);
            }
        } else {
            // Without a connect status, color 1 maps to kind 2 and any other value maps to kind 1,
            // both with color −1.
            if (holder.indexInfo.mDriverStatusInfo.color == 1) {
                view.updateState(2, -1);
            } else {
                view.updateState(1, -1);
            }
        }
    }
}
