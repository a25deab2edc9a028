/*
 * Builds and runs the pickup-trip screen. onCreate picks a carpool or normal map scene presenter
 * from the current serving order and takes the map router presenter from it. It then attaches the
 * safety bubble, the bottom drawer with its status bar and bottom bar, and, outside revision mode,
 * the page view and contact button, adding their presenters as children of the GoPickPresenter.
 * Order status arrives through onReceive and dispatchOrderStatus, which call the abstract hooks
 * subclasses implement. Drawer slides and safety-container layout changes feed adjustMapForDrawer,
 * which recomputes the map's visible area. onDestroy undoes the EventBus and night-mode
 * registrations made in onCreate.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.gsui.main.singlemap.mapkit.bizpresenter.CarpoolMapPresenter;
import com.didi.gsui.main.singlemap.mapkit.bizpresenter.NormalMapPresenter;
import com.didi.gsui.main.singlemap.orderserving.OrderServingState;
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.common.strategy.NotifyStrategyRegistry;
import com.didi.gsui.orderflow.common.component.bottombar.callback.BottomBarCallback;
import com.didi.gsui.orderflow.common.component.bottombarv2.BottomBarComponent;
import com.didi.gsui.orderflow.common.component.bottomdrawer.BottomDrawerComponent;
import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didi.gsui.orderflow.common.component.speedordercard.SpeedOrderCardComponent;
import com.didi.gsui.orderflow.common.component.speedordercard.presenter.SpeedOrderCardPresenter;
import com.didi.gsui.orderflow.common.component.speedordercard.view.SpeedOrderCardView;
import com.didi.gsui.orderflow.common.driver_caution_card.DriverCautionCardView;
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.shock.GoPickShockView;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickPresenter;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.mapadjust.MapViewAdjuster;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.NavStatusChangeEvent;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.OrderTravelUtils;
import com.didi.gsui.orderflow.rematchorder.OrderRematchMessageView;
import com.didi.gsui.orderflow2.common.comp.statusbar.StatusBarMvpFactory;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxContract;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxMvpDelegate;
import com.didi.gsui.orderflow2.common.view.OrderPayMethodView;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didi.util.OmegaEventTracker;
import com.didi.util.OrderChatHelper;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PageComponent;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didichuxing.nightmode.sdk.NightModeListener;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.map.AbsMapScenePresenter;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bubble.BubbleManager2;
import com.didiglobal.service_api.bubble.BubbleService;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply onPresenterReady and the three order-status hooks, and may override
 * shouldShowBottomBar and shouldHandleKey. The class passes itself as the bottom bar's callback
 * and listens for night-mode changes so the contact button can be repainted.
 */
public abstract class BaseViewController implements BottomBarCallback, ViewController2,
        NightModeListener {
    /**
     * Passed as the tag argument to every component create call in this class.
     */
    static final String TAG = null;
    static final int ANIM_ENTER = R.anim.view_in_from_bottom;
    static final int ANIM_EXIT = R.anim.view_out_to_bottom;
    /**
     * enterOrderServing switches this view model to the serving state.
     */
    protected final OrderServingViewModel servingViewModel;
    final Context mContext;

    BottomBarComponent mBottomBarComponent;
    BottomDrawerComponent mBottomDrawerComponent;
    GoPickShockView mGoPickShockView;
    private GoPickPresenter mGoPickPresenter;
    private MapRouterView mMapRouterView;
    private FrameLayout mExtraLayout;
    private RelativeLayout mPointTipsView;
    private ViewGroup mSafetyToolViewContainer;
    private ViewGroup mBottomDrawerContainer;
    /**
     * Read from a dimension resource in onCreate; adjustMapForDrawer subtracts it from both
     * container tops.
     */
    private int mBottomDrawerMarginBottom;
    private MapViewAdjuster mMapViewAdjuster;
    private View mSafetyToolView;
    private OrderPayMethodView mOrderPayMethodView;
    //地图需要的参数
    IMapRouterContract.IPresenter mMapRouterContractPresenter;
    /**
     * Created in initPresenters; mMapRouterContractPresenter is taken from it and can be null, in
     * which case the drawer, map offsets, page view and contact button are not wired, and an exit
     * dialog is shown.
     */
    AbsMapScenePresenter mapScenePresenter;
    /**
     * Read once when the object is built; adjustMapForDrawer adds it to every map bound, and
     * setStatusBarHeight passes it to setBackgroundAlpha.
     */
    int statusBarHeight = StatusBarUtils.getStatusBarHeight();
    /**
     * True by default; setDrawerMatchParent and setDrawerWrapContent toggle it. It decides which
     * slide progress values trigger a full map update and whether the safety container hides.
     */
    boolean wrapContent = true;
    private View mContactButton;
    private View mPageContainerView;

    @Override
    public void onCreate(View rootView, GoPickPresenter goPickPresenter) {
        mRootView = rootView;
        mGoPickPresenter = goPickPresenter;
        mExtraLayout = rootView.findViewById(R.id.gopick_extra_layout);
        mPointTipsView = rootView.findViewById(R.id.point_tips_view);
        // requestShock and clearShock both delegate to this view, which draws into the extra
        // layout container.
        mGoPickShockView = new GoPickShockView(mContext, mExtraLayout);

        mBottomDrawerMarginBottom = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.attach_drawer_bottom_margin);

        initPresenters();
        setupViews(rootView, goPickPresenter);
        NightModeManager.getInstance(mContext).register(this, false);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to the shared map view fetched in initPresenters, so onCreate must already
        // have run.
        return mMapRouterView.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made at the end of onCreate.
        EventBus.getDefault().unregister(this);
        NightModeManager.getInstance(mContext).unregister(this);
    }


    /**
     * Both branches wrap the shared presenter from SingleMapBizManager. The nav status callback
     * routes map navigation changes into updateBottomContainer.
     */
    private AbsMapScenePresenter createMapScenePresenter(Context context, OrderServingViewModel servingViewModel) {
        AbsMapScenePresenter normalMapPresenter;
        if(isCarPoolOrder()){
            //如果是拼车订单，创建carpool的mappresenter
            normalMapPresenter = new CarpoolMapPresenter(context,
                    SingleMapBizManager.Companion.getInstance().getPresenter());

        }else {
            normalMapPresenter = new NormalMapPresenter(context,
                    SingleMapBizManager.Companion.getInstance().getPresenter());
        }
        normalMapPresenter.setNavStatusCallback(this::onNavStatusChanged);

        return normalMapPresenter;
    }

    private void onNavStatusChanged(NavStatusManager.NavStatus status) {
        this.updateBottomContainer(status);
    }

    /**
     * Any exception while reading the current order is printed and treated like a missing order,
     * so the result is false. It is true only for a non-null order whose isCarPool() is true.
     */
    private boolean isCarPoolOrder() {
        NOrderInfo nOrderInfo = null;
        try {
            nOrderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(nOrderInfo != null && nOrderInfo.isCarPool()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * MapViewAdjuster is built even when the router presenter is null. adjustMapForDrawer checks
     * both and returns early in that case. A null router presenter is logged and triggers the exit
     * dialog; any exception while showing it is swallowed.
     */
    private void initPresenters() {
        mapScenePresenter = createMapScenePresenter(mContext, servingViewModel);
        mMapRouterContractPresenter = mapScenePresenter.getPresenter();
        mMapViewAdjuster = new MapViewAdjuster(mMapRouterContractPresenter);
        mMapRouterView = SingleMapBizManager.Companion.getInstance().getMapView();
        if(mMapRouterContractPresenter == null){
            try {
                DriverLogger.getInstance().d4("mapopt-BaseViewController=null onCreate, 进入");
                showExitDialog();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the rematch view, then hides it after messageTime seconds. For example, 5 gives a 5000
     * ms delay. new Handler() binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void showRematchMessage(final int messageTime, final String message, final String navContent) {
        final OrderRematchMessageView rematchMessageView = mRootView.findViewById(R.id.rematch_view);
        rematchMessageView.setVisibility(View.VISIBLE);
        rematchMessageView.showMessage(messageTime, message, navContent);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                rematchMessageView.setVisibility(View.GONE);
            }
        }, messageTime * 1000);
    }

    /**
     * The safety tool is set up before the drawer because the drawer's slide listener and
     * adjustMapForDrawer read mSafetyToolViewContainer. The page view and contact button exist
     * only outside revision mode, so mPageContainerView and mContactButton stay null in revision
     * mode.
     */
    private void setupViews(View rootView, GoPickPresenter goPickPresenter) {
        attachMapScene(rootView, goPickPresenter);
        setStatusBarHeight(rootView);
        setupSafetyTool(goPickPresenter);
        setupBottomDrawer(goPickPresenter);
        if(!HawaiiRevisionHelper.getInstance().isRevision()){

            setupPageView(goPickPresenter);
            setupContactButton();
        }
    }

    /**
     * Skipped when there is no router presenter; the pixel height of the status bar is what gets
     * passed to setBackgroundAlpha.
     */
    private void setStatusBarHeight(View rootView) {
        if(mMapRouterContractPresenter != null){
            DriverLogger.getInstance().logFile2("MapSkinV2_NEW", "setStatusBarHeight = " + statusBarHeight);
            mMapRouterContractPresenter.setBackgroundAlpha(statusBarHeight);
        }
    }

    /**
     * Everything here, including the status bar, onPresenterReady and the bottom bar, runs only
     * with a router presenter. Without one, mBottomDrawerComponent and mBottomDrawerContainer stay
     * null.
     */
    private void setupBottomDrawer(GoPickPresenter goPickPresenter) {
        if(mMapRouterContractPresenter != null){
            mBottomDrawerComponent = new BottomDrawerComponent();
            mBottomDrawerContainer = mRootView.findViewById(R.id.bottom_sheet_container);

            mBottomDrawerComponent.create(mContext, mBottomDrawerContainer, TAG);
            mBottomDrawerContainer.addView((View) mBottomDrawerComponent.getComponentView());
            mBottomDrawerComponent.getPresenter()
                    .setOnDrawerSlideListener(new BottomDrawerPresenter.OnDrawerSlideListener() {

                        @Override
                        public void onSlide(float progress) {
                            DriverLogger.getInstance()
                                    .logFile2("BaseViewControllerV2", "onSlideProgress: progress=" + progress);
                            // In wrap-content mode, the visible area is recomputed at either end
                            // of the slide (0 or 1); between the ends only the zoom changes. In
                            // match-parent mode, only progress 0 recomputes it, and at 1 the
                            // safety container becomes INVISIBLE. INVISIBLE keeps its layout
                            // space, so its top stays valid for later calculations.
                            if (wrapContent) {
                                adjustMapForDrawer(progress == 0 || progress == 1, progress);
                            } else {
                                adjustMapForDrawer(progress == 0, progress);
                                if (progress == 1) {
                                    mSafetyToolViewContainer.setVisibility(View.INVISIBLE);
                                } else {
                                    mSafetyToolViewContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                        @Override
                        public void onStateChanged(int top) {
                            DriverLogger.getInstance()
                                    .logFile2("BaseViewControllerV2", "onDrawerLayout: drawerTop=" + top);
                            adjustMapForDrawer(true, null);
                        }
                    });

            // The drawer presenter must exist before setupBottomComponents, since the status bar
            // and bottom bar views are placed inside the drawer.
            goPickPresenter.addChild(mBottomDrawerComponent.getPresenter());
            setupBottomComponents(goPickPresenter);
        }
    }

    /**
     * The order is status bar, then the subclass hook, then the bottom bar. A subclass can
     * therefore build its own bottom bar in onPresenterReady, and showBottomBar will reuse it
     * instead of creating one.
     */
    private void setupBottomComponents(GoPickPresenter goPickPresenter) {
        setupStatusBar(goPickPresenter);
        onPresenterReady(goPickPresenter);
        if (shouldShowBottomBar()) {
            showBottomBar(goPickPresenter);
        }
    }

    /**
     * The bubble presenter is always created and added as a child. Its view is placed in the
     * container and gets the layout listener only when a router presenter exists. The listener is
     * attached only if the view implements ListenerRegistrar. On show it closes the drawer if one
     * exists; onHide shows the compass and onClick hides it.
     */
    private void setupSafetyTool(GoPickPresenter goPickPresenter) {
        mSafetyToolViewContainer = (ViewGroup) mRootView.findViewById(R.id.safety_toolkit_container);
        // 初始化泡泡
        SafetyComponent bubblePresenter =
                BubbleManager2.getInstance().getPresenter(1);
        bubblePresenter.create(mContext, null, TAG);
        mSafetyToolView = bubblePresenter.getComponentView().getView();
        if (mSafetyToolView instanceof BubbleService.ListenerRegistrar) {
            // 监听泡泡的回调
            ((BubbleService.ListenerRegistrar)mSafetyToolView).setOnSafeBubbleListener(new BubbleService.BubbleListener() {
                @Override
                public void onShow() {
                    if(mBottomDrawerComponent != null){
                        mBottomDrawerComponent.getComponentView().getView().closeDrawer();
                    }
                }

                @Override
                public void onHide() {
                    Log.d("BaseViewControllerV2","SafeButton onBubbleExpanded");
                    mMapRouterContractPresenter.setCompassVisible(true);
                }

                @Override
                public void onClick() {
                    Log.d("BaseViewControllerV2","SafeButton onBubbleCollapsed");
                    mMapRouterContractPresenter.setCompassVisible(false);
                }
            });
        }
        //泡泡由 地图托管，初始化好泡泡后要给地图
        if(mMapRouterContractPresenter !=null){
            mSafetyToolViewContainer.addView(mSafetyToolView);
            // When the container's top moves, the map's visible area is recomputed through
            // layoutChangeListener.
            mSafetyToolViewContainer.addOnLayoutChangeListener(layoutChangeListener);
        }
        goPickPresenter.addChild(bubblePresenter.getPresenter());
    }
    /**
     * Adds the map scene presenter built in initPresenters as a child of the pickup presenter.
     */
    private void attachMapScene(View rootView, GoPickPresenter goPickPresenter) {

        goPickPresenter.addChild(mapScenePresenter);
    }

    /**
     * Does nothing until showPayMethod has created the view.
     */
    public void refreshPayMethod() {
        if (mOrderPayMethodView != null) {
            mOrderPayMethodView.updatePaymentView();
        }
    }

    /**
     * Creates the pay method view once and reuses it afterwards. It becomes the drawer's first
     * view, so the drawer component must exist, which requires a router presenter.
     */
    void showPayMethod() {
        if (mOrderPayMethodView == null) {
            mOrderPayMethodView = new OrderPayMethodView(mContext);
        }
        mOrderPayMethodView.updatePaymentView();
        mBottomDrawerComponent.getPresenter().setFirstView(mOrderPayMethodView);
    }

    /**
     * The status bar view goes into the drawer's content, and a click on its trip info opens the
     * serving page through enterOrderServing. The message-box component is created separately, its
     * view is embedded in the status bar via setMsgBox, and both presenters become children.
     */
    private void setupStatusBar(GoPickPresenter goPickPresenter) {
        StatusBarMvpFactory factory = new StatusBarMvpFactory();
        factory.create(mContext, null, TAG);
        factory.getPresenter().setTripInfoClickListener(v -> onTripInfoClicked(v));
        View view = factory.getComponentView().getView();
        if(mBottomDrawerComponent != null) {
            mBottomDrawerComponent.getPresenter().addContentView(view);
        }
        goPickPresenter.addChild(factory.getPresenter());

        MsgBoxMvpDelegate msgBoxMvpFactory = new MsgBoxMvpDelegate();
        msgBoxMvpFactory.create(mContext, null, TAG);
        goPickPresenter.addChild(msgBoxMvpFactory.getPresenter());
        factory.getComponentView()
                .setMsgBox(((MsgBoxContract) msgBoxMvpFactory.getComponentView()).getView());
    }


    private void onTripInfoClicked(View view){
        enterOrderServing();
    }

    /**
     * The bottom bar reports back through this class as its BottomBarCallback and shows tips
     * inside mPointTipsView found in onCreate.
     */
    protected void setupBottomBar(GoPickPresenter goPickPresenter) {
        mBottomBarComponent = new BottomBarComponent();
        mBottomBarComponent.create(mContext, null, TAG);
        mBottomBarComponent.getPresenter().setCallback(this);
        mBottomBarComponent.getPresenter().setTipContainer(mPointTipsView);
        goPickPresenter.addChild(mBottomBarComponent.getPresenter());
    }

    /**
     * Creates the bar on first use, then puts its view in the drawer's middle slot when a drawer
     * exists.
     */
    protected void showBottomBar(GoPickPresenter goPickPresenter) {
        if (mBottomBarComponent == null) {
            setupBottomBar(goPickPresenter);
        }
        View bottomBarView = mBottomBarComponent.getComponentView().getView();
        if(mBottomDrawerComponent != null){
            mBottomDrawerComponent.getPresenter().setMiddleView(bottomBarView);
        }

    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar frees its space in the drawer. Does nothing
     * before the bar is created.
     */
    protected void setBottomBarVisible(boolean visible) {
        if (mBottomBarComponent != null && mBottomBarComponent.getComponentView() != null) {
            mBottomBarComponent.getComponentView().getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void clearDrawerThirdView() {
        if(mBottomDrawerComponent !=null ){
            mBottomDrawerComponent.getPresenter().clearThirdView();
        }
    }

    /**
     * The strategy registry is cleared both when the order enters waiting and when it arrives.
     */
    @Override
    public void onOrderWaiting(NOrderInfo info) {
        NotifyStrategyRegistry.getInstance().clear();
    }

    @Override
    public void onOrderArrived(NOrderInfo info) {
        NotifyStrategyRegistry.getInstance().clear();
    }

    void requestShock() {
        mGoPickShockView.requestTrigger();
    }

    /**
     * Each call builds a new card component and adds its presenter as a child. The container with
     * id rl_speed_order_card is shared with the caution and location-error cards, so
     * removeAllViews on any dismissal clears whatever cards it holds.
     */
    public void showSpeedOrderCard(NOrderCardResponse info){
        SpeedOrderCardComponent speedOrderCardComponent = new SpeedOrderCardComponent();
        final ViewGroup containerLayout = (ViewGroup) mRootView.findViewById(R.id
                .rl_speed_order_card);
        speedOrderCardComponent.create(mContext, null, TAG);
        final View cardView = (View) speedOrderCardComponent.getComponentView();
        final SpeedOrderCardPresenter presenter = speedOrderCardComponent.getPresenter();
        containerLayout.addView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGoPickPresenter.addChild(presenter);
        presenter.registerRemoveCallBack(new SpeedOrderCardView.RemoveCallBack() {
            @Override
            public void onRemove() {
                removeSpeedCard(containerLayout, presenter);
            }
        });
        // The card is shown only after it is in the container and its remove callback is
        // registered, so a removal during display already has a handler.
        presenter.showCard(info);
    }

    /**
     * contents needs at least three entries: index 0 is a string resource for the body, 1 is the
     * tip text and 2 is the IM notice. The positive button, negative button and close each clear
     * the shared container and report slowDrivePrompt with state 2, 1 and 0 respectively.
     */
    public void showDriverCautionCard(int presentType,boolean upAlert, boolean downAlert,
                                      int slowDrivePrompt, int[] contents) {
        final ViewGroup containerLayout = (ViewGroup) mRootView.findViewById(R.id
                .rl_speed_order_card);

        // The "off" string is formatted with an empty argument to fill its placeholder.
        String downButtonText = mRootView.getContext().getString(R.string.GDriver_optimization_Off_aOXD,"");
        DriverCautionCardView slowDriveCard = new DriverCautionCardView.Builder(mContext,presentType)
                .setContent(TextUtil.getString(contents[0]))
                .setPositiveButton(TextUtil.getString(R.string.GDriver_optimization_Passenger_please_khVr), upAlert, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        OmegaEventTracker.reportPromptByTypeAndState(slowDrivePrompt,2,presentType);                    }
                }).setCountDown(5).setNegativeButton(downButtonText, downAlert, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        OmegaEventTracker.reportPromptByTypeAndState(slowDrivePrompt,1,presentType);                    }
                }).setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        OmegaEventTracker.reportPromptByTypeAndState(slowDrivePrompt,0,presentType);                    }
                }).setTipText(contents[1]).setImNotice(R.string.location_error_notice_im_title, contents[2])
                .build();
        containerLayout.addView(slowDriveCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The buttons report states 2, 1 and 0 for positive, negative and close, as in the caution
     * card. Each tracker call is wrapped, so a failing or null current order only prints a stack
     * trace, after the container has already been cleared.
     */
    public void showLocationErrorCard(int presentType){
        final ViewGroup containerLayout = (ViewGroup) mRootView.findViewById(R.id
                .rl_speed_order_card);
        DriverCautionCardView locationErrorCard = new DriverCautionCardView.Builder(mContext,presentType)
                .setContent(TextUtil.getString(R.string.location_error_notice_content))
                .setPositiveButton(TextUtil.getString(R.string.location_error_notice_button_up), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        try {
                            OmegaEventTracker.reportDriverShowException(OrderServingClient.getCurrentServingOrder().mOrderId, 2, presentType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(TextUtil.getString(R.string.location_error_notice_button_down), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        try {
                            OmegaEventTracker.reportDriverShowException(OrderServingClient.getCurrentServingOrder().mOrderId, 1, presentType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerLayout.removeAllViews();
                        try {
                            OmegaEventTracker.reportDriverShowException(OrderServingClient.getCurrentServingOrder().mOrderId, 0, presentType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTipText(R.string.location_error_notice_im_content_2).setImNotice(R.string.location_error_notice_im_title, R.string.location_error_notice_im_content)
                .build();
        containerLayout.addView(locationErrorCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The presenter is told to remove its card before the container's views are dropped.
     */
    private void removeSpeedCard(ViewGroup containerLayout, SpeedOrderCardPresenter presenter) {
        presenter.removeCard();
        containerLayout.removeAllViews();
    }

    void setPayMethodVisible(boolean visible) {
        if (mOrderPayMethodView != null) {
            mOrderPayMethodView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns silently if reading the order throws or yields null. Otherwise it reports two
     * tracking events and moves the view model to ServingState, passing the order id and status
     * under params_oid and params_order_status. For example, status 4 is sent as the string "4" to
     * the trip-detail event and as the int 4 in the bundle.
     */
    private void enterOrderServing() {
        NOrderInfo o = null;
        try {
            o = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (o == null) {
            return;
        }
        OmegaEventTracker.reportTripDetailStage(o.mOrderId, o.mTravelId, o.mStatus + "");
        OmegaEventTracker.reportInServiceInfo(o.mOrderId, o.mStatus);
        Bundle params = new Bundle();
        params.putString("params_oid", o.mOrderId);
        params.putInt("params_order_status", o.mStatus);
        servingViewModel.setState(new OrderServingState.ServingState(),params);
    }

    /**
     * Set in onCreate; every findViewById in this class goes through it.
     */
    View mRootView;

    /**
     * Re-reads the order status for any received intent, then logs the runtime subclass name and
     * the intent action.
     */
    protected void onReceive(Intent intent) {
        dispatchOrderStatus();
        DriverLogger.getInstance()
                .logFile2(BaseViewController.this.getClass().getName() + " BroadcastReceiver -- onReceive() "
                        + intent.getAction());
    }

    /**
     * Display status 1 and 1024 both call onOrderServing; 2 calls onOrderStart and 4 calls
     * onOrderArrived2. Any other value calls no hook but still runs onStatusChanged and
     * updateContactButton. An exception from reading the order, a null order or a hook skips both
     * follow-up calls and is only printed.
     */
    protected void dispatchOrderStatus() {
        try {
            NOrderInfo currentServingOrder = OrderServingClient.getCurrentServingOrder();
            int displayStatus = currentServingOrder.getDisplayStatus();
            switch (displayStatus) {
                case 1:
                    onOrderServing();
                    break;
                case 2:
                    onOrderStart(currentServingOrder);
                    break;
                case 4:
                    onOrderArrived2(currentServingOrder);
                    break;
                case 1024:
                    onOrderServing();
                    break;
            }

            onStatusChanged(displayStatus);
            updateContactButton(displayStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from setupBottomComponents, after the status bar is built and before the bottom
     * bar, and only when a router presenter exists.
     */
    protected abstract void onPresenterReady(GoPickPresenter goPickPresenter);

    protected abstract void onOrderStart(NOrderInfo data) throws Exception;

    protected abstract void onOrderArrived2(NOrderInfo data) throws Exception;

    protected abstract void onOrderServing() throws Exception;

    /**
     * Subclasses return false to keep setupBottomComponents from showing the bottom bar.
     */
    protected boolean shouldShowBottomBar() {
        return true;
    }

    /**
     * In this class its result decides whether the contact button is attached to the map for a
     * given display status.
     */
    protected boolean shouldHandleKey(int displayStatus) {
        return true;
    }

    /**
     * Only stores the context and view model; all view work waits for onCreate. Field initializers
     * such as statusBarHeight and layoutChangeListener have already run by the time this body
     * executes.
     */
    BaseViewController(Context context, OrderServingViewModel servingViewModel) {
        mContext = context;
        this.servingViewModel = servingViewModel;
    }


    void clearShock() {
        mGoPickShockView.clearContainer();
    }

    /**
     * Repaints the contact button for the new mode; in revision mode the button is null and the
     * update is skipped.
     */
    @Override
    public void onNightModeStateChange(NightModeState nightModeState) {
        updateContactBackground(mContactButton);
    }


    /**
     * Shown only while the presenter has an activity, and it cannot be cancelled. The positive
     * button dismisses the dialog and, if the activity is a RawActivity that is not destroyed,
     * reports the exit and calls StatusBarUtils.killApp. A failure there is reported as
     * exitException.
     */
    private void showExitDialog() {
        if (mGoPickPresenter.getActivity() != null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
            builder.setMessage(TextUtil.getStringFrom(mContext,R.string.load_failed_tips_wait)).setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (mGoPickPresenter.getActivity() instanceof RawActivity) {
                        RawActivity activity = (RawActivity) mGoPickPresenter.getActivity();
                        if(activity != null && !activity.isDestroyed()){
                            try {
                                OmegaEventTracker.reportSingleMapException("BaseViewController", "exit");
                                DriverLogger.getInstance().d4("BaseViewController mapopt-退出app");
                                StatusBarUtils.killApp();
                            } catch (Exception e) {
                                OmegaEventTracker.reportSingleMapException("BaseViewController", "exitException");
                            }
                        }

                    }
                }
            }).setCancelable2(false).show();
        }
    }


    protected GoPickPresenter getGoPickPresenter() {
        return mGoPickPresenter;
    }


    /**
     * The page component's view is handed to the map as its nav safe tool when a router presenter
     * exists; its presenter is added as a child either way.
     */
    private void setupPageView(GoPickPresenter goPickPresenter) {
        PageComponent pageComponent =
                BubbleManager2.getInstance().getPresenter(2);
        pageComponent.create(mContext, null, TAG);
        mPageContainerView = pageComponent.getComponentView().getView();
        if(mMapRouterContractPresenter != null){
            mMapRouterContractPresenter.setNavSafeTool(mPageContainerView);
        }
        goPickPresenter.addChild(pageComponent.getPresenter());
    }

    /**
     * The default implementation passes true to updatePageView, which re-hands the page view to
     * the map on every status change.
     */
    protected void onStatusChanged(int status) {
        updatePageView(true);
    }

    /**
     * The view is detached first because a View can have only one parent, and Android throws
     * IllegalStateException if a view that already has a parent is added again. With hide true the
     * page view is given to the map; with false the map's slot is cleared.
     */
    private void updatePageView(boolean hide) {
        if (mMapRouterContractPresenter == null) {
            return;
        }
        detachFromParent(mPageContainerView);
        if (hide) {
            mMapRouterContractPresenter.setNavSafeTool(mPageContainerView);
        } else {
            mMapRouterContractPresenter.setNavSafeTool(null);
        }
    }


    /**
     * Builds a plain 70 by 74 dp view whose background follows night mode and which opens the
     * order chat when clicked. It is handed to the map only when a router presenter exists.
     */
    private void setupContactButton() {

        if (mContext== null) {
            return;
        }
        mContactButton = new View(mContext);
        updateContactBackground(mContactButton);
        mContactButton.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(70.0F), ScreenUtils.dpToPx(74.0F)));
        mContactButton.setOnClickListener(v -> openContact(v));
        if(mMapRouterContractPresenter != null){
            mMapRouterContractPresenter.setNavTelephonyBtn(mContactButton);
        }

    }

    /**
     * Static because it needs only the clicked view's context. A failing lookup is swallowed, and
     * a missing order means nothing opens.
     */
    private static void openContact(View v) {
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
        }

        if (orderInfo != null) {
            final Context context = v.getContext();
            OrderChatHelper.openChat(context,orderInfo, context.getResources().getString(R.string.pls_use_msg_contact_him));
        }
    }

    /**
     * The null check covers revision mode, where mContactButton is never created but night-mode
     * callbacks still arrive.
     */
    private void updateContactBackground(View view) {
        if (view== null) {
            return;
        }
        boolean nightMode = NightModeChecker.isNightMode(view.getContext());
        view.setBackgroundResource(nightMode ? R.drawable.gd_inner_nav_contact_night: R.drawable.gd_inner_nav_contact_day);
    }

    /**
     * shouldHandleKey's answer for this status decides whether the button is attached.
     */
    private void updateContactButton(int status) {
        setContactButtonVisible(shouldHandleKey(status)) ;
    }

    private void setContactButtonVisible(boolean visible) {
        if (mMapRouterContractPresenter == null) {
            return;
        }
        // Detaching first lets the same button be handed to the map again without a second-parent
        // error.
        detachFromParent(mContactButton);
        if (visible) {
            mMapRouterContractPresenter.setNavTelephonyBtn(mContactButton);
        } else {
            mMapRouterContractPresenter.setNavTelephonyBtn((View) null);
        }
    }

    /**
     * Removes the view from its current parent. This is a no-op when the view is null or has no
     * parent.
     */
    private void detachFromParent(View view) {
        //解绑之前绑定地图的泡泡
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        ViewGroup parent = null;
        // Parents that are not ViewGroups, such as a window root, are left alone because they have
        // no removeView.
        if (viewParent instanceof ViewGroup) {
            parent = (ViewGroup) viewParent;
        }
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * 显示、隐藏底部容器
     */
    private void updateBottomContainer(NavStatusManager.NavStatus status) {
        // In revision mode the nav status is posted as a NavStatusChangeEvent and the container is
        // not touched. Otherwise LIGHT_NAV shows the container, INNER_GOOGLE and INNER_HAWAII hide
        // it, and any other status leaves it unchanged. A missing container is only logged.
        if(HawaiiRevisionHelper.getInstance().isRevision()){
            new NavStatusChangeEvent(status).postEvent();
        }else{
            View layoutBottomContainer = mRootView.findViewById(R.id.layout_bottom_container);
            if(layoutBottomContainer != null){
                switch(status) {
                    case LIGHT_NAV:
                        DriverLogger.getInstance().i4("BaseViewControllerV2before set layoutBottomContainer visibility : " + layoutBottomContainer.getVisibility());
                        layoutBottomContainer.setVisibility(View.VISIBLE);
                        DriverLogger.getInstance().i4("BaseViewControllerV2after set layoutBottomContainer visibility : " + layoutBottomContainer.getVisibility());
                        break;
                    case INNER_GOOGLE:
                    case INNER_HAWAII:
                        DriverLogger.getInstance().i4("BaseViewControllerV2before set layoutBottomContainer visibility : " + layoutBottomContainer.getVisibility());
                        layoutBottomContainer.setVisibility(View.GONE);
                        DriverLogger.getInstance().i4("BaseViewControllerV2after set layoutBottomContainer visibility : " + layoutBottomContainer.getVisibility());
                        break;
                }

            }else{
                DriverLogger.getInstance().e4("BaseViewControllerV2layoutBottomContainer == null");
            }

        }
    }

    /**
     * Only a change in the container's top triggers recomputation; changes to width or bottom
     * alone are ignored. As a field initializer it exists before setupSafetyTool registers it.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (top != oldTop) {
                DriverLogger.getInstance()
                        .logFile2("MapSkinV2_NEW", "safetyToolViewContainer onLayoutChange");
                adjustMapForDrawer(true, null);
            }
        }
    };

    /**
     * Container tops are measured relative to each container's parent, and statusBarHeight is
     * added to every bound. With safety top 1500, drawer top 1600, margin 24 and status bar 60,
     * the left bottom is 1536, the right bottom 1636, the bottom offset 60 and the bottom margin
     * 1660. A null progress leaves the zoom unchanged.
     */
    private void adjustMapForDrawer(boolean defaultView, Float progress) {
        if (mMapViewAdjuster == null || mMapRouterContractPresenter == null) {
            DriverLogger.getInstance()
                    .logAndTrack("BaseViewController mMapRouterContractPresenter is null || mMapViewAdjuster");
            return;
        }

        if (progress != null) {
            mMapViewAdjuster.setZoomLevel(progress);
        }
        mMapViewAdjuster
                .setLeftBottom(mSafetyToolViewContainer.getTop() - mBottomDrawerMarginBottom + statusBarHeight);
        mMapViewAdjuster
                .setRightBottom(mBottomDrawerContainer.getTop() - mBottomDrawerMarginBottom + statusBarHeight);
        mMapViewAdjuster.setBottomOffset(statusBarHeight);
        mMapViewAdjuster.setBottomMargin(mBottomDrawerContainer.getTop() + statusBarHeight);
        // The visible area runs from statusBarHeight down to the anchor plus statusBarHeight. With
        // the numbers above, that is 60 to 1560 outside revision mode and 60 to 1660 in revision
        // mode.
        if (defaultView) {
            mMapViewAdjuster.updateMapVisibleArea(0, mRootView.getRight(), statusBarHeight, getAnchorTop() + statusBarHeight);
        }
    }

    /**
     * 获取底部锚点位置
     * V1 SafetyToolViewContainer V2 底部抽屉容器
     *
     * @return 锚点距离 View 顶部距离
     */
    private int getAnchorTop() {
        // Revision mode anchors to the drawer container; otherwise the anchor is the safety tool
        // container.
        if(HawaiiRevisionHelper.getInstance().isRevision()){
            return mBottomDrawerContainer.getTop();
        }else{
            return mSafetyToolViewContainer.getTop();
        }
    }

    /**
     * mBottomDrawerContainer must exist, which requires a router presenter. Both the container and
     * the drawer view get MATCH_PARENT heights, and wrapContent becomes false so onSlide uses
     * match-parent rules.
     */
    protected void setDrawerMatchParent() {
        wrapContent = false;
        ViewGroup.LayoutParams layoutParams = mBottomDrawerContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(mBottomDrawerComponent != null){
            ViewGroup.LayoutParams drawerView =
                    mBottomDrawerComponent.getComponentView().getView()
                    .getLayoutParams();
            if (drawerView != null) {
                drawerView.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }


    }

    /**
     * 底部抽屉的 高度自适应
     */
    protected void setDrawerWrapContent() {
        // Mirrors setDrawerMatchParent. Both heights go back to WRAP_CONTENT, and onSlide returns
        // to updating at either end of the slide.
        wrapContent = true;
        ViewGroup.LayoutParams layoutParams = mBottomDrawerContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if(mBottomDrawerComponent != null){
            ViewGroup.LayoutParams drawerView =
                    mBottomDrawerComponent.getComponentView().getView()
                    .getLayoutParams();
            if (drawerView != null) {
                drawerView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }


    }
    /**
     * EventBus calls this for each posted OrderTravelUtils event while this controller is
     * registered, between onCreate and onDestroy. It resets the map router presenter when one
     * exists.
     */
    @Subscribe
    public void exitInnerNav(OrderTravelUtils event){
        if(mMapRouterContractPresenter != null){
            mMapRouterContractPresenter.reset();
        }
    }
}
