/*
 * Runs the home screen's control panel as the driver goes online and offline. Lifecycle callbacks
 * register event bus subscribers, local broadcast receivers, scheduling subscriptions and a
 * car-status listener, and onDestroy removes them. Car-status results, broadcasts and bus events
 * each become a state transition (IDLE, START_OFF or CONNECTING) on the shared
 * ControlPanelStateManager singleton. That singleton also holds the force-start flag, the pending
 * timer text and the pending start flag set here. The start button runs a chain of guards before
 * starting the driver session. Take-rate time segments become delayed runnables that turn a
 * pending flag on at a segment's start and off at its end.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingManager;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel.SchedulingInfo;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingData;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager;
import com.didi.sdk.tpush.client.PushConnectionManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.MsgBoxData;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.HomepageDrawerEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.base.holder.HomepageMenuEvent;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.base.holder.SearchingViewEvent;
import com.didiglobal.driver.base.holder.TakeRateTimeHolder;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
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
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2.DispatchStartOffManager;
import com.didiglobal.driver.home.component.message.model.BanInfo;
import com.didiglobal.driver.home.state.TripCenterEntranceState;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.main.screen.ScreenFlagHelper;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.nmodel.bffdata.DZeroTakeRateTime;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.order.OrderManager;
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
import com.garvidor.didi.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lifecycle-observing presenter over ControlPanelView. onCreate must run before onDestroy, because
 * the subscription handles that onDestroy disposes are set only in init.
 */
public class ControlPanelPresenter extends PresenterBase<ControlPanelView>
        implements DefaultLifecycleObserver {
    /**
     * Handles for the four scheduling subscriptions made in registerSchedulingCallbacks. They stay
     * null until init runs and are disposed together in onDestroy.
     */
    private Disposable heatMapInSituDisposable;
    private Disposable heatMapNotInSituDisposable;
    private Disposable buyoutInSituDisposable;
    private Disposable buyoutNotInSituDisposable;

    /**
     * Context from the constructor. It supplies strings, the local broadcast manager and dialogs,
     * and serves as the Activity for the permission dialog when it is one.
     */
    private Context context;

    /**
     * Latest heat map config from an index info event. The default config replaces it when the
     * event carries none or an invalid one.
     */
    private DIndexInfoData.HeatMapInfo heatMapInfo = null;

    /**
     * Red-dot flags merged across setNewFlag events; each index keeps the last value received for
     * it.
     */
    private IndexTripleHolder newFlagInfo = new IndexTripleHolder();

    public ControlPanelPresenter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * All registration happens here once per lifecycle creation. Within init, only the event bus
     * registration is guarded against repeating.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        init();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        ControlPanelStateManager.INSTANCE.getLazyInstance().resume();
        DispatchStartOffManager.getInstance().fetch();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        ControlPanelStateManager.INSTANCE.getLazyInstance().pause();
    }

    /**
     * Undoes init: bus, receivers, the four subscriptions and the car listener. It then resets the
     * shared state manager singleton, which is not owned by this presenter.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        unregisterReceivers();
        disposeSubscriptions();
        unregisterCarListener();
        ControlPanelStateManager.INSTANCE.getLazyInstance().reset();
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice. Controllers are handed the view before any receiver or listener can request a state
     * transition.
     */
    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ControlPanelStateManager.INSTANCE.getLazyInstance().registerControllers(view);
        registerReceivers();
        registerSchedulingCallbacks();
        registerCarListener();
        bindStartOnlineListener();
    }

    private void bindStartOnlineListener() {
        view.setOnStartOnlineListener(startOnlineClickListener);
    }

    /**
     * The same listener instance is removed in onDestroy, so the field must not be replaced in
     * between.
     */
    private void registerCarListener() {
        CarStatusManager.getInstance().addListener(carStateListener);
    }

    private void unregisterCarListener() {
        CarStatusManager.getInstance().removeListener(carStateListener);
    }

    /**
     * Shows the assistant guide, and does nothing once the view is null.
     */
    private void refreshOnlineStatus() {
        ControlPanelView panelView = view;
        if (panelView != null) {
            panelView.showAssistantGuide();
        }
    }

    /**
     * Reacts to start and stop results from CarStatusManager. A start result goes to
     * onEnabledChanged and is also saved as the sign flag. A stop result goes to onActiveChanged,
     * where success means going offline.
     */
    private SwitchControllerService.StateListener carStateListener =
            new CarStatusManager.OffStatusListener() {
                @Override
                public void onStartOffResult(boolean success,
                                             NBaseResponse response) {
                    onEnabledChanged(success);
                    DriverPreferences.getEditor().setSignFlag(success);
                    // The assistant guide appears only when the successful response is an
                    // NSetOnlineStatusResponse; other response types skip it.
                    if (success && response instanceof NSetOnlineStatusResponse) {
                        refreshOnlineStatus();
                    }
                }

                @Override
                public void onEndOffResult(boolean success,
                                           NBaseResponse response) {
                    onActiveChanged(success);
                }

                // True goes online and false drops the panel to IDLE. In both cases the dispatch
                // start-off data is fetched again.
                @Override
                public void onEnabledChanged(boolean newState) {
                    if (newState) {
                        goOnline();
                    } else {
                        ControlPanelStateManager.INSTANCE.getLazyInstance()
                                .transState(IStateController.State.IDLE);
                    }
                    DispatchStartOffManager.getInstance().fetch();
                }

                // Receives the stop result, so true leads to goOffline. On false the panel returns
                // to START_OFF when the push connection is up. Otherwise it shows the network
                // error text in CONNECTING state.
                @Override
                public void onActiveChanged(boolean newState) {
                    if (newState) {
                        goOffline();
                    } else if (PushConnectionManager.getInstance().isConnected()) {
                        ControlPanelStateManager.INSTANCE.getLazyInstance()
                                .transState(IStateController.State.START_OFF);
                    } else {
                        showConnectingText(context.getString(R.string.home_state_network_error));
                    }
                }
    };

    /**
     * Side effects in order: post the online event and update the notification, set location
     * frequency, start the tip and hot-area managers, choose the panel state by push connectivity,
     * then speak the reminder.
     */
    private void goOnline() {
        EventBus.getDefault().post(new OnlineStatusEvent(true));
        PushStatusNotifier.showOnlineState();
        // During an order-serving scene the update interval is left as it is and only a tracking
        // event is sent. In any other scene the location interval switches to NORMAL.
        if (BaseApplication.getAppViewModel().getSceneLiveData().getValue() instanceof AppScene.OrderServingScene) {
            OmegaSDKAdapter.trackEvent("tech_global_driver_locate_frequency_keep");
        } else {
            LocationProvider.getInstance().setUpdateInterval(
                    DIDILocationUpdateOption.IntervalMode.NORMAL);
        }
        NoOrderTipManager.getInstance().start();
        CheckInHotManager.getInstance().start();
        CheckInHotManager.getInstance().refresh();
        EventBridgeProxy.getInstance().dispatchCode(9999);
        // START_OFF needs a live push connection. Without one the panel waits in CONNECTING with
        // the network error text.
        if (PushConnectionManager.getInstance().isConnected()) {
            ControlPanelStateManager.INSTANCE.getLazyInstance()
                    .transState(IStateController.State.START_OFF);
        } else {
            showConnectingText(context.getString(R.string.home_state_network_error));
        }
        // In Australia only the local destination reminder is spoken. Elsewhere the message-box
        // TTS is requested first and the reminder follows.
        if (CountryUtils.isCountry("australia")) {
            String ttsStr = buildTtsReminder();
            TtsManager.speak(ttsStr);
        } else {
            playMsgBoxTts();
        }
    }

    /**
     * Requests a scene message and speaks its TTS text when present, then the destination
     * reminder. On error only the reminder is spoken, so the reminder plays on both paths.
     */
    private void playMsgBoxTts() {
        OrderCardClient orderCardClient = new OrderCardClient();
        orderCardClient.getSceneMsg(100, "", "-1",
                "", new ResponseListener<MsgBoxData>() {
            @Override
            public void onSuccess(String s, MsgBoxData msgBoxData) {
                if (msgBoxData != null && msgBoxData.data != null
                        && !TextUtils.isEmpty(msgBoxData.data.tts)) {
                    TtsManager.speakWithoutCallback(msgBoxData.data.tts);
                }

                String ttsStr = buildTtsReminder();
                TtsManager.speak(ttsStr);
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                String ttsStr = buildTtsReminder();
                TtsManager.speak(ttsStr);
            }
        });
    }

    /**
     * 根据清客设置构建语音
     * @return 清客设置对应的语音
     */
    private String buildTtsReminder() {
        // Stays empty unless a destination setting key exists. With one, isNearDestination picks
        // the near or far string, which is also shown as a long toast: info style when near,
        // confirm style otherwise.
        String tts = "";
        if (!TextUtil.isBlank(OrderSettingManager.Companion.getInstance().getAddressStorage().getSettingKey())) {
            if (isNearDestination()) {
                tts = TextUtil.getStringFrom(context, R.string.tts_dest_near_clear_reminder);
                ToastUtils.showInfoLong(tts);
            } else {
                tts = TextUtil.getStringFrom(context, R.string.tts_dest_clear_reminder);
                ToastUtils.showConfirmLong(tts);
            }
        }
        return tts;
    }

    /**
     * 是否靠近目的地
     * @return true 是；false 不是
     */
    private boolean isNearDestination() {
        double curLat = LocationProvider.getInstance().getLatitude();
        double curLon = LocationProvider.getInstance().getLongitude();
        double destLat = OrderSettingManager.Companion.getInstance().getAddressStorage().getLatitude();
        double destLon = OrderSettingManager.Companion.getInstance().getAddressStorage().getLongitude();
        // A distance of -1 marks an unknown distance, so an invalid current or destination
        // coordinate makes the result false. Example: a limit of 500 and a computed 320 gives
        // true. A distance of exactly 0 gives false, because the check needs a positive distance.
        double distance = -1;
        if (CoordinateUtils.isValidCoordinate(curLat, curLon)
                && CoordinateUtils.isValidCoordinate(destLat, destLon)) {
            // Both points are passed longitude first, then latitude.
            distance = DIDILocation.distanceBetween(curLon, curLat, destLon, destLat);
        }
        return distance > 0 && distance <= SessionStatsWrapper.getInstance().getPriority();
    }

    /**
     * Posts the offline event and releases the screen-on flag that startDriverSession set. The
     * bridge code and the BATTERY_SAVE interval apply only when no order is current, so an ongoing
     * order keeps its location interval. The panel always ends in IDLE.
     */
    public void goOffline() {
        EventBus.getDefault().post(new OnlineStatusEvent(false));
        ScreenFlagHelper.releaseScreenOn();
        PushStatusNotifier.showOnlineState();
        if (OrderManager.getInstance().getCurrentOrder() == null) {
            EventBridgeProxy.getInstance().dispatchCode(10000);
            LocationProvider.getInstance().setUpdateInterval(
                    DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        }
        NoOrderTipManager.getInstance().stop();
        CheckInHotManager.getInstance().stop();
        ControlPanelStateManager.INSTANCE.getLazyInstance()
                .transState(IStateController.State.IDLE);
    }

    /**
     * Tracks the end-car click; the loading text appears only when settings flag 1 is set. The
     * end-off retry broadcast also calls this directly with a fresh event.
     */
    @Subscribe
    public void stopWork(StopWorkEvent eventEndWork) {
        OmegaUtil.trackEndCarClick();
        if (SettingsProxy.getInstance().hasFlag(1)) {
            showLoading();
        }
    }

    /**
     * Returns when the view is gone. A hidden trip-center entry is INVISIBLE rather than GONE, so
     * it keeps its layout space.
     */
    @Subscribe
    public void refreshTripCenterEntrance(TripCenterEntranceState event) {
        if (view == null) {
            return;
        }
        view.setTripCenterVisibility(event.isShowEntrance() ? View.VISIBLE : View.INVISIBLE);
        view.setPickerSource(event.getEntranceInfo());
    }

    /**
     * Each guard below returns early, and the session starts only when all of them pass. The
     * guards are a repeated tap, the background-location dialog, the overlay permission guide and,
     * in Australia, the default-car reminder.
     */
    private View.OnClickListener startOnlineClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtil2.isDoubleClick()) {
                        return;
                    }
                    // A true result ends this click. The dialog's cancel callback clicks the start
                    // button again, which runs this whole chain once more.
                    if (checkPermissions()) {
                        return;
                    }
                    if (FloatingManager.shouldRequestOverlayPermission()) {
                        FloatingManager.getInstance().showOverlayPermissionGuide();
                        return;
                    }

                    if (CountryUtils.isCountry("australia")) {
                        // The storage name includes the login time, so the counters and timestamps
                        // start from zero for each login.
                        String storageName = "pref_swap_car_name" + SessionInfo.getInstance().getLoginTime();
                        Storage mStorage = Storage.create(storageName);
                        long changeTime = mStorage.getLong("change_car_time", 0L);
                        long startTime = mStorage.getLong("start_time", 0L);
                        int regCount = mStorage.getInt("reg_count", 0);
                        String carNo = mStorage.getString("def_car_no", "");
                        boolean needShowDialog = mStorage.getBoolean("show_dialog_mode", false);
                        int regLimitCount = getSwapCarDayLimit(changeTime, needShowDialog, regCount);
                        // The reminder needs a showing count below the limit, a non-blank default
                        // car number, and either no earlier showing or one more than 24 hours
                        // (86,400,000 ms) ago. Example: limit 3, reg_count 2, last shown 25 hours
                        // ago shows the dialog and stores reg_count 3. Later clicks then skip
                        // straight to startDriverSession.
                        if (regCount < regLimitCount && !TextUtil.isBlank(carNo)
                                && (startTime == 0 || TimeUtils.getNtpTimeMillis() - startTime > 24 * 60 * 60 * 1000L)) {
                            showChangeCarDialog(carNo);
                            // The count and time are stored right after showing, whatever the user
                            // answers, so dismissing the dialog still counts as one showing.
                            mStorage.putIntChained("reg_count", ++regCount).putLongChained("start_time", TimeUtils.getNtpTimeMillis()).apply((Storage.Callback) null);
                            return;
                        }
                    }

                    startDriverSession();
                }
    };

    /**
     * 启动司机服务
     */
    public void startDriverSession() {
        OmegaUtil.trackStartCarClick();
        showLoading();
        ScreenFlagHelper.keepScreenOn();
        PermissionDialogHelper.checkLocationPermission();
        SystemUtil2.toggleMobileData(
                DriverApplication.getInstance().getApplicationContext(), true);
        SwitchController.getInstance().reset();
    }

    /**
     * The stored context serves as the Activity when it is one; otherwise the top activity is
     * used. The confirm callback does nothing.
     */
    private boolean checkPermissions() {
        CommonBottomDialog.BottomDialogCallback callback = new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {
                view.clickStartButton();
            }
        };

        Context context = this.context;
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = RawActivity.getTopActivity();
        }
        return DriverPermissionManager.showBackgroundLocationDialog(
                activity, callback);
    }

    /**
     * Yes dismisses and starts the session. No dismisses, opens the personal page and, when a
     * vehicle URL is stored, opens a web view on it.
     */
    private void showChangeCarDialog(String carNo) {
        DialogManager mDialogManager = new DialogManager(context);
        DiDiDialog diDiDialog = mDialogManager.show(
                TextUtil.getStringFrom(DriverApplication.getInstance(),
                R.string.change_default_car_notify_msg), carNo, "Yes", "No", false, null,
                new DialogActionListener() {
            @Override
            public void onConfirm() {
                mDialogManager.dismiss();
                startDriverSession();
            }

            @Override
            public void onCancel() {
                mDialogManager.dismiss();
                DRouter.build("unidriver://personalPage").start();
                String myVehicleUrl = DriverInfoPreferences.getInstance().getString("driver_my_vehicle_url", "");
                if (!TextUtil.isBlank(myVehicleUrl)) {
                    WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), myVehicleUrl, false);
                }
            }
        });
        diDiDialog.setDescriptionColor(ResourcesHelper.getColor(DriverApplication.getInstance().getApplication(), R.color.black));
        // The styling below applies to the TextView that initViews returns: the custom font style
        // on GlobalTextView or a bold typeface otherwise, 20 sp text, and 5 dp padding on every
        // side.
        TextView descriptionView = diDiDialog.initViews();
        if (descriptionView instanceof GlobalTextView) {
            ((GlobalTextView) descriptionView).setFontStyle(32);
        } else {
            descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        descriptionView.setTextSize(20.0F);
        descriptionView.setPadding(ScreenUtils.dpToPx(5.0F), ScreenUtils.dpToPx(5.0F),
                ScreenUtils.dpToPx(5.0F), ScreenUtils.dpToPx(5.0F));
        descriptionView.setBackgroundResource(R.drawable.bg_change_car_dialog_txt);
    }

    /**
     * 帮工换车限制天数
     */
    private int getSwapCarDayLimit(long changedTime, boolean needShowDialog, int regCount) {
        // 换车超过30天且尚未提醒过，或处于强制弹窗模式
        if (((TimeUtils.getNtpTimeMillis() - changedTime > 30L * 24 * 60 * 60 * 1000) && regCount == 0)
                || needShowDialog) {
            // Short-limit branch: the limit is 1 unless the 30-day experiment is hit and supplies
            // "day". A stored changeTime of 0 makes the elapsed time exceed 30 days, so with
            // reg_count 0 this branch applies. The 30L keeps 2,592,000,000 ms in long arithmetic;
            // as an int it would overflow past 2,147,483,647.
            ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_swap_car_show_dialog_day_limit_30");
            if (experiment != null && experiment.isHit()) {
                return experiment.getParams().getValue("day", 1);
            }
            return 1;
        }
        // Otherwise the limit is 3, unless the other experiment is hit and supplies its own "day"
        // value.
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_swap_car_show_dialog_day_limit");
        if (experiment != null && experiment.isHit()) {
            return experiment.getParams().getValue("day", 3);
        }
        return 3;
    }

    /**
     * Subscribes to two scheduling sources, heat map and buyout. Each has a start stream and a
     * stop stream, both filtered by the same in-situ predicate. Start sets the shared
     * force-start-off flag and speaks the in-situ prompt; stop clears the flag. Both sources write
     * the one flag, so a stop from either clears it.
     */
    private void registerSchedulingCallbacks() {
        Function1<DriverSchedulingData, Boolean> heatMapInSituPredicate = new Function1<DriverSchedulingData, Boolean>() {
            @Override
            public Boolean invoke(DriverSchedulingData driverSchedulingData) {
                return isHeatMapInSitu(driverSchedulingData);
            }
        };
        heatMapInSituDisposable =
                DriverSchedulingManager.Companion.getInstance().subscribeScheduling(
                        heatMapInSituPredicate,
                new Consumer<DriverSchedulingData>() {
                    @Override
                    public void accept(DriverSchedulingData it) throws Exception {
                        onHeatMapInSitu(it);
                    }
                });
        heatMapNotInSituDisposable =
                DriverSchedulingManager.Companion.getInstance().subscribeStopScheduling(
                        heatMapInSituPredicate,
                new Consumer<DriverSchedulingData>() {
                    @Override
                    public void accept(DriverSchedulingData it) throws Exception {
                        onHeatMapNotInSitu(it);
                    }
                });
        Function1<SchedulingInfo, Boolean> buyInSituOutPredicate =
                new Function1<SchedulingInfo, Boolean>() {
            @Override
            public Boolean invoke(SchedulingInfo schedulingInfo) {
                return isBuyoutInSitu(schedulingInfo);
            }
        };
        buyoutInSituDisposable =
                BuyoutSchedulingManager.Companion.getInstance().subscribeScheduling(
                        buyInSituOutPredicate, new Consumer<SchedulingInfo>() {
            @Override
            public void accept(SchedulingInfo it) throws Exception {
                onBuyoutInSitu(it);
            }
        });
        buyoutNotInSituDisposable =
                BuyoutSchedulingManager.Companion.getInstance().subscribeStopScheduling(
                        buyInSituOutPredicate, new Consumer<SchedulingInfo>() {
            @Override
            public void accept(SchedulingInfo it) throws Exception {
                onBuyoutNotInSitu(it);
            }
        });
    }

    /**
     * In situ means recommendation type 1; the buyout predicate below uses the same rule.
     */
    private static Boolean isHeatMapInSitu(DriverSchedulingData data) {
        return data.getRecomType() == 1;
    }
    private void onHeatMapInSitu(DriverSchedulingData data) throws Exception {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setForceStartOff(true);
        TtsManager.speakWithoutCallback(
                context.getString(R.string.map_scheduling_in_situ_tts));
    }
    private static void onHeatMapNotInSitu(DriverSchedulingData data) throws Exception {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setForceStartOff(false);
    }
    private static Boolean isBuyoutInSitu(SchedulingInfo data) {
        return data.recomType == 1;
    }
    private void onBuyoutInSitu(SchedulingInfo data) throws Exception {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setForceStartOff(true);
        TtsManager.speakWithoutCallback(
                context.getString(R.string.map_scheduling_in_situ_tts));
    }
    private static void onBuyoutNotInSitu(SchedulingInfo data) throws Exception {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setForceStartOff(false);
    }

    /**
     * Relies on registerSchedulingCallbacks having run, since each handle is assigned only there.
     */
    private void disposeSubscriptions() {
        heatMapInSituDisposable.dispose();
        heatMapNotInSituDisposable.dispose();
        buyoutInSituDisposable.dispose();
        buyoutNotInSituDisposable.dispose();
    }

    /**
     * Listens only to local broadcasts through LocalBroadcastManager; actionReceiver handles each
     * action.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_START_CAR_REQUEST");
        intentFilter.addAction("action_car_status_off");
        intentFilter.addAction("action_link_state_online");
        intentFilter.addAction("action_link_state_offline");
        intentFilter.addAction("action_update_listen_btn_txt");
        intentFilter.addAction("ACTION_MODE_SET_BUTTON_STATE_CHANGE");
        intentFilter.addAction("action_start_off_from_retry");
        intentFilter.addAction("action_end_off_from_retry");
        LocalBroadcastManager.getInstance(context).registerReceiver(
                actionReceiver, intentFilter);
    }

    /**
     * Exceptions here are printed and swallowed, so onDestroy still goes on to dispose the
     * subscriptions and the car listener.
     */
    public void unregisterReceivers() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver actionReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored.
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Start requests and start retries both simulate a start-button click, so they
                // pass through the same guards as a real tap.
                case "ACTION_START_CAR_REQUEST":
                    view.clickStartButton();
                    break;
                case "action_car_status_off":
                    ControlPanelStateManager.INSTANCE.getLazyInstance()
                            .transState(IStateController.State.IDLE);
                    break;
                case "action_link_state_online":
                case "action_update_listen_btn_txt":
                    updateStateByCarStatus();
                    break;
                // Losing the link while the car is online shows the network error in CONNECTING.
                // When the car is offline the panel just goes IDLE.
                case "action_link_state_offline":
                    if (CarStatusManager2.getInstance().isOnline()) {
                        showConnectingText(
                                ControlPanelPresenter.this.context.getString(R.string.home_state_network_error));
                    } else {
                        ControlPanelStateManager.INSTANCE.getLazyInstance()
                                .transState(IStateController.State.IDLE);
                    }
                    break;
                // Accepted by the filter but has no effect here.
                case "ACTION_MODE_SET_BUTTON_STATE_CHANGE":
                    break;
                case "action_start_off_from_retry":
                    view.clickStartButton();
                    break;
                // An end retry reuses stopWork with a fresh event.
                case "action_end_off_from_retry":
                    stopWork(new StopWorkEvent());
                    break;
            }
        }
    };

    @Subscribe
    public void showSearchingView(SearchingViewEvent event) {
        updateStateByCarStatus();
    }

    /**
     * Hides the settings red dot once the state-detect guide no longer needs showing, that is,
     * when the switch is off or the guide was already shown.
     */
    @Subscribe
    public void onStatDetectGuideDismiss(PanelPlaceholder event) {
        if (!shouldShowStatDetectGuide()) {
            view.hideSettingRedDot();
        }
    }

    /**
     * Picks the state from CarStatusManager2 alone. Unlike goOnline, it does not check the push
     * connection before entering START_OFF.
     */
    private void updateStateByCarStatus() {
        if (CarStatusManager2.getInstance().isOnline()) {
            ControlPanelStateManager.INSTANCE.getLazyInstance()
                    .transState(IStateController.State.START_OFF);
        } else {
            ControlPanelStateManager.INSTANCE.getLazyInstance()
                    .transState(IStateController.State.IDLE);
        }
    }

    /**
     * Events without index info are ignored. Otherwise the mode-button visibility preference is
     * saved, and the heat map config is kept only when present and valid; the default is used
     * instead.
     */
    @Subscribe
    public void onDIndexInfoPost(IndexInfoHolder dIndexInfoHolder) {
        if (dIndexInfoHolder == null || dIndexInfoHolder.indexInfo == null) {
            return;
        }
        DriverPreferences.getEditor()
                .setControlPanelModeButtonVisible(dIndexInfoHolder.indexInfo.showSetListenModeButtonActive);
        DIndexInfoData.HeatMapInfo dHeatMapInfo = dIndexInfoHolder.indexInfo.heatMapInfo;
        if (dHeatMapInfo != null && dHeatMapInfo.isValidMapConfig()) {
            heatMapInfo = dHeatMapInfo;
        } else {
            heatMapInfo = DIndexInfoData.HeatMapInfo.getDefault();
        }
    }

    /**
     * -1 in the incoming holder means no value. Only the first index that is not -1, checked
     * first, second, third, is copied, so one event changes at most one flag. The dot shows if any
     * stored flag equals 1. Example: stored (0,1,0) and holder (-1,-1,0) store third=0, and the
     * dot stays on because second is 1.
     */
    @Subscribe
    public void setNewFlag(IndexTripleHolder holder) {
        if (holder.firstIndex != -1) {
            newFlagInfo.firstIndex = holder.firstIndex;
        } else if (holder.secondIndex != -1) {
            newFlagInfo.secondIndex = holder.secondIndex;
        } else if (holder.thirdIndex != -1) {
            newFlagInfo.thirdIndex = holder.thirdIndex;
        }
        view.setSettingRedDotVisible(
                newFlagInfo.secondIndex == 1 || newFlagInfo.firstIndex == 1 || newFlagInfo.thirdIndex == 1);
    }

    /**
     * The guide shows only when the optimized status-check switch is on and the guide has not been
     * shown yet.
     */
    private boolean shouldShowStatDetectGuide() {
        boolean isShown = DriverPreferences.getEditor().isDriverStateDetectGuideShown();
        return ApolloSwitches.getInstance().isStatusCheckOptimized() && !isShown;
    }

    /**
     * Take-rate tracking state: the segment list last scheduled, the segment whose runnables are
     * pending, and the last holder data, which resetTakeRateSegment uses to schedule again.
     */
    private ArrayList<DZeroTakeRateTime.TimeSegment> takeRateTimeSegs = null;
    private DZeroTakeRateTime.TimeSegment currentTimeSeg = null;
    private DZeroTakeRateTime takeRateTime = null;

    /**
     * Finds the first segment ending after now. It schedules only when no list is stored or the
     * list differs from the stored one, and that segment differs from the current one. Otherwise
     * the event changes nothing, including when no segment is still running.
     */
    @Subscribe
    public void onDZeroTakeRateTime(TakeRateTimeHolder holder) {
        if (holder == null || holder.takeRateTime == null) {
            return;
        }
        DZeroTakeRateTime takeRateTime = holder.takeRateTime;
        ArrayList<DZeroTakeRateTime.TimeSegment> timeSegs = takeRateTime.timesegs;
        long currentMills = TimeUtils.getNtpTimeMillis();
        // Formatting and parsing use one pattern and the default time zone, so segment strings and
        // the current time are compared on the same clock.
        SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DZeroTakeRateTime.TimeSegment validTimeSeg = findCurrentTimeSeg(
                Sdf.format(new Date(currentMills)),
                timeSegs);
        if (takeRateTimeSegs == null || !isSameTimeSegs(takeRateTimeSegs, timeSegs)) {
            if (validTimeSeg != null && !validTimeSeg.equals(currentTimeSeg)) {
                try {
                    Date startDate = Sdf.parse(validTimeSeg.start);
                    Date endDate = Sdf.parse(validTimeSeg.end);
                    long start = startDate.getTime();
                    long end = endDate.getTime();

                    // Switching from an earlier segment cancels that segment's pending runnables.
                    // If the new segment has already started, the pending flag is cleared first,
                    // and startSegmentRunnable sets it again when it runs.
                    if (currentTimeSeg != null && !validTimeSeg.equals(currentTimeSeg)) {
                        UiThreadHandler.removeCallbacks(startSegmentRunnable);
                        UiThreadHandler.removeCallbacks(endSegmentRunnable);
                        if (start <= currentMills) {
                            ControlPanelStateManager.INSTANCE.getLazyInstance().setPendingStartOfExec( false);
                        }
                    }

                    // Delays are measured from now. Example: now 09:30:00 with a segment of
                    // 10:00:00–12:00:00 gives 1,800,000 ms to start and 9,000,000 ms to end. A
                    // segment that has already started gets a start delay of zero or less.
                    UiThreadHandler.postDelayed(startSegmentRunnable, start - currentMills);
                    UiThreadHandler.postDelayed(endSegmentRunnable, end - currentMills);
                    currentTimeSeg = validTimeSeg;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both are stored after the try, including when parsing failed, so a later event
                // with an equal list is skipped until resetTakeRateSegment clears them.
                takeRateTimeSegs = timeSegs;
                this.takeRateTime = takeRateTime;
            }
        }
    }

    private Runnable startSegmentRunnable = new Runnable() {
        @Override
        public void run() {
            activateTakeRateSegment();
        }
    };

    /**
     * Runs at a segment's start and turns the pending flag on in the shared state manager.
     */
    private static void activateTakeRateSegment() {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setPendingStartOfExec(true);
    }

    private Runnable endSegmentRunnable = new Runnable() {
        @Override
        public void run() {
            resetTakeRateSegment();
        }
    };

    /**
     * Runs at a segment's end. It clears the flag and both tracking fields, so the null-list check
     * passes, then feeds the stored data back into onDZeroTakeRateTime. That schedules the next
     * segment still ending after the new current time.
     */
    private void resetTakeRateSegment() {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setPendingStartOfExec( false);
        currentTimeSeg = null;
        takeRateTimeSegs = null;
        if (takeRateTime != null && takeRateTime.timesegs != null) {
            onDZeroTakeRateTime(new TakeRateTimeHolder(takeRateTime));
        }
    }

    /**
     * The comparison depends on order and uses TimeSegment.equals, so the same segments in a
     * different order count as different.
     */
    private boolean isSameTimeSegs(ArrayList<DZeroTakeRateTime.TimeSegment> timeSegs1,
                                   ArrayList<DZeroTakeRateTime.TimeSegment> timeSegs2) {
        if (timeSegs1.size() != timeSegs2.size()) {
            return false;
        }
        for (int i = 0; i < timeSegs1.size(); i++){
            if (!timeSegs1.get(i).equals(timeSegs2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a null list, and also when every segment has ended or lacks a start or an
     * end.
     */
    private DZeroTakeRateTime.TimeSegment findCurrentTimeSeg(String currentTime,
                                                             ArrayList<DZeroTakeRateTime.TimeSegment> takeRateTimes) {
        if (takeRateTimes == null) {
            return null;
        }
        for (int i = 0; i < takeRateTimes.size(); i ++) {
            DZeroTakeRateTime.TimeSegment timeSeg = takeRateTimes.get(i);
            // Strings in the "yyyy-MM-dd HH:mm:ss" form sort lexicographically in time order, so
            // compareTo works as a time comparison. The first segment whose end is later than now
            // wins, so list order matters, and the chosen segment may not have started yet.
            if (timeSeg.start != null && timeSeg.end != null && timeSeg.end.compareTo(currentTime) > 0) {
                return timeSeg;
            }
        }
        return null;
    }

    private void showLoading() {
        CharSequence desc = context.getString(R.string.driver_sdk_loading);
        showConnectingText(desc);
    }

    /**
     * The text is set first, then CONNECTING is entered. Both the loading text and the network
     * error text go through here.
     */
    private void showConnectingText(CharSequence text) {
        ControlPanelStateManager.INSTANCE.getLazyInstance().setPendingTimerText(text);
        ControlPanelStateManager.INSTANCE.getLazyInstance()
                .transState(IStateController.State.CONNECTING);
    }

    /**
     * The ripple starts only when a drawer event with flag false arrives while the panel is in
     * START_OFF; other states leave it alone.
     */
    @Subscribe
    public void onReceiveHomepageDrawerAction(HomepageDrawerEvent event) {
        if (!event.flag
                && ControlPanelStateManager.INSTANCE.getLazyInstance().getCurrentState() == IStateController.State.START_OFF) {
            view.startRipple();
        }
    }

    /**
     * Counterpart of the drawer handler: a menu event with flag true stops the ripple, again only
     * in START_OFF.
     */
    @Subscribe
    public void onReceiveHomepageMenuAction(HomepageMenuEvent event) {
        if (event.flag && ControlPanelStateManager.INSTANCE.getLazyInstance().getCurrentState() == IStateController.State.START_OFF) {
            view.stopRipple();
        }
    }

    /**
     * Receives the same IndexInfoHolder events as onDIndexInfoPost. The panel is banned only when
     * banStatus equals 1; missing ban info or a null status both clear it.
     */
    @Subscribe
    public void setPanelBackGround(IndexInfoHolder indexInfoHolder) {
        BanInfo info = indexInfoHolder.indexInfo.banInfo;
        if (info == null) {
            view.setBannedStatus(false);
        } else {
            Integer state = info.getBanStatus();
            if (state != null) {
                view.setBannedStatus(state == 1);
            } else {
                view.setBannedStatus(false);
            }
        }
    }
}
