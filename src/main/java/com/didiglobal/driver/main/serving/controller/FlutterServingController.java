/*
 * Runs the native side of the serving-order screen around a shared map. onViewCreated builds a
 * carpool or normal map scene presenter from the current order, attaches the safety bubble and
 * bottom panel components to the fragment presenter, and hands the contact button to the map
 * router presenter. Panel reports arriving through register3 update cached panel geometry, move
 * the safety button and resize the map's visible area. Each new intent re-reads the current
 * serving order to toggle the wait view, tips dialogs, bottom panel and contact button. onDestroy
 * undoes the night mode, panel, local broadcast and EventBus registrations made during setup.
 */
package com.didiglobal.driver.main.serving.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.main.singlemap.mapkit.bizpresenter.CarpoolMapPresenter;
import com.didi.gsui.main.singlemap.mapkit.bizpresenter.NormalMapPresenter;
import com.didi.gsui.orderflow.common.view.WayPointTipsDialog;
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.shock.GoPickShockView;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.mapadjust.MapViewAdjuster;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.NavStatusChangeEvent;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.OrderTravelUtils;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didi.util.OmegaEventTracker;
import com.didi.util.OrderChatHelper;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PageComponent;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didichuxing.nightmode.sdk.NightModeListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.map.AbsMapScenePresenter;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.PanelState;
import com.didiglobal.driver.main.panel.channel.PanelChangedNativeHandler;
import com.didiglobal.driver.main.panel.channel.PanelChannelHelper;
import com.didiglobal.driver.main.panel.channel.UniBusinessListener;
import com.didiglobal.driver.main.serving.ServingFlutterFragmentPresenter;
import com.didiglobal.driver.main.view.LocationErrorDialog;
import com.didiglobal.driver.main.view.OptimizationCautionDialog;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bubble.BubbleManager2;
import com.didiglobal.service_api.bubble.BubbleService;
import com.didiglobal.service_api.proxy.SupportProxy;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as a listener in three places: the night mode manager, the panel change handler and
 * the default EventBus, so it must stay alive until onDestroy unregisters it.
 */
public class FlutterServingController implements NightModeListener,
        UniBusinessListener, ServingController {

    /**
     * 状态栏高度
     */
    final int statusBarHeight = StatusBarUtils.getStatusBarHeight();
    /**
     * Zero until onViewCreated reads the dimension resource; it is subtracted from panelY for map
     * margins and added to the safety button's bottom margin.
     */
    int attachDrawerBottomMargin = 0;

    /**
     * 滑板是否可滚动
     */
    private boolean panelFlag;

    /**
     * 地图适配
     */
    private MapViewAdjuster mapViewAdjuster;
    /**
     * Panel top height in pixels; only used in register3 to detect whether a panel report changed
     * anything.
     */
    private double panelX;
    /**
     * 外露滑板高度（底部边距）
     */
    private double panelY;
    /**
     * Panel bottom height in pixels; becomes the safety button's bottom margin through
     * setPanelBottomMargin.
     */
    private double panelOffset;
    /**
     * 底部panel view
     */
    private View bottomPanelView;
    /**
     * 侧边栏bubble，包括安心服务按钮
     */
    private View safeButtonView;
    /**
     * 包裹SafeButton的viewgroup
     */
    private ViewGroup flutterContainer;
    /**
     * 聊天按钮view
     */
    private View contactButton;
    private MapRouterView mapRouterView;
    private IMapRouterContract.IPresenter mapRouterPresenter;
    private AbsMapScenePresenter mapPresenter;
    private Context context;
    private View rootView;
    private FrameLayout extraLayout;
    private ServingFlutterFragmentPresenter servingCallback;
    private GoPickShockView travelViewController;
    /**
     * Time of the last refresh that passed isThrottled; shared by the wait and send refreshes, so
     * one throttles the other.
     */
    private long lastActionTime;

    /**
     * Only stores the context; every view and presenter field stays null until onViewCreated runs.
     */
    public FlutterServingController(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(View rootView, ServingFlutterFragmentPresenter servingCallback) {
        this.rootView = rootView;
        this.servingCallback = servingCallback;
        attachDrawerBottomMargin = context.getResources().
                getDimensionPixelOffset(R.dimen.attach_drawer_bottom_margin);
        // Order matters: initMapPresenter sets mapPresenter and mapRouterPresenter, which the
        // later steps read. Any exception stops the remaining steps and is only logged, so later
        // fields such as travelViewController or contactButton can stay null.
        try {
            registerReceivers();
            initMapPresenter();
            bindMapPresenter();
            setStatusBarHeightToMap();
            initSafeButton();
            initBottomPanel();
            initContactButton();
            initOrderTravelView();
            NightModeManager.getInstance(context).register(this, false);
        } catch (Exception e) {
            DriverLogger.getInstance().debug("FlutterServingController", "error-" + e.getMessage());
        }
        // Outside the try, so panel reports are registered even when setup threw part way.
        PanelChangedNativeHandler.Companion.registerListener(this);
    }

    private void initOrderTravelView() {
        extraLayout = rootView.findViewById(R.id.gf_extra_layout);
        // The wait view is drawn into extraLayout by this controller; showWaitView and
        // hideWaitView drive it.
        travelViewController = new GoPickShockView(context, extraLayout);

    }

    /**
     * Each call builds a new dialog instance; nothing here tracks or dismisses an earlier one.
     */
    public void showBanner(int type) {
        new LocationErrorDialog(context, type).showSafely();
    }

    public void showOverlay(int containerStatus, boolean blinkRootLayout, boolean needDelay, int themeId, int[] iconResIds) {
        new OptimizationCautionDialog(context, containerStatus, blinkRootLayout, needDelay, themeId, iconResIds).showSafely();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onViewCreated; night mode, panel listener, local
        // broadcast and EventBus are all released here.
        NightModeManager.getInstance(context).unregister(this);
        PanelChangedNativeHandler.Companion.unregisterListener();
        unregisterReceivers();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent's contents are not read beyond the action used for logging; any non-null
        // intent triggers a full order-state refresh.
        if (intent != null) {
            handleIntent(intent);
        }
    }

    protected void handleIntent(Intent intent) {
        handleOrderState();
        DriverLogger.getInstance().info(
                getClass().getName() + " BroadcastReceiver -- onReceive() " + intent.getAction());
    }

    /**
     * Display status 2 refreshes the wait state and 4 the send state; other statuses skip both,
     * but the bottom panel and contact button are updated for every status. If the current order
     * is null, getDisplayStatus throws a NullPointerException, which is caught below and skips the
     * rest.
     */
    protected void handleOrderState() {
        try {
            // 订单状态
            NOrderInfo orderInfo = OrderServingClient.getCurrentServingOrder();
            final int orderStatus = orderInfo.getDisplayStatus();
            switch (orderStatus) {
                case 2:
                    refreshWaitState(orderInfo);
                    break;
                case 4:
                    refreshSendState(orderInfo);
                    break;
            }
            onOrderStatusChanged(orderStatus);
            refreshOrderState(orderStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mIsCarPool 2 shows only the wait view; 0 also shows the female driver tips; any other value
     * does nothing and leaves lastActionTime untouched.
     */
    private void refreshWaitState(NOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.mIsCarPool == 2) {
            if (isThrottled()) {
                return;
            }
            DriverLogger.getInstance().debug("FlutterServingController", "use wait 拼车");
            DriverLogger.getInstance().logFile("FlutterServingController", "use wait 拼车");
            showWaitView();
        } else if (orderInfo.mIsCarPool == 0) {
            if (isThrottled()) {
                return;
            }
            DriverLogger.getInstance().debug("FlutterServingController", "use wait 普通");
            DriverLogger.getInstance().logFile("FlutterServingController", "use wait 普通");
            showWaitView();
            showFemaleDriverTips();
        }
    }

    /**
     * Returns true when the gap since the last accepted call is strictly between 0 and 200 in
     * TimeUtils.getCurrentTimeMicros units. Example: last 1000, now 1150 gives 150, throttled, and
     * lastActionTime stays 1000; now 1250 gives 250, accepted and stored. A zero or negative gap
     * is never throttled.
     */
    private boolean isThrottled() {
        final long current = TimeUtils.getCurrentTimeMicros();
        long deltaTime = (current - lastActionTime);
        if (0 < deltaTime && deltaTime < 200) {
            return true;
        }
        lastActionTime = current;
        return false;
    }

    /**
     * Hides the wait view for mIsCarPool 2 or 0. For 0, the way-point tips dialog is shown
     * whenever the order has way points and the stored flag is false; this method never sets that
     * flag.
     */
    private void refreshSendState(NOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.mIsCarPool == 2) {
            if (isThrottled()) {
                return;
            }
            DriverLogger.getInstance().debug("FlutterServingController", "use send 拼车");
            DriverLogger.getInstance().logFile("FlutterServingController", "use send 拼车");
            hideWaitView();
        } else if (orderInfo.mIsCarPool == 0) {
            if (isThrottled()) {
                return;
            }
            DriverLogger.getInstance().debug("FlutterServingController", "use send 普通");
            DriverLogger.getInstance().logFile("FlutterServingController", "use send 普通");
            hideWaitView();
            if (orderInfo.way_point_info != null && CollectionUtils.isNotEmpty(orderInfo.way_point_info.way_points)) {
                if (!ImConfigPreferences.getInstance().getBoolean("flag_tips_first_user_show", false)) {
                    WayPointTipsDialog dialog = new WayPointTipsDialog(context, R.style.Dialog_FullScreen);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Guards requestTrigger so repeated wait refreshes trigger it once until hideWaitView resets
     * the flag.
     */
    private boolean waitShown = false;

    void showWaitView() {
        if (!waitShown) {
            waitShown = true;
            travelViewController.requestTrigger();
        }
    }

    /**
     * Clears the container even if the wait view was never shown.
     */
    void hideWaitView() {
        waitShown = false;
        travelViewController.clearContainer();
    }


    /**
     * Shown only when SupportProxy reports support and the user has not chosen to hide it. The
     * dialog cannot be cancelled, so it closes only through the confirm button; the cancel
     * callback does nothing.
     */
    private void showFemaleDriverTips() {
        boolean isSupported = SupportProxy.getInstance().isSupported();
        if (!isSupported) {
            // no tips
            return;
        }
        if (ImConfigPreferences.getInstance().isOnlyFemaleNotTipsSelected()) {
            return;
        }
        final String genderTitle = context.getResources().getString(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Sex_passengers_wrBy);
        final String genderContent = context.getResources().getString(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Female_passenger_EPwE);
        final String okContent = context.getResources().getString(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Knowing_Rtuv);
        final String cantReviseText = context.getResources().getString(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Tips_tJXv);
        final CommonBottomDialog dialog = new CommonBottomDialog(context);
        dialog.setCancelable(false);
        dialog.showContent(genderTitle, genderContent, okContent, null, cantReviseText, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
                // Saving the checkbox state makes the next call return early at the preference
                // check.
                ImConfigPreferences.getInstance().setOnlyFemaleNotTipsSelected(dialog.isNotTipsSelected());
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {

            }
        });
    }

    @Override
    public void onNightModeStateChange(NightModeState nightModeState) {
        // Re-picks the day or night drawable; contactButton can be null if setup failed, which
        // updateContactBackground ignores.
        updateContactBackground(contactButton);
    }

    /**
     * Converts the panel's dp values to pixels and acts only when a value or the scroll flag
     * differs from the cached one. Example: bottom height 100 dp at density 2 gives panelOffset
     * 200 px, so the safety button margin becomes 200 plus attachDrawerBottomMargin. The map's
     * visible area is recomputed only when scrolling is disabled, and progress is used as zoom
     * only if it lies in 0 to 1.
     */
    @Override
    public void register3(PanelState entity) {
        DriverLogger.getInstance().debug("FlutterServingController", "adjustMap onPanelChanged entity=" + entity);
        if (entity == null) {
            return;
        }
        double panelX = DensityUtils.dpToPx(context, (float) entity.getTopHeight());
        double panelY = DensityUtils.dpToPx(context, (float) entity.getDragDeltaY());
        double panelOffset = DensityUtils.dpToPx(context, (float) entity.getBottomHeight());
        DriverLogger.getInstance().debug("FlutterServingController", "adjustMap onPanelChanged panelY=" + panelY + " mPanelY=" + this.panelY);
        if (panelX != this.panelX || panelY != this.panelY || panelOffset != this.panelOffset || panelFlag != entity.isScrollEnabled()) {
            this.panelX = panelX;
            this.panelY = panelY;
            this.panelOffset = panelOffset;
            this.panelFlag = entity.isScrollEnabled();
            setPanelBottomMargin(this.panelOffset);
            boolean isAdjustMap = !entity.isScrollEnabled();
            DriverLogger.getInstance().debug("FlutterServingController", "adjustMap onPanelChanged: isAdjustMap = " + isAdjustMap);
            adjustMap(isAdjustMap, entity.getProgress());
        }
    }

    /**
     * mapViewAdjuster is built even when the router presenter is null; in that case a blocking
     * dialog offers only to exit the app.
     */
    private void initMapPresenter() {
        // 地图presenter
        mapPresenter = createMapPresenter(context);
        mapRouterPresenter = mapPresenter.getPresenter();
        // 地图级别适配
        mapViewAdjuster = new MapViewAdjuster(mapRouterPresenter);
        mapRouterView = SingleMapBizManager.Companion.getInstance().getMapView();
        // 地图加载失败
        if (mapRouterPresenter == null) {
            try {
                DriverLogger.getInstance().debug("FlutterServingController", "mMapRouterContractPresenter=null onCreate, 进入");
                showLoadFailedDialog();
            } catch (Exception e) {

            }
        }

    }

    private void bindMapPresenter() {
        servingCallback.addChild(mapPresenter);
    }

    private void setStatusBarHeightToMap() {
        if (mapRouterPresenter != null) {
            DriverLogger.getInstance().info("FlutterServingController",
                    "setStatusBarHeight = " + statusBarHeight);
            mapRouterPresenter.setBackgroundAlpha(statusBarHeight);
        }
    }

    /**
     * Takes the component registered under key 1 and sizes its view at panelY, which is still 0
     * unless register3 already ran; setPanelBottomMargin repositions it later. The bubble listener
     * unregisters the panel channel when shown and toggles the compass on hide and click.
     */
    private void initSafeButton() {
        flutterContainer = rootView.findViewById(R.id.main_flutter_native_root);
        SafetyComponent component = BubbleManager2.getInstance().getPresenter(1);
        component.create(context, null, null);
        safeButtonView = component.getComponentView().getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) safeButtonView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.bottomMargin = (int) panelY;
        safeButtonView.setLayoutParams(params);
        if (safeButtonView instanceof BubbleService.ListenerRegistrar) {
            ((BubbleService.ListenerRegistrar) safeButtonView).setOnSafeBubbleListener(new BubbleService.BubbleListener() {
                @Override
                public void onShow() {
                    PanelChannelHelper.INSTANCE.unregister();
                }

                @Override
                public void onHide() {
                    DriverLogger.getInstance().debug("FlutterServingController", "SafeButton onBubbleExpanded");
                    mapRouterPresenter.setCompassVisible(true);
                }

                @Override
                public void onClick() {
                    DriverLogger.getInstance().debug("FlutterServingController", "SafeButton onBubbleCollapsed");
                    mapRouterPresenter.setCompassVisible(false);
                }
            });
        }
        // The button is added to the container, and the layout listener attached, only when the
        // map router presenter exists, yet the component is still added as a child below.
        if (mapRouterPresenter != null) {
            flutterContainer.addView(safeButtonView);
            flutterContainer.addOnLayoutChangeListener(safeButtonLayoutListener);
        }
        servingCallback.addChild(component.getPresenter());
    }

    /**
     * Attached to flutterContainer; only a change in its top edge re-runs adjustMap, with zoom -1
     * so the zoom level is left alone while the visible area is recomputed.
     */
    final private View.OnLayoutChangeListener safeButtonLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (top != oldTop) {
                DriverLogger.getInstance().debug("FlutterServingController", "SafeButton layoutChangeListener top=" + top + " oldTop=" + oldTop);
                adjustMap(true, -1);
            }
        }
    };

    /**
     * Detaches the view so it has no parent before it is handed to the map presenter again; an
     * Android view can only have one parent.
     */
    private void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        ViewGroup parentViewGroup = null;
        if (parent instanceof ViewGroup) {
            parentViewGroup = (ViewGroup) parent;
        }
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
    }

    /**
     * Takes the component registered under key 2 and installs its view as the map's nav safe tool.
     */
    private void initBottomPanel() {
        PageComponent component = BubbleManager2.getInstance().getPresenter(2);
        component.create(context, null, null);
        bottomPanelView = component.getComponentView().getView();
        if (mapRouterPresenter != null) {
            mapRouterPresenter.setNavSafeTool(bottomPanelView);
        }
        servingCallback.addChild(component.getPresenter());
    }

    /**
     * Ignores the status and always keeps the bottom panel visible; subclasses can override this.
     */
    protected void onOrderStatusChanged(int orderStatus) {
        updateBottomPanel(true);
    }

    /**
     * Detaches before re-setting so the same view can be installed again without a parent
     * conflict. With no router presenter nothing changes.
     */
    private void updateBottomPanel(boolean visible) {
        if (mapRouterPresenter == null) {
            return;
        }
        removeFromParent(bottomPanelView);
        if (visible) {
            mapRouterPresenter.setNavSafeTool(bottomPanelView);
        } else {
            mapRouterPresenter.setNavSafeTool(null);
        }
    }

    /**
     * The button is 70 by 74 dp; its background follows night mode and a click opens the order
     * chat.
     */
    private void initContactButton() {
        if (context == null) {
            return;
        }
        contactButton = new View(context);
        updateContactBackground(contactButton);
        contactButton.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtils.dpToPx(70), ScreenUtils.dpToPx(74)));
        contactButton.setOnClickListener(v -> onContactClick(v));
        if (mapRouterPresenter != null) {
            mapRouterPresenter.setNavTelephonyBtn(contactButton);
        }
    }

    /**
     * Static, so it reads the context from the clicked view. If the order lookup throws or returns
     * null, the click does nothing.
     */
    private static void onContactClick(View v) {
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
        }
        if (orderInfo != null) {
            Context context = v.getContext();
            String bottomMessage = context.getResources().getString(R.string.pls_use_msg_contact_him);
            OrderChatHelper.openChat(context, orderInfo, bottomMessage);
        }
    }

    /**
     * isSupportedStatus here always returns true, so the contact button is reinstalled for every
     * status unless a subclass overrides it.
     */
    private void refreshOrderState(int orderStatus) {
        boolean showContactButton = isSupportedStatus(orderStatus);
        updateContactButton(showContactButton);
    }

    private void updateContactButton(boolean show) {
        IMapRouterContract.IPresenter presenter = mapRouterPresenter;
        if (presenter == null) {
            return;
        }
        removeFromParent(contactButton);
        if (show) {
            presenter.setNavTelephonyBtn(contactButton);
        } else {
            presenter.setNavTelephonyBtn((View) null);
        }
    }

    protected boolean isSupportedStatus(int orderStatus) {
        return true;
    }

    /**
     * A carpool current order selects the carpool presenter, anything else, including a failed
     * lookup, the normal one. Navigation status changes from the presenter are routed to
     * applyNavStatus.
     */
    private AbsMapScenePresenter createMapPresenter(Context context) {
        AbsMapScenePresenter mapPresenter;
        if (isMultiOrder()) {
            mapPresenter = new CarpoolMapPresenter(context, SingleMapBizManager.Companion.getInstance().getPresenter());
        } else {
            mapPresenter = new NormalMapPresenter(context, SingleMapBizManager.Companion.getInstance().getPresenter());
        }
        mapPresenter.setNavStatusCallback(navStatus -> {
            onNavStatusChanged(navStatus);
        });
        return mapPresenter;
    }

    private void onNavStatusChanged(NavStatusManager.NavStatus navStatus) {
        applyNavStatus(navStatus);
    }

    /**
     * False when the lookup throws or returns no order.
     */
    private boolean isMultiOrder() {
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo != null && orderInfo.isCarPool();
    }

    /**
     * Shown only when the fragment presenter has an activity. The confirm button ignores double
     * clicks, and kills the app only when the activity is a RawActivity that is not destroyed; a
     * failure is reported instead of rethrown.
     */
    private void showLoadFailedDialog() {
        if (servingCallback.getActivity() != null) {
            GlobalDialog dialog = new GlobalDialog(context);
            dialog.setTitle(TextUtil.getStringFrom(context, R.string.load_failed_tips_wait));
            dialog.setCancelable(false);
            dialog.setButtons(new GlobalDialogAction(
                    TextUtil.getStringFrom(context, R.string.driver_sdk_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemUtil2.isDoubleClick()) {
                        return;
                    }
                    if (servingCallback.getActivity() instanceof RawActivity) {
                        RawActivity activity = (RawActivity) servingCallback.getActivity();
                        if (activity != null && !activity.isDestroyed()) {
                            try {
                                OmegaEventTracker.reportSingleMapException("FlutterServingController", "exit");
                                DriverLogger.getInstance().debug("FlutterServingController", "mapopt-退出app");
                                StatusBarUtils.killApp();
                            } catch (Exception e) {
                                OmegaEventTracker.reportSingleMapException("FlutterServingController", "exitException");
                            }
                        }
                    }
                }
            }));
            dialog.show();
        }
    }

    private void updateContactBackground(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(NightModeChecker.isNightMode(view.getContext()) ?
                R.drawable.gd_inner_nav_contact_night : R.drawable.gd_inner_nav_contact_day);
    }

    /**
     * Worked example with panelY 600, attachDrawerBottomMargin 24, unmeasured safety button at
     * density 2 and 8 px top and bottom padding: left bottom is 600 - 88 - 8 - 8 - 24 = 472, right
     * bottom and bottom margin are 576. Zoom is applied only within 0 to 1, so -1 skips it.
     */
    private void adjustMap(boolean isAdjustMap, double mapZoom) {
        if (mapViewAdjuster == null) {
            DriverLogger.getInstance().logAndTrack("FlutterServingController mMapViewAdjuster is null ");
            return;
        }
        mapViewAdjuster.setLeftBottom(getPanelOffsetForMap());
        mapViewAdjuster.setRightBottom((int) panelY - attachDrawerBottomMargin);
        mapViewAdjuster.setBottomOffset(statusBarHeight);
        mapViewAdjuster.setBottomMargin((int) panelY - attachDrawerBottomMargin);
        if (mapZoom >= 0 && mapZoom <= 1) {
            mapViewAdjuster.setZoomLevel((float) mapZoom);
        }
        if (isAdjustMap) {
            mapViewAdjuster.updateMapVisibleArea(0, rootView.getRight(), statusBarHeight, getMapBottomPadding());
        }
    }

    /**
     * With the revision flag the map is padded by the full panel height; otherwise by the panel
     * height less the safety button area.
     */
    private int getMapBottomPadding() {
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            return (int) panelY;
        }
        return getPanelOffsetForMap();
    }

    /**
     * 滑板高度减去SafeButton高度、内边距及附着边距
     *
     * @return 地图边距
     */
    private int getPanelOffsetForMap() {
        final int addr;
        // Before the safety button is measured its height reads 0, so a fixed 44 dp is used
        // instead.
        addr = safeButtonView.getMeasuredHeight() == 0 ? DensityUtils.dpToPx(context, 44) : safeButtonView.getMeasuredHeight();
        return (int) panelY - addr - safeButtonView.getPaddingBottom() - safeButtonView.getPaddingTop() - attachDrawerBottomMargin;
    }

    /**
     * 设置SafeButton距离底边距离
     *
     * @param bottomMargin
     */
    private void setPanelBottomMargin(double bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) safeButtonView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Bottom gravity makes the margin measure from the container's bottom edge; for example an
        // offset of 200 and a margin of 24 give 224.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = (int) bottomMargin + attachDrawerBottomMargin;
        safeButtonView.setLayoutParams(params);
    }

    /**
     * With the revision flag the status is only posted as an event. Otherwise inner navigation
     * hides the flutter root and the bubble container, light navigation shows both, and any other
     * status changes nothing.
     */
    private void applyNavStatus(NavStatusManager.NavStatus navStatus) {
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            new NavStatusChangeEvent(navStatus).postEvent();
            return;
        }
        switch (navStatus) {
            case INNER_HAWAII:
            case INNER_GOOGLE:
                // hide panel view
                rootView.findViewById(R.id.main_flutter_flutter_root).setVisibility(View.GONE);
                // hide bubble view(flutter)
                flutterContainer.setVisibility(View.GONE);
                break;
            case LIGHT_NAV:
                // show panel view
                rootView.findViewById(R.id.main_flutter_flutter_root).setVisibility(View.VISIBLE);
                // show bubble view(flutter)
                flutterContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the expand-drawer action is handled, by resetting the panel channel; null or blank
     * actions are ignored.
     */
    private BroadcastReceiver nearPositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (TextUtil.isBlank(action)) {
                return;
            }
            switch (action) {
                case "action_near_position_expand_drawer": {
                    PanelChannelHelper.INSTANCE.reset();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * The local broadcast receiver uses the application context, so it stays registered until
     * unregisterReceivers runs. EventBus rejects registering the same object twice, so each
     * onViewCreated needs a matching onDestroy.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_near_position_expand_drawer");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .registerReceiver(nearPositionReceiver, filter);
        EventBus.getDefault().register(this);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .unregisterReceiver(nearPositionReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any OrderTravelUtils event posted on the default EventBus resets the map router presenter.
     */
    @Subscribe
    public void exitInnerNav(OrderTravelUtils orderTravelUtils) {
        if (mapRouterPresenter != null) {
            mapRouterPresenter.reset();
        }
    }
}
