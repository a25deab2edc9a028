/*
 * Connects the navigation presenter to the map widget, the location runner, the navigation engine
 * and the data downloader. Incoming fixes are filtered and passed to the engine or the view, and
 * engine events are turned into view updates, engine calls and host callbacks. Map gestures and
 * touches switch to overview and start an 8-second timer that restores the navigation view. A
 * main-thread handler carries that timer and a traffic refresh that re-posts itself every 60
 * seconds. The navigation status, cached route geometry and marker caches are state shared by the
 * handlers, and destroy clears the handler before tearing down the rest.
 */
package com.fenrano.navigation.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.b.n;
import com.didi.common.map.DidiMap2;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.m;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didiglobal.driver.au.R;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.INaviPlannerInner;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.location.IPassPoint;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.core.data.DataDownloader;
import com.fenrano.navigation.core.data.IDownloader;
import com.fenrano.navigation.core.overlay.LaneBitmapBuilder;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.ArriveEvent;
import com.fenrano.navigation.engine.event.BubbleClickedEvent;
import com.fenrano.navigation.engine.event.CameraEvent;
import com.fenrano.navigation.engine.event.DestinationEvent;
import com.fenrano.navigation.engine.event.DownloadEvent;
import com.fenrano.navigation.engine.event.DownloadVecEvent;
import com.fenrano.navigation.engine.event.HawkEyeEvent;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.LaneEvent;
import com.fenrano.navigation.engine.event.LimitSpeedCameraEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.event.MissionEvent;
import com.fenrano.navigation.engine.event.NaviEvent;
import com.fenrano.navigation.engine.event.RoutesEvent;
import com.fenrano.navigation.engine.event.TrafficUpdateEvent;
import com.fenrano.navigation.engine.event.VoiceEvent;
import com.fenrano.navigation.engine.event.YawEvent;
import com.fenrano.navigation.engine.simple.SimpleNaviCamera;
import com.fenrano.navigation.jni.swig.NaviBusinessBridge;
import com.fenrano.navigation.location.ILocationHandler;
import com.fenrano.navigation.location.ILocationRunner;
import com.fenrano.navigation.location.diloc.DiDiLocationRunner;
import com.fenrano.navigation.mvp.analytics.NavEventTracker;
import com.fenrano.navigation.route.RouteProgressImpl;
import com.fenrano.navigation.utils.AnimOptApollo;
import com.fenrano.navigation.utils.AppContextHolder;
import com.fenrano.navigation.utils.DensityUtil;
import com.fenrano.navigation.utils.HWLogWrapper;
import com.fenrano.navigation.utils.HawaiiYawApollo;
import com.fenrano.navigation.utils.MvpApolloUtils;
import com.fenrano.navigation.utils.PathUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the location handler, so the runner created in the constructor reports fixes and
 * signal status back into this worker. View calls are guarded by null checks on host.view because
 * the worker keeps handling engine events while no view is attached.
 */
class PresenterWorker implements ILocationHandler {

    /**
     * Created and started in the constructor with this worker as its handler.
     */
    final ILocationRunner locationRunner;
    protected final INaviContext naviContext;
    protected final NaviPresenter host;

    /**
     * Downloader rooted at the app's data directory; it serves the enlarged-map downloads and is
     * destroyed last in destroy.
     */
    protected DataDownloader dataManager;

    /**
     * Set by bindMap and null until then; unbindMap and the scale listener check it before use.
     */
    private DidiMapExt mapExt;
    /**
     * 主线程Handler
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 最近一次有效的导航状态（1、3、5）
     */
    private int lastValidNaviStatus = 5;
    /**
     * 导航当前状态
     */
    protected int naviStatus = 5;
    /**
     * 地图当前的缩放级别
     */
    private float curScaleLevel = 0.0f;

    // 存放任务点对应的事件距离，点击泡泡时回填到事件中
    private final Map<Long, Integer> missionDistances = new HashMap<>();

    // 存放已展示的鹰眼点数据，用于移除和刷新图片
    private final Map<Long, TrafficEventData> hawkEyeData = new HashMap<>();

    // routeOverview存放地图当前所处于的状态, 是导航状态还是显示全览的状态
    private boolean routeOverview = false;
    // 用于判断地图的滑动的过滤器
    private int touchMoveCount = 0;

    /**
     * Set when a yaw request begins, re-set on retries when the retry option is on, and cleared
     * when the request finishes; with the yaw optimisation switch on, handleYawEvent drops new yaw
     * events while it is true.
     */
    protected boolean yawRequesting = false;

    // 用于标记是否已经播放过开场语音
    private boolean openingVoicePlayed;

    //是否自动过点，默认true
    private boolean autoPassEnabled = true;

    /**
     * 缓存当前的路线信息，用于概览全程
     */
    private List<com.didi.common.map.model.LatLng> routePoints;
    /**
     * Together with routePoints, written only by setRouteData and handed unchanged to every
     * overview zoom; both stay null until setRouteData is called.
     */
    private List<com.didi.common.map.a.f> routeOverlays;

    public ILocationRunner getLocationRunner(){
        return locationRunner;
    }

    /**
     * The downloader and AppContextHolder are set up before the location runner is started, so
     * they exist before the runner is told to run with this worker as its handler.
     */
    PresenterWorker(INaviContext naviContext, final NaviPresenter host) {
        this.naviContext = naviContext;
        this.host = host;
        this.dataManager = new DataDownloader(naviContext.getAndroidContext(), PathUtils.getDataDir(naviContext.getAndroidContext()));
        // App上下文
        AppContextHolder.init(naviContext.getAndroidContext());
        locationRunner = new DiDiLocationRunner(naviContext, this);
        locationRunner.start();
    }

    /**
     * A null route is ignored. Otherwise the view starts, the engine is initialised, the host
     * switches to the route, the current status is re-applied so engine model and view match it,
     * and 60-second traffic polling begins.
     */
    void startNaviWithRoute(IRoute route) {
        if (route != null) {
            if (host.view != null) {
                host.view.startNavi((IRouteEx) route);
            }

            host.naviEngine.init();

            //切换路线
            host.changeRoute(route);
            //重新应用当前导航状态
            setNaviStatus(naviStatus);

            scheduleTrafficRefresh();
        }
    }

    /**
     * Read only in handleArrive; turning it off stops an arrival from forcing the engine past the
     * next point.
     */
    public void setAutoPassEnabled(boolean pass){
        this.autoPassEnabled = pass;
    }


    /**
     * 注入地图实例
     */
    void bindMap(DidiMap2 map) {

        // A null map leaves every listener unregistered and mapExt as it was.
        if (map == null) {
            return;
        }

        mapExt = map.g();
        int childCount = mapExt.E().getChildCount();
        View mSurfaceChild = null;
        // Only the first SurfaceView child gets the raw touch listener; with none found,
        // touch-move detection is off and only the listeners registered below react.
        for (int i = 0; i < childCount; i++) {
            // 查找承载地图绘制的SurfaceView，用于监听触摸
            View view = mapExt.E().getChildAt(i);
            if (view != null && view instanceof SurfaceView) {
                mSurfaceChild = view;
                break;
            }
        }
        if (mSurfaceChild != null) {
            routeTouchView = mSurfaceChild;
            routeTouchView.setOnTouchListener(touchListener);
        }
        // Registers the status, gesture, scale and click listeners that drive overview mode;
        // unbindMap detaches them again.
        mapExt.a(mapStatusListener);
        mapExt.a(gestureListener);
        mapExt.a(scaleChangedListener);
        mapExt.a(mapClickListener);
    }

    /**
     * 取消绑定
     */
    protected void unbindMap() {
        // Does nothing if bindMap never set mapExt. routeTouchView is cleared too, so a later
        // bindMap looks the touch view up again.
        if (mapExt != null) {
            mapExt.b(gestureListener);
            mapExt.b(scaleChangedListener);
            mapExt.u().setOnSelectMapRouteIdListener(null);
            mapExt.a((DidiMap.q) null);
            mapExt.a((DidiMap.j) null);
            mapExt.a((DidiMap.g) null);
            mapExt.b((DidiMap.j) null);
            if (routeTouchView != null) {
                routeTouchView.setOnTouchListener(null);
                routeTouchView = null;
            }
        }
    }

    void destroy() {
        // Handler callbacks are removed first so a pending reset or traffic refresh cannot run
        // after the model, engine and view are torn down; the downloader is destroyed last.
        mainHandler.removeCallbacksAndMessages(null);
        unbindMap();
        host.model.destroy();
        host.locationRunner.stop();
        host.naviEngine.stopNavi();

        if (host.view != null) {
            host.view.stopNavi();
        }
        dataManager.destroy();
    }

    /**
     * 从中间路线点开始的路线全程
     */
    void zoomToRoutePassPoint(List<com.didi.common.map.model.LatLng> routePoints, List<com.didi.common.map.a.f> routeOverLays, int passIndex) {
        // Overview mode is left before zooming, so location following is updated first. The zoom
        // starts at the pass point's coordinate index when passIndex is in range; with three pass
        // points, index 2 uses the third point's index, while 3 or -1 falls back to -1. Nothing is
        // zoomed without a current route.
        setRouteOverview(false);

        if (host.routeProgress.getCurrentRouteEx() != null) {
            List<IPassPoint> routePassPoints = host.routeProgress.getCurrentRouteEx().getRoutePassPoints();
            if (routePassPoints != null && routePassPoints.size() > 0) {

                if (passIndex >= 0 && passIndex < routePassPoints.size()) {
                    IPassPoint passPoint = routePassPoints.get(passIndex);
                    if (passPoint != null) {
                        if (host.view != null) {
                            host.view.zoomToLeftRoute(routePoints, routeOverLays, passPoint.getCoorIndex(), false);
                        }
                        // Returning here means the cancellation of the reset timer below runs only
                        // on the fallback and no-route paths.
                        return;
                    }
                }
            }

            //如果没有找到合适的passPoint
            if (host.view != null) {
                host.view.zoomToLeftRoute(routePoints, routeOverLays, -1, false);
            }
        }

        // Removes a pending 8-second reset so it cannot undo the zoom just made.
        if (resetViewTask != null) {
            mainHandler.removeCallbacks(resetViewTask);
        }
    }

    /**
     * A pending view reset is cancelled first because the new status replaces what it would
     * restore. Only 1, 3 and 5 are recorded in lastValidNaviStatus; 2 and 4 change naviStatus
     * alone, so the reset task, handleRoutes and the route-name logic keep following the last of
     * 1, 3 or 5.
     */
    void setNaviStatus(int status) {
        if (resetViewTask != null) {
            mainHandler.removeCallbacks(resetViewTask);
        }

        this.naviStatus = status;
        if (status == 1 || status == 3 || status == 5) {
            lastValidNaviStatus = status;
        }
        if (host.view != null) {
            host.view.changeNaviStatus(status);
        }

        int naviModel;
        // Status 5 selects the light engine model and re-arms the opening voice; any other value
        // selects the full model, and the voice plays once on the first non-5 status that has a
        // current route. Example: 5 then 3 plays it, 3 then 1 does not, 1 then 5 then 3 plays it
        // again.
        if (status == 5) {
            naviModel = NaviBusinessBridge.getNAVI_MODEL_LIGHT();
            openingVoicePlayed = false;
        } else {
            naviModel = NaviBusinessBridge.getNAVI_MODEL_FULL();
            // 首次进入完整导航时播放开场语音
            if (!openingVoicePlayed && host.routeProgress.getCurrentRouteEx() != null) {
                openingVoicePlayed = true;
                host.naviEngine.playOpenningVoice(host.resolveLocation(host.routeProgress.getCurrentRouteEx()));
            }

            // Statuses 2 and 4 both zoom out and report an overview to the lifecycle callback; 2
            // covers the whole route from coordinate -1, while 4 starts at the pass point after
            // the most recently passed one.
            if (status == 2) {
                if (host.view != null) {
                    host.view.zoomToLeftRoute(routePoints, routeOverlays, -1, true);
                }
                if (host.lifecycleCallback != null) {
                    host.lifecycleCallback.onOverView();
                }
            } else if (status == 4) {
                int recentPassIndex = host.getRecentlyPassedIndex() + 1;
                zoomToRoutePassPoint(routePoints, routeOverlays, recentPassIndex);
                if (host.lifecycleCallback != null) {
                    host.lifecycleCallback.onOverView();
                }
            } else if (status == 3) {
                setRouteOverview(false);
                if (host.lifecycleCallback != null) {
                    host.lifecycleCallback.onResetView();
                }
            } else if (status == 1) {
                setRouteOverview(false);
                if (host.lifecycleCallback != null) {
                    host.lifecycleCallback.onResetView();
                }
            } else {
                // Any value outside 1 to 5 returns here, after the view has been told but before
                // the engine model changes or a location is pushed.
                return;
            }
        }
        host.naviEngine.changeNaviStutas(naviModel);

        // While route progress is disabled, the location resolved for the current route is marked
        // VIRTUAL and fed through handleLocation so engine and view reflect the new status at
        // once; it must still pass the null and provider checks there.
        if (host.routeProgress.getCurrentRouteEx() != null && !host.routeProgress.isEnabled()) {
            INaviLocation location = host.resolveLocation(host.routeProgress.getCurrentRouteEx());
            if (location != null) {
                location.setNaviSource(INaviLocation.NaviSource.VIRTUAL);
            }
            handleLocation(location);
        }
    }

    void updateDayNight(boolean isDay) {
        // Posted through the main-looper handler, so the view is touched on the main thread
        // whatever thread calls this; lights for the current route are re-added after the theme
        // change.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (host.view != null) {
                    host.view.updateDayNight(isDay);
                    if (host.routeProgress.getCurrentRouteEx() != null) {
                        host.view.addLights(host.routeProgress.getCurrentRouteEx().getLights());
                    }
                }
            }
        });
    }

    /**
     * 处理定位信息
     *
     * @param location 处理后的定位信息
     */
    @Override
    public void handleLocation(INaviLocation location) {
        // Rejected fixes are dropped. In pass-point yaw state the fix goes only to the view and
        // progress; with progress disabled and a route present it goes to the engine; otherwise
        // only to the view.
        if (location == null || !isValidLocation(location)) {
            return;
        }
        if (host.isPassPointYawState()) {
            HWLogWrapper.logDebug("PresenterWorker", "handleLocation isPassPointYawState ");
            if (host.view != null) {
                host.view.updateLocation(location);
            }
            if (host.routeProgress != null) {
                host.routeProgress.setLastOriginLocation(location);
            }
        } else if (!host.routeProgress.isEnabled() && host.routeProgress.getCurrentRouteEx() != null) {
            // 系统时间准确性判定
            long timeDiff = Math.abs((System.currentTimeMillis() / 1000) - location.getGpsTime());
            boolean isSystemTimeValid = timeDiff < 10L;
            if (!isSystemTimeValid) {
                HWLogWrapper.logDebug("Traffic_Light", " isSystemTimeValid = false: location.GpsTime = " + location.getGpsTime() + " abs = " + timeDiff);
            }
            // 红绿灯修复，补充系统时间信息
            host.naviEngine.setSystemTimeValid(isSystemTimeValid);
            host.naviEngine.setNetworkTimeOffset(TimeServiceManager.a().e());

            host.naviEngine.updateLocation(location);
            host.routeProgress.setLastOriginLocation(location);
        } else if (host.view != null) {
            host.view.updateLocation(location);
        }
    }

    /**
     * 定位状态信息回调，True表示定位信号弱，False表示定位信号恢复
     *
     * @param isWeakSignal 是否是弱信号
     * @param locType      定位类型
     */
    @Override
    public void handleLocationStatus(boolean isWeakSignal, int locType) {
        // The view always receives the signal state with the current status. A weak signal is also
        // spoken through a voice event built from a resource string, and the lifecycle callback
        // gets 1 for weak and 2 for recovered.
        if (host.view != null) {
            host.view.updateLocationStatus(isWeakSignal, naviStatus);
        }
        if (isWeakSignal) {
            VoiceEvent voiceEvent = new VoiceEvent(
                    "", naviContext.getAndroidContext().getResources().getString(R.string.gps_weak_voice), 0, 0, 0, 0, 0, 0, 0
            );
            host.onEvent(voiceEvent);
            if (host.lifecycleCallback != null) {
                host.lifecycleCallback.onGPSStatusChanged(1);
            }
        } else {
            if (host.lifecycleCallback != null) {
                host.lifecycleCallback.onGPSStatusChanged(2);
            }
        }
    }

    void handleYawEvent(YawEvent event) {
        HWLogWrapper.logDebug("PresenterWorker", "handleYawEvent request start");
        // With the yaw optimisation switch on, an event arriving while a request is in flight is
        // dropped; with it off, every event starts a new request.
        if (yawRequesting && MvpApolloUtils.isYawOptEnable()) {
            HWLogWrapper.logDebug("PresenterWorker", "handleYawEvent request is Loading");
            return;
        }
        // Looked up once per event so every callback below reports to the same planner callback,
        // which may be null.
        final INaviPlanner.Callback planCallback = host.plannerCallbacks.get(INaviPlanner.Type.YAW);

        host.model.getYawRoute(event.getBindLocation(), event.getBindIndex(), event.getMainSideYaw(), event.getCurrentYawType(), new INaviPlannerInner.Callback() {
            @Override
            public void onBegin(int count) {
                // Marks the request in flight before forwarding the event's toast behaviour,
                // updating the view and tracking the request.
                yawRequesting = true;
                if (planCallback != null) {
                    planCallback.onBegin(event.getToastBehavior());
                }
                if (host.view != null) {
                    host.view.beginYawReq();
                }
                NavEventTracker.trackRouteRequest(1);

            }

            @Override
            public void onRetry(int retryCount) {

                // yawRequesting is re-asserted on retries only when the retry option is on.
                if (HawaiiYawApollo.getInstance().isOptRetry()) {
                    yawRequesting = true;
                    HWLogWrapper.logDebug("PresenterWorker", "handleYawEvent onRetry count = " + retryCount);
                }

                if (planCallback != null) {
                    planCallback.onRetry(retryCount);
                }
            }

            @Override
            public void onFinish(INaviPlannerInner.INaviRequest request, INaviPlannerInner.INaviResponse response) {
                // The first route in the response, if there is one, replaces the current route;
                // success or failure is tracked, and the view is told the request finished in both
                // cases.
                yawRequesting = false;
                IRouteEx route = null;
                if (response.getRoutesList() != null
                        && response.getRoutesList().size() > 0) {
                    route = (IRouteEx) response.getRoutesList().get(0);
                }

                if (route != null) {
                    HWLogWrapper.logDebug("PresenterWorker", "yaw finish routeid = " + route.getRouteId());
                    host.changeRoute(route);
                    NavEventTracker.trackRouteSuccess(1);
                } else {
                    HWLogWrapper.logDebug("PresenterWorker", "yaw finish route == null");
                    NavEventTracker.trackRouteFail(1);
                }

                if (host.view != null) {
                    host.view.finishYawReq(true);
                }
            }

            // This overload only forwards the routes, code and toast behaviour to the planner
            // callback; it leaves yawRequesting and the current route alone.
            @Override
            public void onFinish(List<IRoute> routes, int code, int toastBehavior) {
                if (planCallback != null) {
                    planCallback.onFinish(routes, code, toastBehavior);
                }
            }
        });
    }

    /**
     * A terminal arrival is re-emitted to the host as a DestinationEvent. In auto-pass mode with
     * autoPassEnabled, the engine is forced past the next point, route progress is enabled,
     * traffic polling stops and overlays are cleared; with progress enabled, handleLocation no
     * longer feeds the engine and handleIntersection ignores events.
     */
    void handleArrive(ArriveEvent event) {

        if (event.isTerminal()) {
            DestinationEvent destinationEvent = new DestinationEvent(0, 0, 1, 0, 1);
            host.onEvent(destinationEvent);
        }

        if (naviContext.getNaviOption().getPassNavMode() == NaviBusinessBridge.getAUTO_PASS_NAVI_MODE() && autoPassEnabled) {
            //自动过点处理
            host.naviEngine.forcePassedNext();
            ((RouteProgressImpl) host.getRouteProgress()).setEnabled(true);
            mainHandler.removeCallbacks(trafficRefreshTask);
            if (host.view != null) {
                host.view.clearNaviOverlay();
            }
        }
    }

    /**
     * Update type 0 adds and 2 removes the single camera carried by the event; any other type
     * returns before a list is built.
     */
    void handleLimitSpeedCamera(LimitSpeedCameraEvent event) {
        boolean isAddAction;
        if (event.getUpdateType() == 0) {
            isAddAction = true;
        } else if (event.getUpdateType() == 2) {
            isAddAction = false;
        } else {
            return;
        }
        List<INaviCamera> cameraList = new ArrayList<>();
        cameraList.add(new SimpleNaviCamera(event.getType(), event.getSpeed(), event.getLocation(), event.getDescribe()));
        if (host.view != null) {
            host.view.updateCameras(isAddAction, cameraList);
        }
    }

    /**
     * Display 2 shows the icon; 3 swaps the icon for a bubble holding the event; 1 removes both
     * and forgets the stored distance; 4 only records the distance for later bubble clicks. Other
     * values do nothing.
     */
    void handleMission(MissionEvent event) {
        HWLogWrapper.logDebug("PresenterWorker", "event == " + event.toString());
        if (event.getMissionDisplay() == 2) {
            if (host.view != null) {
                host.view.updateMissions(true, new TrafficEventData(
                        event.getRouteId(), event.getMissionId(), event.getMissionType(), event.getMissionPos(),
                        TrafficEventData.MarkerType.TRAFFIC_ICON));
            }
        } else if (event.getMissionDisplay() == 3) {
            if (host.view != null) {
                host.view.updateMissions(false, new TrafficEventData(
                        event.getRouteId(), event.getMissionId(), event.getMissionType(), event.getMissionPos(),
                        TrafficEventData.MarkerType.TRAFFIC_ICON));
                TrafficEventData bubbleData = new TrafficEventData(event.getRouteId(), event.getMissionId(), event.getMissionType(),
                        event.getMissionPos(), TrafficEventData.MarkerType.TRAFFIC_BUBBLE, event);
                host.view.updateMissions(true, bubbleData);

                if (MvpApolloUtils.isTrafficFeedbackOptEnable()) {
                    // The click handler marks the mission event with source 1 and copies in the
                    // latest distance recorded by a display-4 event before passing it to the host;
                    // it returns false.
                    host.view.setMissionBubbleListener(bubbleData, new n() {
                        @Override
                        public boolean onMarkerClick(com.didi.common.map.model.n iMarker) {
                            NaviEvent naviEvent = bubbleData.getNaviEvent();
                            if (naviEvent instanceof MissionEvent) {
                                MissionEvent missionEvent = (MissionEvent) naviEvent;
                                missionEvent.setMissionFrom(1);
                                Integer distance = missionDistances.get(missionEvent.getMissionId());
                                if (distance != null) {
                                    missionEvent.setMissionDistance(distance);
                                }
                                host.onBubbleClicked(naviEvent);
                            }
                            return false;
                        }
                    });
                }
            }
        } else if (event.getMissionDisplay() == 1) {
            if (host.view != null) {
                host.view.updateMissions(false, new TrafficEventData(
                        event.getRouteId(), event.getMissionId(), event.getMissionType(), event.getMissionPos(),
                        TrafficEventData.MarkerType.TRAFFIC_ICON));
                host.view.updateMissions(false, new TrafficEventData(
                        event.getRouteId(), event.getMissionId(), event.getMissionType(), event.getMissionPos(),
                        TrafficEventData.MarkerType.TRAFFIC_BUBBLE));
            }
            missionDistances.remove(event.getMissionId());
        } else if (event.getMissionDisplay() == 4) {
            missionDistances.put(event.getMissionId(), event.getMissionDistance());
        }
    }

    /**
     * Display 0 loads the thumbnail and shows a new bubble once it arrives; 2 hides the marker
     * using cached data, or a fresh copy when nothing is cached so the view still receives a
     * removal; 1 reloads the picture only when cached data already has an image whose text differs
     * from the new URL. Route id 0 is used for all hawk-eye data.
     */
    void handleHawkEye(HawkEyeEvent event) {
        if (event.getEventDisplay() == 0) {
            HWLogWrapper.logDebug("PresenterWorker", "event == " + event);
            if (host.view != null) {
                loadHawkEyePic(new TrafficEventData(BigInteger.valueOf(0), event.getEventId(), event.getEventType(),
                        event.getEventPos(), TrafficEventData.MarkerType.TRAFFIC_BUBBLE, event), event.getEventThumbPicUrl(), false);
            }

        } else if (event.getEventDisplay() == 2) {
            HWLogWrapper.logDebug("PresenterWorker", "event == " + event);
            TrafficEventData eventData = hawkEyeData.remove(event.getEventId());
            if (eventData == null) {
                eventData = new TrafficEventData(BigInteger.valueOf(0), event.getEventId(), event.getEventType(),
                        event.getEventPos(), TrafficEventData.MarkerType.TRAFFIC_BUBBLE, event);
            }

            if (host.view != null) {
                host.view.updateHawkEyes(false, eventData);
            }
        } else if (event.getEventDisplay() == 1) {
            if (host.view != null) {
                String pictureUrl = event.getEventThumbPicUrl();
                TrafficEventData data = hawkEyeData.get(event.getEventId());
                if (data != null && data.getImage() != null) {
                    if (pictureUrl != null && !pictureUrl.equals(data.getImage().text)) {
                        loadHawkEyePic(data, pictureUrl, true);
                    }
                }
            }
        }
    }

    /**
     * Glide decodes the URL into a bitmap scaled to 32 dp with center crop and delivers it later.
     * On success the bitmap, URL and two label strings are attached to data; a refresh redraws the
     * marker, otherwise it is added, given a click listener and its display tracked. Load failure
     * and clearing only log, and a thrown exception is caught and logged.
     */
    private void loadHawkEyePic(final TrafficEventData data, final String picutureUrl, final boolean refresh) {
        try {
            Glide.with(naviContext.getAndroidContext()).asBitmap().load(picutureUrl).override(DensityUtil.dpToPx(naviContext.getAndroidContext(), 32.0f)).centerCrop().
                    into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                Bitmap resource,
                                Transition<? super Bitmap> transition) {

                            HWLogWrapper.logDebug("PresenterWorker", "HawkEyeEvent pic onResourceReady");
                            data.setImage(new TrafficEventData.TrafficEventImage(
                                    resource,
                                    picutureUrl,
                                    getHawkEyeText(naviContext.getAndroidContext(), data.getIndex()),
                                    getSeeMoreText(naviContext.getAndroidContext())));
                            // Without a view this returns before caching, so the data is not put
                            // into hawkEyeData.
                            if (host.view == null) {
                                return;
                            }
                            if (refresh) {
                                host.view.refreshHawkEyes(data);
                            } else {
                                host.view.updateHawkEyes(true, data);
                                host.view.setHawkEyeBubbleListener(data, new n() {
                                    @Override
                                    public boolean onMarkerClick(com.didi.common.map.model.n iMarker) {

                                        NavEventTracker.trackHawkeyeBubbleCk(data.getTimestamp(), data.getIndex(), getRouteIdText());

                                        NaviEvent naviEvent = data.getNaviEvent();
                                        host.onBubbleClicked(new BubbleClickedEvent(naviEvent));
                                        return false;
                                    }
                                });

                                NavEventTracker.trackHawkeyeBubbleSw(data.getTimestamp(), data.getIndex(), getRouteIdText());
                            }

                            // Stored under data.getTimestamp(), replacing any earlier entry with
                            // the same key.
                            hawkEyeData.put(data.getTimestamp(), data);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            HWLogWrapper.logDebug("PresenterWorker", "HawkEyeEvent pic load failed");
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            HWLogWrapper.logDebug("PresenterWorker", "HawkEyeEvent pic onLoadCleared");
                        }
                    });
        } catch (Exception e) {
            HWLogWrapper.logDebug("PresenterWorker", "Glide Exception:" + e);
        }
    }

    /**
     * Only index 2 and 100 have a label; any other index, or a missing context or resources, gives
     * an empty string.
     */
    private String getHawkEyeText(Context context, int index) {
        if (context != null && context.getResources() != null) {
            int strId = 0;
            switch (index) {
                case 2:
                    strId = R.string.GDriver_Hawkeye_qRcU_YyFo;
                    break;
                case 100:
                    strId = R.string.GDriver_Hawkeye_Fwad_aCFs;
                    break;
                default:
                    return "";
            }

            return context.getResources().getString(strId);
        } else {
            return "";
        }
    }

    /**
     * Falls back to the literal text when no resources are reachable.
     */
    private String getSeeMoreText(Context context) {
        if (context != null && context.getResources() != null) {
            int strId = R.string.GDriver_Hawkeye_IjUi_OJYl;
            return context.getResources().getString(strId);
        } else {
            return "See More";
        }
    }

    /**
     * Gives "0" when there is no route progress or current route, so tracking always receives a
     * string.
     */
    private String getRouteIdText() {
        if (host.routeProgress != null) {
            if (host.routeProgress.getCurrentRouteEx() != null) {
                return String.valueOf(host.routeProgress.getCurrentRouteEx().getRouteId());
            } else {
                return "0";
            }
        } else {
            return "0";
        }
    }


    /**
     * Type 0 adds and 2 removes the event's cameras; other types are ignored.
     */
    void handleCamera(CameraEvent event) {
        if (event.getUpdateType() == 0) {
            if (host.view != null) {
                host.view.updateCameras(true, event.getCameras());
            }
        } else if (event.getUpdateType() == 2) {
            if (host.view != null) {
                host.view.updateCameras(false, event.getCameras());
            }
        }
    }

    /**
     * Writes the event's distance and time into the current route at the event's index; without a
     * current route the event is dropped.
     */
    void handleDestination(DestinationEvent event) {
        IRouteEx matchedRoute = (IRouteEx) host.getRouteProgress().getCurrentRoute();
        if (matchedRoute != null) {
            matchedRoute.updateEda(event.getIndex(), event.getDistance());
            matchedRoute.updateEta(event.getIndex(), event.getTime());
        }
    }

    /**
     * Builds the lane bitmap synchronously and stores it on the event itself, so callers read it
     * from the same event after this returns; the HOV gray option comes from the navigation
     * options.
     */
    void handleLane(LaneEvent event) {
        LaneBitmapBuilder bitmapBuilder = new LaneBitmapBuilder(
                naviContext.getAndroidContext(), event.getLane(),
                event.getFlag(), event.getProperty(), naviContext.getNaviOption().isLaneHovGrayEnable());
        event.setBitmap(bitmapBuilder.getBitmap());
    }

    void handleIntersection(IntersectionEvent event) {
        // Intersection views are skipped while route progress is enabled or no view is attached.
        if (host.routeProgress.isEnabled() ||
                host.view == null) {
            return;
        }
        host.view.updateIntersection(event);
    }

    void handleMatchLocation(MatchLocationEvent event) {
        // Only events for the current route id apply. The location is bound only for a
        // non-negative match index, but the start location is set either way, so index -1 still
        // updates it.
        if (host.getRouteProgress().getCurrentRoute() != null && event.getRouteId().equals(host.getRouteProgress().getCurrentRoute().getRouteId())) {
            if (event.getMatchIndex() >= 0) {
                host.routeProgress.bindLocation(event.getLocation(), event.getMatchIndex());
            }
            host.routeProgress.setStartLocation(event.getLocation(), event.getMatchIndex());

            if (host.view != null) {
                host.view.updateMatchLocation(event.getRouteId(), event, naviStatus);
            }
        }
    }

    /**
     * Ids unknown to the engine are skipped, and the route matching the event's current id becomes
     * current; if none matches, the previous current route stays. The route list is replaced even
     * when empty. With a current route, a traffic event is re-emitted and routes and lights are
     * redrawn; when the last valid status is 5, the map zooms from the most recently passed index.
     */
    void handleRoutes(RoutesEvent event) {

        List<IRouteEx> routes = new ArrayList<>();
        if (event.getAllRouteIds() != null) {
            for (BigInteger routeID : event.getAllRouteIds()) {
                IRouteEx tmpRoute = (IRouteEx) host.naviEngine.getRouteById(routeID);
                if (tmpRoute != null) {
                    routes.add(tmpRoute);

                    if (event.getCurrentRouteId().equals(tmpRoute.getRouteId())) {
                        host.routeProgress.setCurrentRoute(tmpRoute);
                    }

                }
            }
        }
        host.routeProgress.setRouteList(routes);

        if (host.routeProgress.getCurrentRouteEx() != null) {
            TrafficUpdateEvent trafficEvent = new TrafficUpdateEvent(host.routeProgress.getCurrentRouteEx().getRouteId(), host.routeProgress.getCurrentRouteEx().getRouteTrafficIndex());
            host.onEvent(trafficEvent);
            if (host.view != null) {
                host.view.updateRoutes(event.getCurrentRouteId(), routes);
                host.view.addLights(host.routeProgress.getCurrentRouteEx().getLights());
            }
        }

        if (lastValidNaviStatus == 5) {
            zoomToRoutePassPoint(routePoints, routeOverlays, host.getRecentlyPassedIndex());
        }
    }


    void handleDownload(DownloadEvent event) {
        // Each URL is handed to the downloader separately with the "enlarge" tag.
        for (String url : event.getUrls()) {
            dataManager.downloadEnlargeMap(url, "enlarge");
        }
    }

    void handleVecDownload(DownloadVecEvent event, IDownloader.DownloaderCallback callback) {
        dataManager.downloadVecEnlargeMap(event.getUrl(), event.getKey(), "vec_enlarge",
                event.getData(), callback);
    }

    /**
     * Acts only on a change, so repeating the same value sends no callback. Entering overview
     * reports 1 and stops following the location; leaving reports 2 and follows again.
     */
    void setRouteOverview(boolean overview) {
        if (routeOverview != overview) {
            routeOverview = overview;

            if (host.lifecycleCallback != null) {
                host.lifecycleCallback.onStatusChanged(overview ? 1 : 2);
            }
            if (host.view != null) {
                host.view.followMyLocation(!overview);
            }

        }
    }

    /**
     * Stores the lists as given; later overview zooms use whatever was set last.
     */
    void setRouteData(List<com.didi.common.map.model.LatLng> points, List<com.didi.common.map.a.f> overlays) {
        routePoints = points;
        routeOverlays = overlays;
    }

    /**
     * Each call removes the pending reset and posts a new one, so the 8 s count restarts on every
     * interaction: drags at 0 s and 5 s restore the view at 13 s.
     */
    protected void startResetTimer() {
        setRouteOverview(true);
        if (host.view != null) {
            host.view.setAssistCompassMode(false);
            host.view.setCurRouteNameVisible(false);
        }
        mainHandler.removeCallbacks(resetViewTask);
        mainHandler.postDelayed(resetViewTask, 8 * 1000L);
    }

    /**
     * The traffic event goes to the host first, then the view, then the engine's navigation events
     * and ETAs. The engine takes a count and a primitive array, so the Integer list is copied:
     * [120, 300] becomes count 2 and int[]{120, 300}.
     */
    protected void handleTrafficResponse(INaviTrafficUpdater.ITrafficResponse response) {

        TrafficUpdateEvent trafficEvent = new TrafficUpdateEvent(host.routeProgress.getCurrentRouteEx().getRouteId(), response.getTrafficIndex());
        host.onEvent(trafficEvent);

        if (host.view != null) {
            host.view.updateTraffic(response);
            host.view.updateTraffic(host.routeProgress.getCurrentRouteEx(), response.getTrafficIndex(), response.getTrafficInsertPoint());
        }

        host.naviEngine.updateTrafficStatus(response.getNaviEvents());

        int[] etas = new int[response.getEtas().size()];
        for (int i = 0; i < response.getEtas().size(); i++) {
            etas[i] = response.getEtas().get(i);
        }

        host.naviEngine.updateTrafficEtas(response.getEtas().size(), etas);

    }


    /**
     * Provider names are matched by lower-case substring. The level widens what is accepted: above
     * 0 admits gps, above 1 vdr, above 2 wifi or network, above 3 cell, and inertial_global passes
     * at any level. Level 2 accepts "GPS" and "vdr" but rejects "network"; level 0 accepts only
     * inertial_global.
     */
    protected boolean isValidLocation(INaviLocation location) {
        int setLocLevel = naviContext.getNaviOption().getNaviLocLevel();

        boolean isValid = false;
        boolean isGpsTest = setLocLevel > 0 && location.getProvider().toLowerCase().contains("gps");
        boolean isVdrTest = setLocLevel > 1 && location.getProvider().toLowerCase().contains("vdr");
        boolean isWifiTest = setLocLevel > 2 && (location.getProvider().toLowerCase().contains("wifi") || location.getProvider().toLowerCase().contains("network"));
        boolean isCellTest = setLocLevel > 3 && location.getProvider().toLowerCase().contains("cell");
        boolean isIgsTest = location.getProvider().toLowerCase().contains("inertial_global");

        isValid = isGpsTest || isVdrTest || isWifiTest || isCellTest || isIgsTest;

        return isValid;
    }

    /**
     * Double taps, moves past the 12-unit threshold and the two-argument e and c callbacks start
     * the reset timer; every boolean callback returns false.
     */
    private final m gestureListener = new m() {

        // Position of the last onDown, used as the origin for the move threshold.
        private float downX = 0, downY = 0;

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onSingleTap(float x, float y) {

            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {

            startResetTimer();

            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {

            return false;
        }


        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) { // ACTION_DOWN事件
            this.downX = x;
            this.downY = y;
            return false;
        }

        // Example: down at (100, 100) and a move to (110, 113) exceeds 12 on the y axis and starts
        // the timer, while (110, 112) does not.
        @Override
        public boolean a(float x, float y) {
            // 相对按下位置移动超过阈值时视为拖动地图
            if (Math.abs(x - this.downX) > 12 || Math.abs(y - this.downY) > 12) {
                startResetTimer();
            }

            return false;
        }

        @Override
        public boolean a() {

            return false;
        }

        @Override
        public boolean b() {

            return false;
        }

        @Override
        public boolean b(float x, float y) {

            return false;
        }

        @Override
        public boolean a(PointF downPoint, PointF movePoint, double startGeoX, double startGeoY) {

            return false;
        }

        @Override
        public boolean a(PointF downPoint, PointF movePoint, float scrollSpeed) {

            return false;
        }

        @Override
        public boolean a(float scrollSpeed) {

            return false;
        }

        @Override
        public boolean e(float velocityX, float velocityY) {
            startResetTimer();
            return false;
        }

        @Override
        public boolean c(float velocityX, float velocityY) {
            startResetTimer();
            return false;
        }

        @Override
        public boolean d(float velocityX, float velocityY) {

            return false;
        }
    };


    /**
     * Any map click counts as interaction and starts the reset timer.
     */
    private final DidiMap.j mapClickListener = new DidiMap.j() {
        @Override
        public void a(LatLng lng) {
            startResetTimer();
        }
    };

    private final DidiMap.g mapStatusListener = new DidiMap.g() {
    };

    /**
     * Counts move events since the last ACTION_DOWN; from the third move on, every further event,
     * including the release, restarts the reset timer. Returning false leaves the event to the
     * view's own handling.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchMoveCount++;
            }

            if (touchMoveCount > 2) {
                startResetTimer();

                com.didi.hawaii.utils.a_2.a("触摸移动底图");
            }

            return false;
        }
    };

    /**
     * Kept so unbindMap can detach the touch listener from the same view.
     */
    private View routeTouchView;

    /**
     * Does nothing without a view, map or current route. The scale is truncated to an integer, so
     * 15.7 becomes 15, and a result of 0 is ignored.
     */
    private final OnMapScaleChangedListener scaleChangedListener = new OnMapScaleChangedListener() {

        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            if (host.view == null || mapExt == null) {
                return;
            }
            if (host.routeProgress.getCurrentRouteEx() == null) {
                return;
            }
            if (mapExt == null)
                return;

            float curScale = (int) mapExt.A();
            // SCALE_CHANGED stores the level and toggles only lights and route names;
            // SCALE_LEVEL_CHANGED uses the level locally and also toggles cameras, missions and
            // hawk-eye markers.
            if (scaleChangedType == ScaleChangedType.SCALE_CHANGED) {
                if (curScale != 0) {
                    PresenterWorker.this.curScaleLevel = curScale;
                    boolean visible = PresenterWorker.this.curScaleLevel >= AnimOptApollo.getInstance().getTrafficLightHideLevel();

                    // 展示和隐藏交通灯标签
                    host.view.setLightsVisible(visible);
                    updateRouteNameVisibility();
                }
            } else if (scaleChangedType == ScaleChangedType.SCALE_LEVEL_CHANGED) {
                if (curScale == 0) {
                    return;
                }
                HWLogWrapper.logDebug("PresenterWorker", "curScaleLevel == " + curScale);
                boolean visible = curScale >= AnimOptApollo.getInstance().getTrafficLightHideLevel();

                // Below the threshold the three marker types are hidden in every status, but they
                // are shown again only when the status is 1 or 3.
                if (!visible) {
                    host.view.setCameraVisible(false);
                    host.view.setMissionVisible(false);
                    host.view.setHawkEyeVisible(false);
                } else {
                    if (naviStatus == 1 || naviStatus == 3) {
                        host.view.setCameraVisible(true);
                        host.view.setMissionVisible(true);
                        host.view.setHawkEyeVisible(true);
                    }
                }

                // 展示和隐藏交通灯标签
                host.view.setLightsVisible(visible);
                updateRouteNameVisibility();

            }
        }
    };

    /**
     * Left unchanged while the last valid status is 5. Otherwise names hide at level 15 and above
     * and show below, using the level stored on SCALE_CHANGED; before any change that level is 0,
     * so names show.
     */
    protected void updateRouteNameVisibility() {
        if (PresenterWorker.this.lastValidNaviStatus == 5) {
            return;
        }

        if (PresenterWorker.this.curScaleLevel >= 15f) {
            if (PresenterWorker.this.host.view != null) {
                PresenterWorker.this.host.view.setRouteNameVisible(false);
            }
        } else {
            if (PresenterWorker.this.host.view != null) {
                PresenterWorker.this.host.view.setRouteNameVisible(true);
            }
        }
    }


    /**
     * Runs 8 s after the last interaction. The remaining-route zoom starts one past the most
     * recently passed index, and overview is left last so location following resumes after the
     * view change.
     */
    protected final Runnable resetViewTask = new Runnable() {
        @Override
        public void run() {
            // 全览状态下缩放到剩余路线，否则恢复当前导航状态
            if (lastValidNaviStatus == 5) {
                int recentPassIndex = host.getRecentlyPassedIndex() + 1;
                host.zoomToLeftRoute(routePoints, routeOverlays, recentPassIndex);
            } else if (host.view != null) {
                host.view.changeNaviStatus(naviStatus);
            }
            setRouteOverview(false);
        }
    };

    /**
     * 交通态势刷新任务
     */
    protected final Runnable trafficRefreshTask = new Runnable() {
        // Re-posts itself after every run, even without a route, so polling continues every 60 s
        // until handleArrive or destroy removes it; responses come back through trafficCallback.
        @Override
        public void run() {
            if (host.routeProgress.getCurrentRouteEx() != null) {
                host.model.updateTraffic(trafficCallback);
            } else {
                HWLogWrapper.logDebug("PresenterWorker", "update traffic route == null");
            }
            scheduleTrafficRefresh();
        }
    };

    /**
     * 交通态势刷新任务回调
     */
    private final INaviTrafficUpdater.Callback trafficCallback =
            new INaviTrafficUpdater.Callback() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onFinish(INaviTrafficUpdater.ITrafficResponse response) {
                    handleTrafficResponse(response);
                }
            };

    /**
     * Posts the task once, 60 s from now; the task schedules each following run itself.
     */
    protected void scheduleTrafficRefresh() {
        mainHandler.postDelayed(trafficRefreshTask, 60000L);
    }

    DataDownloader getDataManager() {
        return dataManager;
    }
}
