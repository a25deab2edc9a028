/*
 * Hosts the home page and coordinates its startup work and first-run guides. onCreate queues
 * idle-time work (the car online-status request, the order settings refresh and an optional
 * float-permission guide check). One second later it runs initHomeDelayed, which tracks
 * float-window state, may start the guides and clears homeInitPending. Guides run as
 * GuideController chains, first the control-panel and wallet steps, then the heat-map steps.
 * guideShowable, pendingMoneyGuide and stored preferences decide which chain shows and when
 * GuideFinishEvent or GuideFlowDoneEvent is posted. EventBus events trigger refreshes, stay-area
 * setup, guide closing and a gold-coin animation, and app status changes are tracked.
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
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.homepage.HomePageController;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.base.holder.BooleanValueHolder;
import com.didiglobal.driver.base.holder.CloseGuideEvent;
import com.didiglobal.driver.base.holder.GuideFinishEvent;
import com.didiglobal.driver.base.holder.GuideFlowDoneEvent;
import com.didiglobal.driver.base.holder.HeatMapGuideEndEvent;
import com.didiglobal.driver.base.holder.HeatMapGuideShowEvent;
import com.didiglobal.driver.base.holder.HomeBffRequestEvent;
import com.didiglobal.driver.base.holder.SettingInfoHolder;
import com.didiglobal.driver.base.holder.SizeStyleHolder;
import com.didiglobal.driver.base.holder.ValueFlagHolder;
import com.didiglobal.driver.base.mvp.ComponentFragment;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.component.homenew.HomePageFactory;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.component.stayingarea.StayingAreaManager;
import com.didiglobal.driver.core.app.base.AppStatusMonitor;
import com.didiglobal.driver.core.support.router.WebJumpRedirector;
import com.didiglobal.driver.gsui.floating.FloatGuideDialog;
import com.didiglobal.driver.gsui.floating.FloatPermissionManager;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.main.fragment.FragmentLookupUtils;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.ui.GoldCoinView;
import com.didiglobal.driver.ui.guide.BottomSheetGuide;
import com.didiglobal.driver.ui.guide.HeatMapGuide;
import com.didiglobal.driver.ui.guide.MixHeatMapDispatchGuide;
import com.didiglobal.driver.ui.guide.WalletGuide;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.performance.startup.StartupTracker2;
import com.didiglobal.service_api.bridge.TraceRecorderWrapper;
import com.garvidor.didi.util.ToastUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends ComponentFragment implements AppStatusMonitor.AppStatListener {

    /**
     * Holds the chain that is showing or was shown last. It is replaced only when no chain is
     * showing, so guides never stack.
     */
    private GuideController guideChain;

    private BaseContainerPage homeController;

    /**
     * Starts true and becomes false once either chain finishes or closeGuide runs; after that
     * tryShowGuide does nothing, and a mix heat-map event shows the heat-map chain at once.
     */
    private boolean guideShowable = true;
    /**
     * Set when the heat-map guide is requested before the first-run chain has completed. The chain
     * then starts from onGuideChainFinished, and the first chain's finish does not post
     * GuideFinishEvent.
     */
    private boolean pendingMoneyGuide = false;

    private FloatGuideDialog floatingBall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check keeps a repeated onCreate on the same instance from registering twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        scheduleIdleInit();

        // Runs one second after creation; onDestroy removes it if the fragment is destroyed
        // sooner.
        handler.postDelayed(this::initHomeDelayed, 1000);

        AppStatusMonitor.getInstance().addListener(this);

        // The float-permission check is queued only when the remote switch allows background
        // starts and the country is Russia. It runs once, when the current thread's queue goes
        // idle.
        if (ApolloSwitches.getInstance().isBackgroundStartPermitted() && CountryUtils.isRussia()) {
            Looper.myQueue().addIdleHandler(this::showFloatingWindow);
        }
    }

    /**
     * Initialized at construction, before onCreate posts to it, and bound to the Looper of the
     * thread that created the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Stays true until initHomeDelayed finishes, which keeps onResume from recording home_resume
     * before home_create.
     */
    private boolean homeInitPending = true;

    private void initHomeDelayed() {

        FloatingManager.getInstance().getController().syncState();

        // Overlay permission is queried only when available is true; otherwise the tracked
        // permission value is false.
        boolean available = DriverFloatViewManager.isMarshmallowOrLater();
        OmegaUtil.trackFloatWindowAllow(
                available,
                available && DriverFloatViewManager.hasOverlayPermission(DriverApplication.getInstance().getApplicationContext()),
                FloatingManager.getInstance().isFloatingEnabled()
        );

        tryShowGuide();

        TraceRecorderWrapper.getInstance().record(false, true, "home_create");

        WebJumpRedirector.Companion.getInstance().refreshConfig();
        homeInitPending = false;
    }

    private boolean showFloatingWindow() {
        // 检查并请求悬浮窗权限，返回 false 移除 IdleHandler
        FloatPermissionManager.getInstance().showGuideIfNeeded(getActivity());
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        HomeOmegaUtil.trackHomeViewTime(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // homeController comes only from getPageName, which must have run before the first hide or
        // show. Hiding maps to the presenter's onPause, showing to its onResume.
        if (hidden) {
            DriverLogger.getInstance().d4("mapopt HomePageFragment onHiddenChanged true 触发onPause");
            homeController.getPresenter().onPause();
        } else {
            DriverLogger.getInstance().d4("mapopt HomePageFragment onHiddenChanged false 触发onResume");
            homeController.getPresenter().onResume();
        }
        FragmentLookupUtils.logFragmentState("home", getActivity(), getClass());
    }


    @Subscribe
    public void onHomeBffRequest(HomeBffRequestEvent event) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh and tracking here; onHiddenChanged resumes its
        // presenter once it becomes visible.
        if (isHidden()) {
            DriverLogger.getInstance().d4("mapopt HomePageFragment, 不可见退出onresume");
            return;
        }
        OmegaUtil.trackLastOnlineTime(DriverPreferences.getInstance().getLastOnlineTime());
        DriverLogger.getInstance().d4("mapopt HomePageFragment, onResume");

        refresh();

        // Light status-bar styling is requested whenever night mode is off, and only on API 23 or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(getActivity(), !NightModeChecker.isNightMode(context));
        }
        // 首次创建的延迟初始化完成前不上报 home_resume
        if (OrderManager.getInstance().hasOrders()
                || !TextUtils.isEmpty(BroadOrderConfig.getInstance().getSerialOrderId())) {
            // Both must hold: an order exists or a serial order id is set, and the delayed init
            // has finished.
            if (!homeInitPending) {
                TraceRecorderWrapper.getInstance().record(false, false, "home_resume");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, including the delayed
        // initHomeDelayed.
        handler.removeCallbacksAndMessages(null);
        AppStatusMonitor.getInstance().removeListener(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BaseContainerPage getPageName() {
        // Each call builds a new HomePageFactory and replaces homeController, which
        // onHiddenChanged then uses.
        homeController = new HomePageFactory();
        return homeController;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void scheduleIdleInit() {
        Looper.myQueue().addIdleHandler(this::registerCarStatusReceiver);
    }

    /**
     * 在 MessageQueue 空闲时注册车辆状态接收并发起请求
     *
     * @return false 不保留 IdleHandler（一次性触发）
     */
    private boolean registerCarStatusReceiver() {
        StartupTracker2.instance.onInitDataLoadStart();
        // The receiver is registered before requestOnlineStatus, so it is already in place for any
        // broadcast that request leads to. The first of the two actions unregisters it and ends
        // the startup data-load span.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_car_status_off");
        intentFilter.addAction("action_start_off_success");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                StartupTracker2.instance.onInitDataLoadEnd(true);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        CarStatusManager2.getInstance().requestOnlineStatus();

        OrderSettingManager.Companion.getInstance().refresh();
        return false;
    }

    @Subscribe
    public void onIndexSettingAction(SettingInfoHolder event) {
        NIndexSettingInfo settingInfo = event.settingInfo;
        // Null groups and null menu items are skipped, and group 1 sets the staying-area mode from
        // its type.
        if (null != settingInfo && null != settingInfo.sideBarMenus) {
            for (NIndexSettingInfo.MenuGroup group : settingInfo.sideBarMenus) {
                if (null == group){
                    continue;
                }
                if (group.groupId == 1) {
                    StayingAreaManager.getInstance().setMode(group.type);
                }
                for (NIndexSettingInfo.MenuItem indexMenu : group.indexMenus) {
                    if (indexMenu == null) {
                        continue;
                    }
                    // A stay-area menu entry, matched ignoring case, fetches staying areas only
                    // while the manager has no fences. The check runs for each such entry.
                    if ("unidriver://menu/stayArea".equalsIgnoreCase(indexMenu.menuRouter)) {
                        if (!StayingAreaManager.getInstance().hasFences()) {
                            OrderSettingManager.Companion.getInstance().fetchStayingArea(null,null);
                        }
                    }
                }
            }
        }

    }


    /**
     * Records whether the last BooleanValueHolder enabled the mix dispatch step; it is read when
     * the heat-map chain is built.
     */
    private boolean mixHeatMapShown = false;

    private void tryShowGuide() {
        if (!guideShowable) {
            return;
        }

        // The stored flag is false until the first-run chain is dismissed. Once it is set, that
        // chain is skipped and GuideFlowDoneEvent is posted directly.
        if (!DriverPreferences.getInstance().isShowNewGuideViewV2()) {
            showControlPanelGuide();
        } else {
            clearGuideState();
            EventBus.getDefault().post(new GuideFlowDoneEvent());
        }
    }

    /**
     * 显示新手引导
     *
     * @param event
     */
    @Subscribe
    public void showMixHeatMapGuideView(BooleanValueHolder event) {
        // If guides are already closed or finished, or the first-run chain has already completed,
        // the heat-map chain shows now; otherwise it waits in pendingMoneyGuide. For example, on a
        // first launch with the control-panel chain still up, that chain's dismiss action shows it
        // later.
        if (!DriverPreferences.getInstance().hasShownMixHeatMapGuideView()) {
            mixHeatMapShown = event.getEnabled();
            if (!guideShowable) {
                showMoneyLayoutGuide();
            } else if (DriverPreferences.getInstance().isShowNewGuideViewV2()) {
                showMoneyLayoutGuide();
            } else {
                pendingMoneyGuide = true;
            }
        } else {
            clearGuideState();
        }
    }

    /**
     * 初次登录新手引导
     */
    private void showControlPanelGuide() {
        if (getActivity() == null) {
            return;
        }

        // A new chain is built only if none is showing, so a request made while one is up is
        // dropped.
        if (guideChain == null || !guideChain.isShowing()) {
            guideChain = new GuideController(getActivity());
            guideChain.setOnFinish(this::onControlGuideFinished);
            // Each step gets a target view, a guide view and two callbacks, and GuideController
            // decides when each callback runs. Here they post ValueFlagHolder 4 and 6 for the
            // control-panel step and the wallet gone/visible broadcasts for the wallet step.
            guideChain.addGuide(
                    GuideController.defaultBuilder().setTargetViewId(com.didiglobal.driver.au.R.id.control_panel_root).setPadding(0).setCancelable(true).setOutsideTouchable(true).setDimBackground(true),
                    new BottomSheetGuide(),
                    HomePageFragment::postControlPanelEvent,
                    HomePageFragment::postMoneyLayoutEvent
            ).addGuide(
                    GuideController.defaultBuilder().setTargetViewId(com.didiglobal.driver.au.R.id.money_layout).setPadding(0).setCancelable(true).setOutsideTouchable(true).setDimBackground(true),
                    new WalletGuide(),
                    HomePageFragment::sendWalletGone,
                    HomePageFragment::sendWalletVisible
            ).setDismissAction(this::onGuideChainFinished)
                    .show();
        }
    }

    /**
     * Like the other callbacks here, it returns Unit.INSTANCE because the functional types they
     * are passed as return kotlin Unit.
     */
    private Unit onControlGuideFinished() {
        guideShowable = false;
        if (!pendingMoneyGuide) {
            EventBus.getDefault().post(new GuideFinishEvent());
        }
        return Unit.INSTANCE;
    }

    private static Unit postControlPanelEvent() {
        EventBus.getDefault().post(new ValueFlagHolder(4));
        return Unit.INSTANCE;
    }

    private static Unit postMoneyLayoutEvent() {
        EventBus.getDefault().post(new ValueFlagHolder(6));
        return Unit.INSTANCE;
    }

    private static Unit sendWalletGone() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("wallet_gone"));
        return Unit.INSTANCE;
    }

    private static Unit sendWalletVisible() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("wallet_visible"));
        return Unit.INSTANCE;
    }

    /**
     * Stores that the first-run chain was seen before going on, so a later tryShowGuide skips it.
     * It then either starts the pending heat-map chain or ends the flow.
     */
    private Unit onGuideChainFinished() {
        DriverPreferences.getInstance().setShowNewGuideViewV2(true);
        if (pendingMoneyGuide) {
            showMoneyLayoutGuide();
        } else {
            EventBus.getDefault().post(new GuideFlowDoneEvent());
        }
        return Unit.INSTANCE;
    }

    /**
     * 展示热力图引导
     */
    private void showMoneyLayoutGuide() {
        if (getActivity() == null) {
            return;
        }

        if (guideChain == null || !guideChain.isShowing()) {
            guideChain = new GuideController(getActivity());
            guideChain.setOnFinish(this::onMoneyGuideFinished);

            // HeatMapGuide is always the first step; MixHeatMapDispatchGuide follows only when
            // mixHeatMapShown is true.
            guideChain.addGuide(
                    GuideController.defaultBuilder().setAlpha(55),
                    new HeatMapGuide()
            );


            if (mixHeatMapShown) {
                guideChain.addGuide(
                        GuideController.defaultBuilder().setAlpha(55),
                        new MixHeatMapDispatchGuide()
                );
            }


            guideChain.setDismissAction(this::onMoneyGuideSkipped).show();
            EventBus.getDefault().post(new HeatMapGuideShowEvent());
            // The heat layer stays hidden while this chain is up; onMoneyGuideFinished or
            // closeGuide shows it again.
            HomePageController.setHeatMapVisible(false);
        }
    }

    /**
     * Ends the guides for this fragment: it posts the end and finish events in that order and
     * restores the heat layer.
     */
    private Unit onMoneyGuideFinished() {
        guideShowable = false;
        EventBus.getDefault().post(new HeatMapGuideEndEvent());
        EventBus.getDefault().post(new GuideFinishEvent());
        HomePageController.setHeatMapVisible(true);
        return Unit.INSTANCE;
    }

    /**
     * Only this dismiss path records the mix heat-map guide as shown, which stops later
     * BooleanValueHolder events from showing it again.
     */
    private Unit onMoneyGuideSkipped() {
        DriverPreferences.getInstance().setHasShownMixHeatMapGuideView(true);
        clearGuideState();
        EventBus.getDefault().post(new GuideFlowDoneEvent());
        return Unit.INSTANCE;
    }

    @Subscribe
    public void closeGuide(CloseGuideEvent event){
        // Further guides are blocked before dismissing, and the heat layer is restored only if a
        // chain was actually showing.
        guideShowable = false;
        if (guideChain != null && guideChain.isShowing()){
            guideChain.dismiss();
            HomePageController.setHeatMapVisible(true);
        }
        removeFloatingView();
    }

    private void removeFloatingView(){
        if (floatingBall != null){
            floatingBall.dismissSafely();
            floatingBall = null;
        }
    }


    @Subscribe
    public void showGoldCoinView(SizeStyleHolder event) {
        View view = getView();
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup root = (ViewGroup) view;
        ViewGroup popup = (ViewGroup) root.findViewById(com.didiglobal.driver.au.R.id.xPopup);
        if (popup == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) popup.getParent();
        ViewGroup moneyLayout = (ViewGroup) root.findViewById(com.didiglobal.driver.au.R.id.money_layout);
        if (moneyLayout == null) {
            return;
        }

        int[] location = new int[2];
        moneyLayout.getLocationOnScreen(location);
        // The x value is replaced by the root width minus 70dp, and y moves to the money layout's
        // vertical centre. With a 1080px root at density 3, x becomes 870; a layout at y 400 with
        // height 120 gives 460.
        location[0] = root.getWidth() - DensityUtils.dp2px(context, 70.0F);
        location[1] += moneyLayout.getHeight() / 2;

        OmegaSDKAdapter.trackEvent("ibt_gd_reward_dynamic_move_sw");

        RelativeLayout container = new RelativeLayout(context);
        GoldCoinView coinView = new GoldCoinView(context, event.pattern, location, event.visible);
        // The coin's container removes itself from the popup's parent when the animation ends.
        coinView.setOnGoldCoinListener(new GoldCoinView.OnGoldCoinListener() {
            @Override
            public void onAnimationEnd() {
                parent.removeView(container);
            }
        });
        container.addView(coinView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Added at full size to the parent of xPopup, so the animation covers that whole area.
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onAppStatChanged(int status, Activity activity) {
        // Only status 2 on Android 10 or later, while online and without overlay permission, can
        // trigger the spoken and toast notice, and only when preferences allow it. The notice is
        // then recorded.
        if (status == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (CarStatusManager2.getInstance().isOnline() && !FloatingManager.hasOverlayPermission()) {
                if (DriverPreferences.getInstance().shouldShowOrderBackgroundNotice()) {
                    TtsManager.speakNow(getString(com.didiglobal.driver.au.R.string.app_switch_background_tts));
                    ToastUtils.showInfoLong(getString(com.didiglobal.driver.au.R.string.app_switch_background_tts));
                    DriverPreferences.getInstance().recordOrderBackgroundNotice();
                    OmegaSDKAdapter.trackEvent("driver_switch_background_tts");
                }
            }
        }
        // Tracked on every change: status 2 as back, any other value as front.
        OmegaSDKAdapter.trackEvent(
                status == 2
                        ? "driver_switch_app_condition_back"
                        : "driver_switch_app_condition_front");
    }

    private void clearGuideState() {}
}
