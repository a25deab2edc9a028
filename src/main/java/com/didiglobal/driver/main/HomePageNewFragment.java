/*
 * Hosts the new home page by giving both its view and its behaviour to a HomeMainFactory
 * component, whose LifecycleRegistry the fragment drives by hand from its own callbacks, with
 * hidden and shown mapped to pause and resume. onCreate registers with EventBus and
 * AppStatusMonitor, queues an idle-time load of car status and order settings, and schedules a
 * startup step one second later; onDestroy undoes both registrations. BFF requests are gathered
 * from the component and sent on each visible resume or on a HomeBffRequestEvent. Settings events
 * are turned into menu state and stay-region permission, which are posted back on the EventBus.
 */
package com.didiglobal.driver.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.event.HomeBffRequestEvent;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.component.stayingarea.StayingAreaManager;
import com.didiglobal.driver.core.app.base.AppStatusMonitor;
import com.didiglobal.driver.core.support.router.WebJumpRedirector;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2.DispatchStartOffManager;
import com.didiglobal.driver.home.state.MenuState2;
import com.didiglobal.driver.home.state.SettingHolder;
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.performance.startup.StartupTracker2;
import com.didiglobal.service_api.bridge.TraceRecorderWrapper;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageNewFragment extends Fragment implements AppStatusMonitor.AppStatListener {

    /**
     * Stays false until the first visible onResume has called refreshBff, so the first refresh, or
     * any event-driven one before it, passes false and every later one passes true.
     */
    private boolean mHasOnResumed;

    /**
     * Handed to homeComponent in onCreate; because events are pushed by hand, its state follows
     * visibility, not just the fragment's own lifecycle.
     */
    private LifecycleRegistry lifecycleRegistry;

    /**
     * Created in onCreate; onCreateView and refreshBffWithTag rely on onCreate having run first.
     */
    private HomeMainFactory homeComponent;

    /**
     * Bound to the looper of the thread that constructs the fragment; only used for the delayed
     * initStartup.
     */
    private Handler mHandler = new Handler();

    /**
     * True until initStartup runs about a second after onCreate; while true, onResume skips the
     * home_resume trace.
     */
    private boolean startUpStage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The registry is moved to CREATED before the component attaches, so observers added
        // during attach start from that state.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        homeComponent = new HomeMainFactory();
        homeComponent.attach(getContext(), lifecycleRegistry);

        scheduleIdleInit();

        // Runs 1000 ms after onCreate and is what clears startUpStage.
        mHandler.postDelayed(this::initStartup, 1000);

        // Removed again in onDestroy.
        AppStatusMonitor.getInstance().addListener(this);
    }

    /**
     * Runs once, after a delay: it syncs the floating controller, reports overlay permission,
     * records the home_create trace, refreshes the web jump config and only then ends the startup
     * stage.
     */
    private void initStartup() {
        FloatingManager.getInstance().getController().syncState();

        boolean marshmallowOrLater = DriverFloatViewManager.isMarshmallowOrLater();
        // Overlay permission is only queried on Marshmallow or later; before that it stays false,
        // and both flags are tracked so the cases stay distinct, e.g. pre-Marshmallow reports
        // (false, false, floating-enabled).
        boolean hasOverlayPermission = false;
        if (marshmallowOrLater) {
            hasOverlayPermission = DriverFloatViewManager.hasOverlayPermission(
                    DriverApplication.getInstance().getApplicationContext());
        }
        OmegaUtil.trackFloatWindowAllow(marshmallowOrLater, hasOverlayPermission, FloatingManager.getInstance().isFloatingEnabled());

        TraceRecorderWrapper.getInstance().record(false, true, "home_create");
        WebJumpRedirector.Companion.getInstance().refreshConfig();
        startUpStage = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The component's view is the whole root; nothing is inflated here.
        View rootView = (View) homeComponent.getView();
        HomeOmegaUtil.trackHomeViewTime(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When resumed while hidden, the registry is left paused; onHiddenChanged(false) later
        // sends ON_RESUME, though without a BFF refresh.
        if (isHidden()) {
            return;
        }

        OmegaUtil.trackLastOnlineTime(DriverPreferences.getInstance().getLastOnlineTime());
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        // The refresh comes before the flag is set, so the first visible resume sends false and
        // later ones send true.
        refreshBff(mHasOnResumed);
        mHasOnResumed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A light status bar is requested only outside night mode.
            StatusBarUtils.setLightStatusBar(getActivity(), !NightModeChecker.isNightMode(getContext()));
        }

        // home_resume is traced only when an order exists or a serial order id is set, and only
        // after startup has ended.
        if ((OrderManager.getInstance().hasOrders()
                || !TextUtils.isEmpty(BroadOrderConfig.getInstance().getSerialOrderId()))
                && !startUpStage) {
            TraceRecorderWrapper.getInstance().record(false, false, "home_resume");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing sends ON_RESUME and hiding sends ON_PAUSE, the same events onResume and onPause
        // send while the fragment is visible.
        if (hidden) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Subscribe
    public void onHomeBffRequest(HomeBffRequestEvent event) {
        // Uses the same flag as onResume, so an event before the first visible resume refreshes
        // with false.
        refreshBff(mHasOnResumed);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While hidden, ON_PAUSE was already sent by onHiddenChanged(true), so it is not sent
        // twice.
        if (!isHidden()) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // ON_STOP is sent whether or not the fragment is hidden.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        // Pairs with the EventBus and AppStatusMonitor registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        AppStatusMonitor.getInstance().removeListener(this);
    }


    private void scheduleIdleInit() {
        // 空闲状态加载数据
        Looper.myQueue().addIdleHandler(this::registerCarStatusReceiver);
    }

    /**
     * Starts init-data tracking and registers a one-shot receiver for either action before
     * requesting online status, so a broadcast sent in reply is not missed; order settings are
     * refreshed as well.
     */
    private boolean registerCarStatusReceiver() {
        StartupTracker2.instance.onInitDataLoadStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_car_status_off");
        filter.addAction("action_start_off_success");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver removes itself on the first matching broadcast, so
                // onInitDataLoadEnd(true) is reported at most once per registration.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                StartupTracker2.instance.onInitDataLoadEnd(true);
            }
        }, filter);
        CarStatusManager2.getInstance().requestOnlineStatus();
        OrderSettingManager.Companion.getInstance().refresh();
        // Returning false removes the idle handler, so this runs only once per scheduleIdleInit.
        return false;
    }

    /**
     * The background notice (speech, toast, then recorded so the preference can limit repeats)
     * needs all of: action 2, an API level above P, the car online, no overlay permission and the
     * preference allowing it; every event is then tracked, with any action other than 2 tracked as
     * front.
     */
    @Override
    public void onAppStatChanged(int action, Activity activity) {
        // 2 表示切到后台
        if (action == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && CarStatusManager2.getInstance().isOnline()
                && !FloatingManager.hasOverlayPermission() && DriverPreferences.getInstance().shouldShowOrderBackgroundNotice()) {
            TtsManager.speakNow(getString(R.string.app_switch_background_tts));
            ToastUtils.showInfoLong(getString(R.string.app_switch_background_tts));
            DriverPreferences.getInstance().recordOrderBackgroundNotice();
            OmegaSDKAdapter.trackEvent("driver_switch_background_tts");
        }

        OmegaSDKAdapter.trackEvent(action == 2 ?
                "driver_switch_app_condition_back" : "driver_switch_app_condition_front");
    }

    public void refreshBff(boolean onResume) {
        refreshBffWithTag(onResume, null);
    }

    public void refreshBffWithTag(boolean onResume, String tag) {
        // The component collects one request list from its children; an empty list sends nothing,
        // while a non-empty one goes out in a single callAll with the tag, which is null from
        // refreshBff.
        List<BffRequest> bffRequests = homeComponent.collectChildData(onResume);
        if (!bffRequests.isEmpty()) new BffCaller().callAll(tag, bffRequests);
    }

    @Subscribe
    public void onIndexSettingAction(SettingHolder e) {
        NIndexSettingInfoV2 settingInfo = e.settingInfo;
        // A null settingInfo is ignored, so the menus and stay-region permission set earlier stay
        // as they were; otherwise the bottom menus are applied before the sidebar groups.
        if (settingInfo == null) return;
        applyMenuItems(settingInfo.indexBottomMenus);
        applyMenuGroups(settingInfo.sideBarMenus);
    }

    /**
     * With a null list the stay region is disabled and no IndexTripleHolder is posted; otherwise,
     * e.g. group 1 holding a new-flagged stayArea item plus group 2 holding an item that is not
     * new, gives stay region allowed and thirdIndex 0.
     */
    private void applyMenuGroups(List<NIndexSettingInfoV2.MenuGroup> groups) {
        boolean hasStayRegion = false;
        boolean sideBarNew = false;

        if (groups == null) {
            // 没有设置信息，禁用停留区
            DispatchStartOffManager.getInstance().setStayRegionAllowed(false);
            return;
        }
        for (NIndexSettingInfoV2.MenuGroup group : groups) {
            if (group == null) continue;

            if (group.groupId == 1) {
                // Group 1 also sets the staying-area mode from its type, and its items count
                // towards the stay region but never towards the new flag.
                StayingAreaManager.getInstance().setMode(group.type);
            }

            for (final NIndexSettingInfoV2.MenuItem item : group.indexMenus) {
                if (item == null) continue;
                // The router is matched case-insensitively; fences are fetched only when none are
                // held yet.
                if ("unidriver://menu/stayArea".equalsIgnoreCase(item.menuRouter)) {
                    if (!StayingAreaManager.getInstance().hasFences()) {
                        OrderSettingManager.Companion.getInstance().fetchStayingArea(null, null);
                    }
                    hasStayRegion = true;
                }

                if (group.groupId == 1) continue;
                if (item.isNewFlagShown()) {
                    sideBarNew = true;
                }
            }
        }

        // The stay region is allowed only if some item carried the stayArea router.
        DispatchStartOffManager.getInstance().setStayRegionAllowed(hasStayRegion);

        IndexTripleHolder indexTripleHolder = new IndexTripleHolder();
        indexTripleHolder.thirdIndex = sideBarNew ? 1 : 0;
        EventBus.getDefault().post(indexTripleHolder);
    }

    private void applyMenuItems(List<NIndexSettingInfoV2.MenuItem> menuItems) {
        // A MenuState2 is always posted, and with a null list it is the default, never-configured
        // one.
        MenuState2 menuState = new MenuState2();
        if (menuItems == null) {
            EventBus.getDefault().post(menuState);
            return;
        }
        for (NIndexSettingInfoV2.MenuItem item : menuItems) {
            if (item == null) continue;
            switch (item.id) {
                // Only id 3 enables the menu; if several items have id 3, the router of the last
                // one wins.
                case 3:
                    menuState.setEnabled(true);
                    menuState.setMenuRouter(item.menuRouter);
                    break;
            }
        }
        EventBus.getDefault().post(menuState);
    }


}
