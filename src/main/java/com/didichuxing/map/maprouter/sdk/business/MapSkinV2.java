/*
 * Builds and runs the navigation overlay layer. It inflates one of three layouts into a host
 * container and hands out its child views (nav card, zoom-back, mode and traffic-report buttons,
 * cross-road and street-view widgets) through the controller interface. It also reconciles map
 * margins with a margin listener. Street view runs as a chain: a PRE_LOAD display event calls
 * showStreetView, whose callback stores the result and downloads the big image, and a successful
 * download sets bigImageDownloaded and lets onStreetViewReady replay the requested show type. Most
 * methods do nothing while views or context are null, so attachToContainer must run first, and
 * inflateInto releases what it built and unregisters from EventBus.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didi.map.streetview.MapStreetView;
import com.didi.map.streetview.MapStreetViewError;
import com.didi.map.streetview.MapStreetViewLink;
import com.didi.map.streetview.MapStreetViewParam;
import com.didi.map.streetview.StreetViewApolloConfig;
import com.didi.map.streetview.StreetViewCallback;
import com.didi.map.streetview.StreetViewResult;
import com.didichuxing.map.maprouter.sdk.MarginChangeListener;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.NavViewController;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.streetview.IStreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.IStreetViewStatusManager;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewErrorMapper;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEvents;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.widget.IButton;
import com.didichuxing.map.maprouter.sdk.widget.LightNavCrossRoadView;
import com.didichuxing.map.maprouter.sdk.widget.LightNavStreetView;
import com.didichuxing.map.maprouter.sdk.widget.LightNavView;
import com.didiglobal.driver.au.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 新UI皮肤
 */
public class MapSkinV2 implements NavViewController {

    /**
     * Its tag holds the current mode, "nav" or "all_route". setNightMode, isLocatorVisible and
     * setEnabledStates read the tag to pick icons and behaviour.
     */
    private ImageView navModeButton;
    /**
     * Margins last computed by setPadding; setVisibilityState may overwrite their bottom in place.
     * Null until one of those runs.
     */
    private Padding mapMargins;
    private Context context;
    private LightNavView navCardView;
    private AnimationManager navCardController;//控制器
    private ImageView trafficReportButton;
    /**
     * Set only by initWithContext when RouterUtils.isJpApp or isBusApp holds. While non-null, it
     * wins over mapMargins in setMarginChangeListener and stops setPadding from notifying the
     * listener.
     */
    private Padding pendingMargins;
    private ViewGroup parentView;
    private LightNavCrossRoadView crossRoadView;
    private LightNavStreetView lightNavStreetView;
    //街景实浮窗
    private FrameLayout streetViewContainer;
    /**
     * Latest successful street-view lookup. Both download callbacks read bigStreetViewUrl from it,
     * and a load error clears it so a late download success is ignored.
     */
    private StreetViewResult streetViewResult;
    private MapStreetView mapStreetView;
    private IButton zoomBackButton;
    private FrameLayout zoomWrapper;
    private View rootView;
    private ViewGroup topSectionView;
    private MarginChangeListener marginListener;
    private boolean hidden = false;
    private boolean broadOrderShowing = false;
    /**
     * A BIG_NEARBY or SMALL_NEARBY request that arrived before the image was ready.
     * onStreetViewReady acts on it, and showStreetView clears it at the start of each preload.
     */
    private IStreetViewStatusManager.PictureShowType pendingShowType = null;
    /**
     * Last BIG or SMALL request. It is recorded even when the show was refused, so
     * onStreetViewReady can replay it once the download succeeds.
     */
    private IStreetViewStatusManager.PictureShowType currentShowType = null;
    /**
     * Main-looper handler passed to every PicDownloader.downloadImage call, including the retry.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for every show path: showBigStreetView, showSmallStreetView and onStreetViewReady all
     * return early while it is false.
     */
    private boolean bigImageDownloaded = false;
    /**
     * True only when the zoom level equals exactly 0 or 1.
     */
    private boolean atEdge = true;
    /**
     * Y coordinate that the mode button's bottom edge is aligned to. It stays 0 until
     * setBottomInset runs, and getBottomInset then falls back to the button's own bottom.
     */
    private int bottomPosition;
    /**
     * Stored by setStatusIcon and returned unchanged by getTopInset.
     */
    private int bottomOffset;
    /**
     * 大图下载失败后的重试次数
     */
    private int retryCount = 0;
    /**
     * 实浮窗ak
     */
    private String streetViewKey = "";

    /**
     * Registered with both StreetViewEngine and lightNavStreetView, so either can drive the panel.
     * BIG and SMALL report a failure when the image is missing, then call the show method, which
     * refuses in that case, yet still record currentShowType for a later replay.
     */
    private IStreetViewEngine.DisplayListener streetViewStatusListener = new IStreetViewEngine.DisplayListener() {
        @Override
        public void onPictureShow(IStreetViewStatusManager.PictureShowType type) {
            switch (type) {
                case BIG:
                    // An empty message is reported because the show call below will refuse while
                    // the big image is missing.
                    if (isBigImageFailed()) {
                        StreetViewTracker.getInstance().reportPictureFail("");
                    }
                    showBigStreetView();
                    currentShowType = IStreetViewStatusManager.PictureShowType.BIG;
                    break;
                case SMALL:

                    if (isBigImageFailed()) {
                        StreetViewTracker.getInstance().reportPictureFail("");
                    }
                    showSmallStreetView();
                    currentShowType = IStreetViewStatusManager.PictureShowType.SMALL;
                    break;
                // Only hides the panel and reports the disappearance. Unlike onClose, it keeps
                // bigImageDownloaded, the order id and the MapStreetView.
                case GONE:
                    if (context != null) {
                        StreetViewTracker.getInstance().reportDisappear(context);
                    }
                    hideStreetViewPanel();
                    RouterUtils.logDebugFormat("MapSkinV2", "StreetView GONE all due to change route");
                    break;
                case SHOW_INQUIRY:
                    if (lightNavStreetView != null) {
                        lightNavStreetView.showInquiry();
                    }
                    break;
                case HIDE_INQUIRY:
                    if (lightNavStreetView != null) {
                        lightNavStreetView.hideInquiry();
                    }
                    break;
                // Starts a new lookup, and resetting retryCount gives this round one fresh
                // download retry.
                case PRE_LOAD:
                    showStreetView();
                    retryCount = 0;
                    break;
                // NEARBY types are only stored here and act when onStreetViewReady runs after a
                // download. A NEARBY request that arrives after the image is already downloaded is
                // not shown by this branch.
                case BIG_NEARBY:
                    pendingShowType = IStreetViewStatusManager.PictureShowType.BIG_NEARBY;
                    break;
                case SMALL_NEARBY:
                    pendingShowType = IStreetViewStatusManager.PictureShowType.SMALL_NEARBY;
                    break;
                default:
                    break;
            }
        }

        // Closing does the full reset: engine flags, tracker state, the download gate and the
        // MapStreetView instance.
        @Override
        public void onClose() {
            resetStreetView();
        }
    };
    /**
     * One shared callback for the first download and the retry, so a successful retry also ends in
     * onStreetViewReady.
     */
    private PicDownloader.ImageCallback bigImageListener = new PicDownloader.ImageCallback() {
        @Override
        public void onSuccess() {
            // The result can be cleared by a load error between the download start and this
            // callback; the gate then stays false.
            if (streetViewResult == null) {
                RouterUtils.logDebugFormat("MapSkinV2", "StreetView result is null");
                return;
            }
            bigImageDownloaded = true;
            // The big image URL is stored as the engine's order id, and showBigStreetView reads it
            // back through getOrderId to show the picture.
            StreetViewEngine.getInstance(context).setOrderId(streetViewResult.bigStreetViewUrl);
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView load success and big image downloaded");
            onStreetViewReady();
        }

        @Override
        public void onError(String msg) {
            // Closes the gate and clears the order id, so no show path can use a stale image.
            bigImageDownloaded = false;
            StreetViewTracker.getInstance().setStreetViewType(false);
            StreetViewEngine.getInstance(context).setOrderId("");

            RouterUtils.logDebugFormat("MapSkinV2", "StreetView load success but big image download FAILED!!! reason:" + msg);
            hideStreetViewPanel();

            StreetViewTracker.getInstance().reportPictureFail(msg);
            // Allows at most one retry per preload. The first failure sees 0, retries and sets 1;
            // a second failure sees 1 and stops. The count is reset only by PRE_LOAD.
            if (retryCount < 1 && streetViewResult != null) {
                retryCount++;
                RouterUtils.logDebugFormat("MapSkinV2", "retry download");
                PicDownloader.downloadImage(context,
                        streetViewResult.bigStreetViewUrl, bigImageListener, mainHandler, streetViewKey);
            }
        }
    };
    /**
     * Mutated in place by initWithContext and never replaced. setPadding reads its top and bottom.
     */
    private final Padding curMapMargins = new Padding();

    /**
     * The revision check comes first. Without it, the nav-pack flag picks between the two v2
     * layouts.
     */
    public int getLayoutResId() {
        RouterUtils.logDebugFormat("MapSkinV2_NEW", "use new map skin layout");
        if(HawaiiRevisionHelper.getInstance().isRevision()){
            return R.layout.maprouter_viewlayer_layout_hawaii_revision;
        }
        return NaviManager.getInstance().isNavPackEnabled()?
                R.layout.maprouter_viewlayer_layout_new_v2_navpack:
                R.layout.maprouter_viewlayer_layout_new_v2;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        // Only the first call with a non-null container builds anything. Later calls do nothing
        // until inflateInto clears rootView. The view is inflated with a null root, so its layout
        // params are supplied in addView.
        if (rootView == null && container != null) {
            parentView = container;
            context = container.getContext();
            rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutResId(), null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(rootView, lp);

            navCardView = rootView.findViewById(R.id.maprouter_navicard_layout);
            zoomBackButton = rootView.findViewById(R.id.maprouter_zoomback_imageview);
            // Hidden until setFlagStates asks for it.
            zoomBackButton.hide();
            // Bound only when reporting is enabled. Otherwise it stays null: setEnabledStates then
            // anchors zoomWrapper to the mode button, and setRestoreState returns early.
            if (ApolloUtils.isReportEnabled()) {
                trafficReportButton = rootView.findViewById(R.id.maprouter_navi_traffic_report_imageview);
                trafficReportButton.setVisibility(View.GONE); // 初始不显示
            }
            navModeButton = rootView.findViewById(R.id.maprouter_navi_mode_imageview);
            // Initial tag, so setNightMode picks the car-up icon until setLabelVisibility changes
            // the tag.
            navModeButton.setTag("nav");
            navModeButton.setVisibility(View.GONE); // 初始不显示
            navCardView.setNavButton(navModeButton);

            topSectionView = rootView.findViewById(R.id.map_router_top_section);
            crossRoadView = rootView.findViewById(R.id.maprouter_navi_cross_road_wrapper);
            streetViewContainer = rootView.findViewById(R.id.maprouter_street_view_fake_container);
            lightNavStreetView = rootView.findViewById(R.id.maprouter_navi_street_view);
            zoomWrapper = rootView.findViewById(R.id.maprouter_navi_mode_zoom_wrapper);

            StreetViewEngine.getInstance(context).onDistanceChanged(StreetViewEngine.DEFAULT_NEAR_DISTANCE, StreetViewEngine.MID_DISTANCE);
            StreetViewEngine.getInstance(context).onAheadChanged(StreetViewEngine.DEFAULT_NEAR_DISTANCE, StreetViewEngine.MID_DISTANCE);
            // Any controller left from an earlier attach is destroyed before a new one is bound to
            // the fresh card view.
            if (navCardController != null) {
                navCardController.destroy();
                navCardController = null;
            }
            navCardController = new AnimationManager();
            navCardController.setCardView(navCardView);

            StreetViewEngine.getInstance(context).setDisplayListener(streetViewStatusListener);
            lightNavStreetView.setShowStreetViewCallback(streetViewStatusListener);
            // Needed for onReceiveShowBigStreetViewEvent to get events. It is paired with the
            // unregister in inflateInto.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void inflateInto(ViewGroup container) {
        // Acts only after an attach, since attach is what sets context. rootView is removed from
        // the container passed in here.
        if (container != null && context != null) {
            if (rootView != null) {
                container.removeView(rootView);
            }
            context = null;
            navCardView = null;
            zoomBackButton = null;
            topSectionView = null;
            rootView = null;
            if (navCardController != null) {
                navCardController.destroy();
                navCardController = null;
            }
            if (lightNavStreetView != null) {
                // The street-view widget is released, and a live MapStreetView is paused and
                // destroyed, before the references are dropped.
                lightNavStreetView.release();
                lightNavStreetView = null;
            }
            if (mapStreetView != null) {
                mapStreetView.onPause();
                mapStreetView.onDestroy();
                mapStreetView = null;
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public IButton getNavButton() {
        return zoomBackButton;
    }

    @Override
    public void setFlagStates(boolean showZoom, boolean inNav, boolean hasPendingRoute) {
        // Does nothing before attach or after teardown.
        if (zoomBackButton == null) {
            return;
        }
        if (showZoom) {
            zoomBackButton.show();
            // The icon state depends on both flags and is set only while the button is shown.
            zoomBackButton.setZoomIconState(inNav, hasPendingRoute);
        } else {
            zoomBackButton.hide();
        }
    }

    @Override
    public LightNavView getBottomPanel() {
        return navCardView;
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        if (navCardView != null) {
            // Uses exact float comparison, so 0.999f leaves atEdge false.
            atEdge = zoomLevel == 0 || zoomLevel == 1;
            navCardView.setZoomLevel(zoomLevel); // 将当前值传递给导航卡片
        }
    }

    @Override
    public void setBackgroundAlpha(int value) {
        // The value becomes the top padding of the top section, as the log text's height wording
        // suggests. Without an attached top section, only a log line is written.
        RouterUtils.logDebugFormat("MapSkinV2_NEW", "setStatusBarHeight height = " + value);
        if (topSectionView != null) {
            topSectionView.setPadding(0, value, 0, 0);
        } else {
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "setStatusBarHeight mTopSectionLayout is null");
        }
    }

    @Override
    public AnimationManager getRouteInfoView() {
        return navCardController;
    }

    @Override
    public void setMarginChangeListener(MarginChangeListener listener) {
        // The presenter attaches its view again on each margin it is given: the same listener
        // is not sent the margins again, or the two would call each other without end.
        if (listener == marginListener) {
            return;
        }
        marginListener = listener;
        // Pushed only after attach, so a listener set earlier gets margins on its next setPadding
        // change. pendingMargins wins when set; the value sent may be null if neither has been set
        // yet.
        if (marginListener != null && context != null) {
            marginListener.newMarginChange(pendingMargins == null ? mapMargins : pendingMargins);
        }
    }

    @Override
    public ImageView getLocatorView() {
        return navModeButton;
    }

    @Override
    public ImageView getRecenterView() {
        return trafficReportButton;
    }

    @Override
    public boolean isLocatorVisible() {
        // True only when the button is VISIBLE and its tag is "all_route"; INVISIBLE or GONE gives
        // false.
        return navModeButton != null && navModeButton.getVisibility() == View.VISIBLE && "all_route".equals(navModeButton.getTag());
    }

    @Override
    public void setNightMode(boolean isDarkMode) {
        if (navCardView != null) {
            navCardView.setNavCardStyle(isDarkMode);
        }
        if (navModeButton != null) {
            // Picks the icon by the current mode tag, not by the flag passed to
            // setLabelVisibility.
            if ("nav".equals(navModeButton.getTag())) {
                navModeButton.setImageResource(MapRouterDrawables.getCarUpIcon(isDarkMode));
            } else {
                navModeButton.setImageResource(MapRouterDrawables.getOverviewIcon(isDarkMode));
            }
        }
        if (zoomBackButton != null) {
            zoomBackButton.updateZoomIcon(isDarkMode);
        }
        if (trafficReportButton != null) {
            trafficReportButton.setImageResource(MapRouterDrawables.getTrafficReportButtonIcon(isDarkMode));
        }
    }

    /**
     * 更新导航模式按钮
     *
     * @param showModeBtn 是否显示按钮
     */
    @Override
    public void setEnabledStates(boolean showModeBtn, boolean hasPlanned) {
        if (navModeButton == null) {
            return;
        }
        // Each shown call flips the tag. For example, with tag "nav" the button becomes
        // "all_route" with the overview icon, and the next call turns it back to "nav".
        if (showModeBtn) {
            RouterUtils.logDebugFormat("MapSkinV2", "updateNavModeBtn show!!!");
            navModeButton.setVisibility(View.VISIBLE);
            if ("all_route".equals(navModeButton.getTag())) {
                setLabelVisibility("nav", hasPlanned);
            } else {
                setLabelVisibility("all_route", hasPlanned);
            }
            //埋点
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "updateNavModeBtn show mNavModeBtn getHeight = " + navModeButton.getHeight());
            // A top or height of 0 means the button has not been laid out yet. This path tracks it
            // with code 2, while setBottomInset uses 1.
            if (navModeButton.getTop() == 0 || navModeButton.getHeight() == 0) {
                EventTracker.trackModeButton(navModeButton.getHeight(), navModeButton.getTop(), 2);
            }
            // Aligns the button's bottom to bottomPosition. For example, a bottomPosition of 1500
            // and a height of 120 give Y = 1380.
            navModeButton.setY(bottomPosition - navModeButton.getHeight());
            // The traffic-report button, or zoomWrapper when there is none, is anchored above the
            // mode button's top-end corner, so it stacks over the button.
            if (trafficReportButton != null) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) trafficReportButton.getLayoutParams();
                if (lp != null) {
                    lp.setAnchorId(R.id.maprouter_navi_mode_imageview);
                    lp.gravity = Gravity.TOP;
                    lp.anchorGravity = Gravity.END | Gravity.TOP;
                    trafficReportButton.setLayoutParams(lp);
                }
            } else {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) zoomWrapper.getLayoutParams();
                if (lp != null) {
                    lp.setAnchorId(R.id.maprouter_navi_mode_imageview);
                    lp.gravity = Gravity.TOP;
                    lp.anchorGravity = Gravity.END | Gravity.TOP;
                    zoomWrapper.setLayoutParams(lp);
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the button laid out, so its position still serves
            // as an anchor below.
            navModeButton.setVisibility(View.INVISIBLE);
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "updateNavModeBtn not show mNavModeBtn getHeight = " + navModeButton.getHeight());
            navModeButton.setY(bottomPosition - navModeButton.getHeight());
            // With the button hidden, the anchored view is centred on it and takes its place.
            if (trafficReportButton != null) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) trafficReportButton.getLayoutParams();
                if (lp != null) {
                    lp.setAnchorId(R.id.maprouter_navi_mode_imageview);
                    lp.gravity = Gravity.CENTER;
                    lp.anchorGravity = Gravity.CENTER;
                    trafficReportButton.setLayoutParams(lp);
                }
            } else {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) zoomWrapper.getLayoutParams();
                if (lp != null) {
                    lp.setAnchorId(R.id.maprouter_navi_mode_imageview);
                    lp.gravity = Gravity.CENTER;
                    lp.anchorGravity = Gravity.CENTER;
                    zoomWrapper.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public void setLabelVisibility(String newModeTag, boolean hasPlanned) {
        if (navModeButton != null) {
            navModeButton.setTag(newModeTag);
            if ("all_route".equals(newModeTag)) {
                navModeButton.setImageResource(MapRouterDrawables.getOverviewIcon(hasPlanned));
                if (navCardView != null) {
                    navCardView.setDestination2("nav");
                }
            } else {
                navModeButton.setImageResource(MapRouterDrawables.getCarUpIcon(hasPlanned));
                if (navCardView != null) {
                    navCardView.setDestination2("all_route");
                }
            }
        }
    }

    @Override
    public void setRestoreState(boolean shown, boolean isDarkMode) {
        RouterUtils.logDebugFormat("MapSkinV2", "updateTrafficReportBtn: isShow = " + shown);
        // Null whenever reporting was disabled at attach time, so only the flag is logged.
        if (trafficReportButton == null) {
            RouterUtils.logDebugFormat("MapSkinV2", "ApolloUtils.sIsTrafficReportEnable: " + ApolloUtils.isReportEnabled());
            return;
        }
        if (shown) {
            trafficReportButton.setVisibility(View.VISIBLE);
            trafficReportButton.setImageResource(MapRouterDrawables.getTrafficReportButtonIcon(isDarkMode));
            // With the report button shown, zoomWrapper stacks above its top-end corner. When
            // hidden, zoomWrapper is centred on the invisible button instead.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) zoomWrapper.getLayoutParams();
            if (lp != null) {
                lp.setAnchorId(R.id.maprouter_navi_traffic_report_imageview);
                lp.gravity = Gravity.TOP;
                lp.anchorGravity = Gravity.END | Gravity.TOP;
                zoomWrapper.setLayoutParams(lp);
            }
        } else {
            trafficReportButton.setVisibility(View.INVISIBLE);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) zoomWrapper.getLayoutParams();
            if (lp != null) {
                lp.setAnchorId(R.id.maprouter_navi_traffic_report_imageview);
                lp.gravity = Gravity.CENTER; // 放在路况按钮的中心
                lp.anchorGravity = Gravity.CENTER;
                zoomWrapper.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void setLabelWithCount(String label, int count) {
        if (crossRoadView != null) {
            crossRoadView.showCrossImage(label, count);
        }
    }

    @Override
    public void clearOverlays() {
        if (crossRoadView != null) {
            crossRoadView.hideCrossImage();
        }
    }

    @Override
    public boolean isNavigating() {
        // Reports whether the cross-road image view is currently VISIBLE.
        return crossRoadView != null && crossRoadView.getVisibility() == View.VISIBLE;
    }

    @Override
    public LightNavStreetView getStreetView() {
        return lightNavStreetView;
    }

    public void resetStreetView() {
        // Releases the whole street-view round. The hide runs in finally, so the panel goes away
        // even if an engine or tracker call throws.
        try {
            if (context != null) {
                StreetViewEngine.getInstance(context).setInquiryShown(false);
                StreetViewEngine.getInstance(context).setOrderId("");
                StreetViewTracker.getInstance().setStreetViewType(false);
                bigImageDownloaded = false;
                StreetViewTracker.getInstance().reportDisappear(context);
            }
            if (mapStreetView != null) {
                mapStreetView.onPause();
                mapStreetView.onDestroy();
                mapStreetView = null;
            }
        } catch (Exception e) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView exception:" + e.getMessage());
        } finally {
            hideStreetViewPanel();
        }
    }

    private void showStreetView() {
        // No context means no attach, so the preload is abandoned before any state is cleared.
        if (context == null) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView context is NULL !!!!");
            return;
        }
        //清除上次的状态
        pendingShowType = null;
        currentShowType = null;

        // The engine supplies the lookup parameters, and ApolloUtils values then set the angle
        // limit and earliest date.
        MapStreetViewParam param
                = StreetViewEngine.getInstance(context).getStreetViewModule();

        if (param == null) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView param cannot have null!!!");
            return;
        }

        param.setMaxAngleLimit(ApolloUtils.getHorizontalShowView());
        param.setValidEarliestDate(ApolloUtils.getStreetViewYear());

        // One MapStreetView is created per round and reused until resetStreetView or inflateInto
        // destroys it. It gets onCreate and onResume before being placed in the container.
        if (mapStreetView == null) {

            mapStreetView = new MapStreetView(context);
            mapStreetView.onCreate();
            mapStreetView.onResume();

            streetViewContainer.removeAllViews();
            streetViewContainer.addView(mapStreetView);
        }
        mapStreetView.setStreetViewParam(param);

        // Captured once per preload, so the reported time cost spans from this call to the status
        // callback.
        final long startTime = System.currentTimeMillis();
        // Replaces any callback from an earlier round, so only the latest preload drives state.
        mapStreetView.setStreetViewCallback(new StreetViewCallback() {
            @Override
            public void onStatus(StreetViewResult result) {
                long endTime = System.currentTimeMillis();
                StreetViewTracker.getInstance().setTimeCost(endTime - startTime);
                StreetViewTracker.getInstance().setCorrect(result.getRequestCount());

                MapStreetViewLink link = result.getStreetViewLink();
                if (link != null) {
                    StreetViewTracker.getInstance().setHeading(link.getBindStreetViewHeading());
                    StreetViewTracker.getInstance().setViewId(link.getPanoId());
                    StreetViewTracker.getInstance().setViewLatLng(link.streetViewPoint);
                }

                StreetViewTracker.getInstance().reportPreloadSuccess(result.smallStreetViewUrl);
                StreetViewTracker.getInstance().setPhotoData(result.getExtraInfo());
                streetViewResult = result;
                // The flow continues in bigImageListener, which flips the gate on success.
                PicDownloader.downloadImage(context, streetViewResult.bigStreetViewUrl, bigImageListener, mainHandler, streetViewKey);
            }

            @Override
            public void onEvent(MapStreetViewError error) {
                // Clears every piece of round state, so no show path or replay can fire for this
                // failed lookup.
                streetViewResult = null;
                StreetViewTracker.getInstance().setStreetViewType(false);
                bigImageDownloaded = false;
                pendingShowType = null;
                StreetViewEngine.getInstance(context).setOrderId("");
                int errorCode = StreetViewErrorMapper.toErrorCode(error);
                StreetViewTracker.getInstance().reportFailure(errorCode);
                hideStreetViewPanel();
                RouterUtils.logDebugFormat("MapSkinV2", "StreetView load failed!" + error.getCode());
                // The debug toast with the error code appears only when
                // ApolloUtils.isMapkitDebugToast allows it.
                if (ApolloUtils.isMapkitDebugToast()) {
                    RouterUtils.showToastWithIcon(context, "预加载失败！" + error.getCode(), Toast.LENGTH_LONG);
                }
            }
        });
        // Loading starts only once this callback returns a key. For example, with the config
        // enabled and useMapCenterKey true, the local server is used and the key is left empty;
        // with useMapCenterKey false, the key returned here is kept for downloads.
        StreetViewTracker.getInstance().fetchTripId(StreetViewApolloConfig.INSTANCE.getEnabled(), (key, useMapCenterKey) -> {
            boolean enableLocalServer = StreetViewApolloConfig.INSTANCE.getEnabled() && useMapCenterKey;
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView use MC key: " + enableLocalServer);
            streetViewKey = enableLocalServer ? "" : key;
            // The view may have been destroyed by a reset or teardown before the key arrived.
            if (mapStreetView != null) {
                mapStreetView.loadStreetView(enableLocalServer);
            }
        });
    }

    /**
     * Replays both the NEARBY request and the last BIG/SMALL request. For example, with BIG_NEARBY
     * pending and SMALL current, it shows the big panel and then showSmallStreetView hides it
     * again.
     */
    private void onStreetViewReady() {
        if (isBigImageFailed()) {
            return;
        }
        StreetViewTracker.getInstance().setStreetViewType(true);
        if (pendingShowType == IStreetViewStatusManager.PictureShowType.BIG_NEARBY) {
            showBigStreetView();
        } else if (pendingShowType == IStreetViewStatusManager.PictureShowType.SMALL_NEARBY) {
            showSmallStreetView();
        }

        if (currentShowType != null) {
            if (currentShowType == IStreetViewStatusManager.PictureShowType.BIG) {
                showBigStreetView();
            } else if (currentShowType == IStreetViewStatusManager.PictureShowType.SMALL) {
                showSmallStreetView();
            }

        }
    }

    private void hideStreetViewPanel() {
        // The arrival event is posted even before attach. Resetting the engine's arrived state is
        // skipped without a context.
        EventBus.getDefault().post(new StreetViewEvents.StreetViewEventArrival());
        if (lightNavStreetView != null) {
            lightNavStreetView.hide();
        }
        if (context != null) {
            StreetViewEngine.getInstance(context).setArrivedState(StreetViewEngine.UNSET_VALUE);
        }
    }

    private void showBigStreetView() {
        if (isBigImageFailed()) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView try show big but bitmap download failed");
            return;
        }
        // The arrival event is posted before the context check, so subscribers see it even when
        // nothing is shown.
        EventBus.getDefault().post(new StreetViewEvents.StreetViewEventArrival());

        if (context == null) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView context is null");
            return;
        }
        lightNavStreetView.showStreetView(StreetViewEngine.getInstance(context).getOrderId());
        StreetViewEngine.getInstance(context).setArrivedState(StreetViewEngine.MODE_BIG);
        if (topSectionView != null) {
            // Keeps the top section drawn above the street-view panel.
            topSectionView.bringToFront();
        }
        StreetViewTracker.getInstance().reportSuccess(context, 1);
        RouterUtils.logDebugFormat("MapSkinV2", "StreetView change to big inner");
    }

    private void showSmallStreetView() {
        // The big panel is hidden, and drawing the small view is left to subscribers of the route
        // event.
        if (isBigImageFailed()) {
            RouterUtils.logDebugFormat("MapSkinV2", "StreetView try show small but bitmap download failed");
            return;
        }
        if (lightNavStreetView == null) {
            return;
        }
        lightNavStreetView.hide();
        EventBus.getDefault().post(new StreetViewEvents.StreetViewEventRoute());
    }

    private boolean isBigImageFailed() {
        return !bigImageDownloaded;
    }

    /**
     * EventBus delivers this on the main thread. The show still goes through the download gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShowBigStreetViewEvent(StreetViewEvents.StreetViewEventOrder event) {
        showBigStreetView();
    }

    @Override
    public void setTopInset(int offset) {
        // The offset is used directly as a View visibility value.
        if (rootView != null) rootView.setVisibility(offset);
    }

    @Override
    public View getOverlayView() {
        // Looked up on each call and null before attach.
        if (rootView != null) {
            return rootView.findViewById(R.id.maprouter_fl_nav_container);
        } else
            return null;
    }

    @Override
    public Padding getStartPointModel() {
        return mapMargins;
    }

    @Override
    public void setPadding(boolean changed, int left, int top, int right, int bottom) {
        // While the broad order is showing, margins stay as setVisibilityState set them.
        if(broadOrderShowing) {
            DLog.d("MapSkinV2", "broadOrder is showing  onLayout return");
            return;
        }
        // Top is the largest of 0, curMapMargins.top and the visible top section's bottom. For
        // example, 40 and 180 give 180; a bottom of 1920 with curMapMargins.bottom of 600 gives
        // 1320.
        int marginTop = Math.max(0, curMapMargins.top);
        if ((topSectionView != null) && (topSectionView.getVisibility() == View.VISIBLE)) {
            marginTop = Math.max(marginTop, topSectionView.getBottom());
        }
        int marginBottom = Math.max(0, bottom - curMapMargins.bottom);
        Padding tmp = new Padding(0, 0, marginTop, marginBottom);
        // Notifies only on an actual change and only while no pending margins exist. The zoom-back
        // button is forced first, and mapMargins is updated either way.
        if (marginListener != null && !tmp.equals(mapMargins) && pendingMargins == null) {
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "onLayout MapMargins tmp = " + tmp.toString());
            if (zoomBackButton != null) {
                zoomBackButton.setForceZoomBack(true);
            }
            marginListener.newMarginChange(tmp);
        }
        mapMargins = tmp;
    }

    @Override
    public Padding getEndPointModel() {
        return pendingMargins;
    }

    @Override
    public void initWithContext(Padding margin, Context context) {
        RouterUtils.logDebugFormat("MapSkinV2", "setMapViewPadding mapMargins: %s", margin == null ? "null" : margin.toString());
        // In these apps, margins bypass layout: they are stored as pending and sent straight to
        // the listener, falling back to mapMargins when null.
        if (RouterUtils.isJpApp(context) || RouterUtils.isBusApp(context)) {
            pendingMargins = margin;
            if (marginListener != null) {
                marginListener.newMarginChange(margin == null ? mapMargins : margin);
            }
            return;
        }
        // Elsewhere, a differing margin is copied field by field into curMapMargins and a new
        // layout is requested; setPadding reads the new values when it next runs.
        if (parentView != null && margin != null && !curMapMargins.equals(margin)) {
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "setMapViewPadding curMapMargins: %s", curMapMargins.toString());
            curMapMargins.left = margin.left;
            curMapMargins.right = margin.right;
            curMapMargins.top = margin.top;
            curMapMargins.bottom = margin.bottom;
            parentView.requestLayout();
            parentView.invalidate();
        }
    }

    @Override
    public void setBottomInset(int offset) {
        RouterUtils.logDebugFormat("MapSkinV2_NEW", "adjustBottomViewPosition position = " + offset);
        // The position is stored even before layout. The button moves only once it has a non-zero
        // top.
        bottomPosition = offset;
        if (navModeButton != null && navModeButton.getTop() != 0) {
            RouterUtils.logDebugFormat("MapSkinV2_NEW", "adjustBottomViewPosition mNavModeBtn getHeight = " + navModeButton.getHeight());
            if (navModeButton.getHeight() == 0) {
                // A laid-out top with zero height is tracked with code 1.
                EventTracker.trackModeButton(navModeButton.getHeight(), navModeButton.getTop(), 1);
            }
            navModeButton.setY(bottomPosition - navModeButton.getHeight());
        }
    }

    @Override
    public void setStatusIcon(int offset) {
        this.bottomOffset = offset;
    }

    @Override
    public int getTopInset() {
        return this.bottomOffset;
    }



    @Override
    public void setBottomMargin(int rightBottom) {
        RouterUtils.logDebugFormat("MapSkinV2_NEW", "setRightBottom y = " + rightBottom);
        // Delegates fully to setBottomInset.
        this.setBottomInset(rightBottom);

    }

    @Override
    public int getBottomInset() {
        // Before any setBottomInset, the mode button's laid-out bottom is reported instead.
        if (bottomPosition == 0 && navModeButton != null) {
            return navModeButton.getBottom();
        }
        return bottomPosition;
    }

    @Override
    public void setCompassVisible(boolean visible) {
        this.hidden = visible;
    }

    @Override
    public void setVisibilityState(boolean shown, int bottom) {
        this.broadOrderShowing = shown;
        // While shown, setPadding is suppressed and the listener gets mapMargins with only its
        // bottom replaced, creating an empty Padding if none exists. The shown flag is set even
        // without a listener.
        if (broadOrderShowing) {
            if (marginListener != null) {
                if (mapMargins == null) {
                    mapMargins = new Padding();
                }
                mapMargins.bottom = bottom;
                marginListener.newMarginChange(mapMargins);
            }
        } else {
            // On hide, a new layout lets setPadding recompute the margins.
            if(parentView != null) {
                parentView.requestLayout();
            }
        }
    }

    @Override
    public int getStatusBarHeight() {
        // Root height minus bottomPosition, for example 2000 - 1500 = 500. Returns 0 when not
        // attached.
        return rootView != null ? rootView.getHeight() - bottomPosition : 0;
    }

    @Override
    public boolean isLightLineShown() {
        // Delegates to the card and returns false without one; the next two methods do the same.
        return navCardView != null && navCardView.isNavigating();
    }

    @Override
    public boolean isFullScreenShown() {
        return navCardView != null && navCardView.isPaused();
    }

    @Override
    public boolean isLightCarShown() {
        return navCardView != null && navCardView.isVisible();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Never consumes key events.
        return false;
    }

}
