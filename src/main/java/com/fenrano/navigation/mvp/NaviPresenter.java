/*
 * Coordinates a navigation session by sitting between a navigation engine, a map-side worker, a
 * view and a model. The engine reports events through onEvent, which posts each one as a Message
 * to a MessageDispatcher. handleMessage then lets dispatchNaviEvent act on the map and view, and
 * forwards any event not marked as handled to an external listener. Outside calls such as start,
 * pause, resume, stop, route change, enlarged-map requests and markers are relayed to the worker,
 * view, location runner or engine. Shared state is the route progress object, whose enabled flag
 * gates all event dispatch, plus the current route and the pass-point yaw flag that suppresses yaw
 * handling.
 */
package com.fenrano.navigation.mvp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.didi.common.map.MapVendor;
import com.didi.common.map.DidiMap2;
import com.didi.common.map.a.f;
import com.didi.common.map.model.LatLng;
import com.didi.map.outer.model.o;
import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.ctx.INaviOptionExt;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.core.INaviLifecyle;
import com.fenrano.navigation.core.MessageDispatcher;
import com.fenrano.navigation.core.data.IDownloader;
import com.fenrano.navigation.core.overlay.IBubbleStatusListener;
import com.fenrano.navigation.engine.NaviEngineFactory;
import com.fenrano.navigation.engine.core.INaviEngine;
import com.fenrano.navigation.engine.core.INaviEventListener;
import com.fenrano.navigation.engine.event.ArriveEvent;
import com.fenrano.navigation.engine.event.BubbleClickedEvent;
import com.fenrano.navigation.engine.event.CameraEvent;
import com.fenrano.navigation.engine.event.DestinationEvent;
import com.fenrano.navigation.engine.event.DownloadEvent;
import com.fenrano.navigation.engine.event.DownloadVecEvent;
import com.fenrano.navigation.engine.event.EnlargeMapEvent;
import com.fenrano.navigation.engine.event.HawkEyeEvent;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.LaneEvent;
import com.fenrano.navigation.engine.event.LimitSpeedCameraEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.event.MissionEvent;
import com.fenrano.navigation.engine.event.NaviEvent;
import com.fenrano.navigation.engine.event.RoutesEvent;
import com.fenrano.navigation.engine.event.SpeedIconEvent;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.engine.event.TrafficUpdateEvent;
import com.fenrano.navigation.engine.event.VecEnlargeMapEvent;
import com.fenrano.navigation.engine.event.VoiceEvent;
import com.fenrano.navigation.engine.event.YawEvent;
import com.fenrano.navigation.engine.simple.SimpleLocation;
import com.fenrano.navigation.location.ILocationRunner;
import com.fenrano.navigation.route.IRouteProgress;
import com.fenrano.navigation.route.RouteProgressImpl;
import com.fenrano.navigation.utils.HWLogWrapper;
import com.fenrano.navigation.utils.HawaiiYawApollo;
import com.fenrano.navigation.utils.MvpApolloUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter contract and also acts as handler callback, option listener, bubble
 * listener and engine event listener, so one instance receives input from all of these sources.
 */
class NaviPresenter implements Handler.Callback, INaviOptionExt.OptionChangedListener, IBubbleStatusListener,
        INaviEventListener, INaviContract.IPresenter {

    final INaviContract.IView view;
    final INaviContract.IModel model;
    /**
     * Holds one callback per planner type; registering again for the same type replaces the
     * earlier callback.
     */
    final HashMap<INaviPlanner.Type, INaviPlanner.Callback> plannerCallbacks = new HashMap<>();
    final ILocationRunner locationRunner;
    final RouteProgressImpl routeProgress;
    final INaviEngine naviEngine;
    /**
     * Optional; each lifecycle notification is skipped while it is null.
     */
    INaviLifecyle lifecycleCallback;
    /**
     * 默认为 false
     */
    boolean enableHandleMissionEvent = false;

    /**
     * Holds either a PresenterWorker or a MapGestureHandler, depending on map vendor. It supplies
     * the location runner and the data cache, and it receives most dispatched events.
     */
    private final PresenterWorker mapPresenter;
    private final DidiMap2 mapAdapter;
    private final MessageDispatcher handler;
    private INaviEventListener eventListener;
    /**
     * Set through updatePassPointYawState and cleared by startNavi and stopNavi. It only takes
     * effect through isPassPointYawState, which also checks a remote switch and the current route.
     */
    private boolean passPointYawState = false;
    private boolean enabled = true;
    /**
     * Route given to startNavi, read only by isPassPointYawState.
     */
    private IRoute route;
    /**
     * Builds collaborators in a fixed order. routeProgress must exist before the model that
     * receives it, and the map worker before the location runner taken from it. The dispatcher
     * must exist before the engine listener is set, so posted events have a handler to reach.
     */
    NaviPresenter(INaviContext context, DidiMap2 mapWrapper) {
        mapAdapter = mapWrapper;
        handler = new MessageDispatcher(true, this);
        //1.创建路线进度对象
        routeProgress = new RouteProgressImpl();
        //2.创建地图对象，装饰
        if (mapWrapper.getMapVendor() == MapVendor.DIDI) {
            // Any vendor other than DIDI gets a MapGestureHandler, assigned to the same field.
            mapPresenter = new PresenterWorker(context, this);
        } else {
            mapPresenter = new MapGestureHandler(context, this);
        }
        //3.导航的时候使用自己的定位器
        locationRunner = mapPresenter.getLocationRunner();
        //4.view
        view = NaviFactory.createNaviView(context, mapWrapper);
        //5.数据中心,model, 负责各种数据和逻辑
        model = NaviFactory.createNaviModel(context, routeProgress, mapWrapper);
        //6.引擎
        naviEngine = NaviEngineFactory.createNaviEngine(context);
        // From here on, engine events arrive through onEvent.
        naviEngine.setNaviEventListener(this);
        //7.观察全局变量变化
        context.getNaviOption().setOptionChangedListener(this);
        //8.地图设置监听事件
        mapPresenter.bindMap(mapAdapter);
    }

    @Override
    public void setNaviEventListener(INaviEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setNaviLifeCyleCallback(INaviLifecyle lifeCyleCallback) {
        this.lifecycleCallback = lifeCyleCallback;
    }

    /**
     * 设定指定优先级 planner
     */
    @Override
    public void setCallbackByType(INaviPlanner.Type type, INaviPlanner.Callback callback) {
        plannerCallbacks.put(type, callback);
    }

    @Override
    public void startNavi(IRoute route) {
        HWLogWrapper.logDebug("nv", this + "startNavi = " + (route == null ? "null" : route.getRouteId()));
        //数据初始化
        mapPresenter.startNaviWithRoute(route);
        //model初始化
        if (routeProgress != null) {
            // handleMessage drops every event while this flag is true, so setting it false opens
            // event dispatch for the session.
            routeProgress.setEnabled(false);
        }
        //生命周期回调
        if (lifecycleCallback != null) {
            lifecycleCallback.onStart();
        }

        this.route = route;
        // A new session never inherits pass-point yaw suppression from an earlier one.
        this.updatePassPointYawState(false);
    }

    @Override
    public void pauseNavi() {
        if (view != null) {
            view.pauseNavi();
        }
        // Location updates pause after the view and before observers hear onPause.
        locationRunner.pause();
        //生命周期回调
        if (lifecycleCallback != null) {
            lifecycleCallback.onPause();
        }
    }

    @Override
    public void resumeNavi() {
        if (view != null) {
            view.resumeNavi();
        }
        locationRunner.resume();
        //生命周期回调
        if (lifecycleCallback != null) {
            lifecycleCallback.onResume();
        }
    }

    /**
     * Restores the map state and clears the yaw flag, but leaves the location runner and
     * dispatcher running; destroy is what stops those.
     */
    @Override
    public void stopNavi() {
        HWLogWrapper.logDebug("nv", this + "stopNavi");
        //恢复地图上的导航状态
        mapPresenter.destroy();
        //生命周期回调
        if (lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }

        //存储状态
        this.updatePassPointYawState(false);
    }

    /**
     * Stops location first, then destroys the dispatcher, which discards the messages still queued
     * for handleMessage.
     */
    @Override
    public void destroy() {
        HWLogWrapper.logDebug("nv", this + "destroy");
        //停掉定位
        locationRunner.stop();
        //废掉所有消息
        handler.destroy();
    }

    @Override
    public IRouteProgress getRouteProgress() {
        return routeProgress;
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<f> overlays, int curIndex) {
        mapPresenter.zoomToRoutePassPoint(points, overlays, curIndex);
    }

    @Override
    public void forcePassNext() {
        naviEngine.forcePassedNext();
    }

    @Override
    public int getRecentlyPassedIndex() {
        return routeProgress.getDrivenIndex();
    }

    @Override
    public void changeNaviStatus(int showStatus) {
        mapPresenter.setNaviStatus(showStatus);
    }

    @Override
    public void playMannalVoice() {
        naviEngine.playMannalVoice();
    }

    @Override
    public void setDayNight(boolean isDay) {
        mapPresenter.updateDayNight(isDay);
    }

    /**
     * Restarts the engine on a new route without going through startNavi. Route caches in the
     * model are cleared first so old-route data is not reused, and the start position is resolved
     * against the new route.
     */
    @Override
    public void changeRoute(IRoute newRoute) {
        HWLogWrapper.logDebug("nv", this + "changeRoute = " + (newRoute == null ? "null" : newRoute.getRouteId()));
        // 先将旧有的路线相关缓存清除
        model.destroy();
        // 路线切换后以当前位置为准
        INaviLocation location = resolveLocation(newRoute);
        if (location != null) {
            // Marks the resolved position as virtual before the engine gets it; a null location is
            // passed on as null.
            location.setNaviSource(INaviLocation.NaviSource.VIRTUAL);
        }
        // 引擎使用新路线继续导航
        naviEngine.startNavi(newRoute, location);
    }

    @Override
    public void setNavigationLineMargin(int top, int left, int right, int bottom) {
        if (view != null) {
            view.setNavigationLineMargin(top, left, right, bottom);
        }
    }

    @Override
    public void setLocatorBitmap(Bitmap locator, Bitmap arrow) {
        if (view != null) {
            view.setLocatorBitmap(locator, arrow);
        }
    }

    @Override
    public void updateAppAction(int action) {
        naviEngine.updateAppAction(action);
    }

    @Override
    public void playOpenningVoice() {
        // The opening voice is only requested once route progress has a current route. It uses the
        // same location fallback chain as changeRoute.
        if (routeProgress.getCurrentRoute() != null) {
            naviEngine.playOpenningVoice(resolveLocation(routeProgress.getCurrentRoute()));
        }
    }

    @Override
    public void setOverlayForBestVision(List<LatLng> points, List<f> overlays) {
        mapPresenter.setRouteData(points, overlays);
    }

    @Override
    public Bitmap getEnlargeImage(String key) {
        return mapPresenter.getDataManager().getBitmapCache(key, null);
    }

    @Override
    public void setNaviEngineVecEnlargeInfo(int width, int height) {
        naviEngine.setVecEnlargeInfo(width, height);
    }

    /**
     * Maps the outcome to VecShowRes. SUCCESS means cached vector data was accepted by the view,
     * MAP_ENGINE_FAIL that the view rejected it, DOWNLOAD_FAIL that nothing is cached for url and
     * key, and UNKNOWN that there is no view.
     */
    @Override
    public VecShowRes showVecEnlarge(String url, String key, int x, int y, int width, int height, float density) {
        if (view != null) {
            byte[] data = mapPresenter.getDataManager().getVecCache(url, key);
            if (data != null) {
                boolean result = view.showVecEnlarge(key, x, y, width, height, density, data);
                if (result) {
                    return VecShowRes.SUCCESS;
                } else {
                    HWLogWrapper.logDebug("NaviPresenter", "showVecEnlarge view.showVecEnlarge return false key=" + key);
                    // Dropping the rejected bytes means a later call for the same url and key
                    // finds no entry and reports DOWNLOAD_FAIL.
                    mapPresenter.getDataManager().removeVecFromCache(url, key);
                    return VecShowRes.MAP_ENGINE_FAIL;
                }
            } else {
                HWLogWrapper.logDebug("NaviPresenter", "showVecEnlarge view.showVecEnlarge return false data is null");
                return VecShowRes.DOWNLOAD_FAIL;
            }
        }
        return VecShowRes.UNKNOWN;
    }

    @Override
    public boolean hideVecEnlarge(String url, String key) {
        if (view != null) {
            return view.hideVecEnlarge(key);
        }
        return false;
    }

    @Override
    public void setVecEnlargeVisibleArea(int padLeft, int padTop, int padRight, int padBottom, float scaleLevelDiff) {
        if (view != null) {
            view.setVecEnlargeVisibleArea(padLeft, padTop, padRight, padBottom, scaleLevelDiff);
            HWLogWrapper.logDebug("NaviPresenter", "init VecEnlargeVisibleArea");
        }
    }

    @Override
    public void setEnableHandleMissionEvent(boolean enableHandleMissionEvent) {
        HWLogWrapper.logDebug("NaviPresenter", "setEnableHandleMissionEvent = " + enableHandleMissionEvent);
        this.enableHandleMissionEvent = enableHandleMissionEvent;
    }

    @Override
    public boolean isVehicleDisplayed() {
        if (view != null) {
            return view.isVehicleDisplayed();
        }
        return false;
    }

    @Override
    public boolean isRouteDisplayed() {
        if (view != null) {
            return view.isRouteDisplayed();
        }
        return false;
    }

    /**
     * Always returns true, so the dispatcher treats every message as consumed. While routeProgress
     * is enabled the event is dropped outright; otherwise an event that dispatchNaviEvent leaves
     * unhandled is forwarded to the external listener.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (routeProgress.isEnabled()) {
            return true;
        }
        // onEvent is the only place here that posts messages, each carrying a NaviEvent in obj.
        NaviEvent event = (NaviEvent) msg.obj;
        if (!dispatchNaviEvent(event)) {
            // 负责通知回调接口
            notifyListener(event);
        }
        return true;
    }

    /**
     * Engine events are not acted on in this call; they are queued through the dispatcher and
     * processed later in handleMessage.
     */
    @Override
    public void onEvent(NaviEvent event) {
        Message msg = Message.obtain();
        msg.obj = event;

        handler.sendMessage(msg);
    }

    /**
     * Lets the map worker or view react to an event. Returns true when the event must not reach
     * the external listener, and false to forward it. Empty branches (speed icon, voice, traffic
     * update, bubble click) and unknown types forward the event unchanged.
     */
    private boolean dispatchNaviEvent(NaviEvent event) {
        boolean isHandled = false;
        if (event instanceof ArriveEvent) {
            mapPresenter.handleArrive((ArriveEvent) event);
        } else if (event instanceof CameraEvent) {
            mapPresenter.handleCamera((CameraEvent) event);
        } else if (event instanceof DestinationEvent) {
            // Kept internal when the index is above zero and forwarded otherwise: index 0 goes
            // out, index 2 does not. The map worker sees both.
            isHandled = ((DestinationEvent) event).getIndex() > 0;
            mapPresenter.handleDestination((DestinationEvent) event);
        } else if (event instanceof IntersectionEvent) {
            HWLogWrapper.logDebug("NaviPresenter", "IntersectionEvent: " + event.toString());
            mapPresenter.handleIntersection((IntersectionEvent) event);
        } else if (event instanceof LaneEvent) {
            mapPresenter.handleLane((LaneEvent) event);
        } else if (event instanceof LimitSpeedCameraEvent) {
            // Speed camera events are always kept internal after the worker handles them.
            isHandled = true;
            mapPresenter.handleLimitSpeedCamera((LimitSpeedCameraEvent) event);
        } else if (event instanceof MatchLocationEvent) {
            mapPresenter.handleMatchLocation((MatchLocationEvent) event);
        } else if (event instanceof RoutesEvent) {
            mapPresenter.handleRoutes((RoutesEvent) event);
        } else if (event instanceof SpeedIconEvent) {
        } else if (event instanceof VoiceEvent) {
        } else if (event instanceof YawEvent) {
            // In pass-point yaw state the yaw is neither shown on the map nor forwarded. Otherwise
            // the map handles it and the listener also receives it.
            if (isPassPointYawState()) {
                HWLogWrapper.logDebug("NaviPresenter", "isArrivedNotAway is True : Not handle Yaw Event");
                isHandled = true;
            } else {
                mapPresenter.handleYawEvent((YawEvent) event);
            }
        } else if (event instanceof TrafficUpdateEvent) {
        } else if (event instanceof DownloadEvent) {
            // Download events are consumed whether or not bitmap enlargement is on; the switch
            // only decides whether the worker processes them.
            if (MvpApolloUtils.isEnableBitmapEnlarge()) {
                mapPresenter.handleDownload((DownloadEvent) event);
            }
            isHandled = true;
        } else if (event instanceof EnlargeMapEvent) {
            int[] totalMeter = new int[2];
            int[] leftMeter = new int[2];
            // The engine fills both arrays; only element 0 of each is copied onto the event.
            naviEngine.getActiveLargeMapDistances(totalMeter, leftMeter);
            ((EnlargeMapEvent) event).setTotalMeter(totalMeter[0]);
            ((EnlargeMapEvent) event).setLeftMeter(leftMeter[0]);
            // With bitmap enlargement on, the event is forwarded carrying those distances; with it
            // off, it is swallowed.
            if (MvpApolloUtils.isEnableBitmapEnlarge()) {
                isHandled = false;
            } else {
                isHandled = true;
            }
        } else if (event instanceof DownloadVecEvent) {
            if (MvpApolloUtils.isEnableVecEnlarge()) {
                // Downloaded vector data goes to the view first and is cached only if the view
                // accepts it, so showVecEnlarge later finds only data the view has taken.
                // onSuccess without url and key does nothing.
                mapPresenter.handleVecDownload((DownloadVecEvent) event, new IDownloader.DownloaderCallback() {
                    @Override
                    public void onSuccess(byte[] data) {

                    }

                    @Override
                    public void onVecSuccess(String url, String key, byte[] data) {
                        if (data != null) {
                            boolean result = view.setVecEnlargeData(key, data, data.length);
                            if (result) {
                                HWLogWrapper.logDebug("NaviPresenter", "DownloadVecEvent setVecEnlargeData success   key = " + key);
                                mapPresenter.getDataManager().putVecToCache(url, key, data);
                            } else {
                                HWLogWrapper.logDebug("NaviPresenter", "DownloadVecEvent setVecEnlargeData fail   key = " + key);
                            }
                        } else {
                            HWLogWrapper.logDebug("NaviPresenter", "DownloadVecEvent result is null");
                        }
                    }

                    @Override
                    public void onFail(int stateCode) {
                        HWLogWrapper.logDebug("NaviPresenter", "DownloadVecEvent onFail error = " + stateCode);
                    }
                });
            }
            // Vector download events are always swallowed, whether or not the feature switch is
            // on.
            isHandled = true;
        } else if (event instanceof VecEnlargeMapEvent) {
            // With vector enlargement off, these events are swallowed before any distance lookup.
            if (!MvpApolloUtils.isEnableVecEnlarge()) {
                return true;
            }
            int[] totalMeter = new int[2];
            int[] leftMeter = new int[2];
            naviEngine.getActiveLargeMapDistances(totalMeter, leftMeter);
            ((VecEnlargeMapEvent) event).setTotalMeter(totalMeter[0]);
            ((VecEnlargeMapEvent) event).setLeftMeter(leftMeter[0]);

            int updateType = ((VecEnlargeMapEvent) event).getUpdateType();
            //0 绘制  2 消失
            if (updateType == 2) {
                boolean result = view.hideVecEnlarge(((VecEnlargeMapEvent) event).getKey());
                if (!result) {
                    HWLogWrapper.logDebug("NaviPresenter", "hideVecEnlarge fail");
                }
            } else if (updateType == 0) {
                byte[] data = mapPresenter.getDataManager().getVecCache(((VecEnlargeMapEvent) event).getUrl(), ((VecEnlargeMapEvent) event).getKey());
                if (data == null) {
                    HWLogWrapper.logDebug("NaviPresenter", "VecEnlargeMapEvent set dat to map fail");
                    return true;
                }
            }
        } else if (event instanceof MissionEvent) {
            HWLogWrapper.logDebug("NaviPresenter", "receive MissionEvent !!!");
            // Mission events stay internal until setEnableHandleMissionEvent(true). Once enabled,
            // the worker handles them and they are also forwarded.
            if (!enableHandleMissionEvent) {
                HWLogWrapper.logDebug("NaviPresenter", "receive MissionEvent but isEnableHandleMissionEvent is false");
                isHandled = true;
            } else {
                mapPresenter.handleMission((MissionEvent) event);
            }
        } else if (event instanceof TrafficLightEvent) {
            HWLogWrapper.logDebug("NaviPresenter", "receive TrafficLightEvent !!!");
            // Traffic light events update the view and are then forwarded.
            if (view != null) {
                view.updateTrafficLightEvent((TrafficLightEvent) event);
            }
        } else if (event instanceof HawkEyeEvent) {
            // Hawk-eye events are swallowed unless the driver status from DriverInfoManager equals
            // 4. When it does, the worker handles them, and they are forwarded only if
            // getEventDisplay is not 0.
            if (DriverInfoManager.getInstance().getDriverStatus() != 4) {
                return true;
            }

            mapPresenter.handleHawkEye((HawkEyeEvent) event);
            if(((HawkEyeEvent) event).getEventDisplay() == 0){
                isHandled = true;
            }
        } else if (event instanceof BubbleClickedEvent) {
            //信息气泡点击事件
        }
        return isHandled;
    }

    /**
     * 事件透出
     */
    private void notifyListener(NaviEvent event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    /**
     * Picks a position by falling back through four sources in order: the location last bound to
     * the route, the runner's last known fix, the last origin location in progress, then a
     * location built from the route's first point. Returns null if all are empty. The route is
     * read only at the last step, so it must be non-null when the first three give nothing.
     */
    INaviLocation resolveLocation(IRoute route) {
        INaviLocation location = routeProgress.getLastBindLocation();
        if (location != null) {
            return location;
        }
        location = locationRunner.getLastKnownLocation();
        if (location != null) {
            return location;
        }
        location = routeProgress.getLastOriginLocation();
        if (location != null) {
            return location;
        }
        List<LatLng> latLngs = route.getRoutePoints();
        if (latLngs != null && latLngs.size() > 0) {
            return new SimpleLocation(latLngs.get(0));
        }
        return null;
    }

    /**
     * Applies display options from the global option store. Values go through
     * Boolean.parseBoolean, so only "true" in any letter case turns a layer on, and any other text
     * or null turns it off. Keys not listed are ignored.
     */
    @Override
    public void onChanged(String key, String value) {

        switch (key) {
            case "main_route":
                // 主路线是否显示
                if (view != null) {
                    view.setMainRouteVisible(Boolean.parseBoolean(value));
                }
                break;
            case "main_route_bubble":
                // 路线气泡和路名是否显示
                if (view != null) {
                    // One option drives both the route bubble and the current road name.
                    view.setMainRouteBubbleVisible(Boolean.parseBoolean(value));
                    view.setCurRouteNameVisible(Boolean.parseBoolean(value));
                }
                break;
            case "guide":
                // 引导线是否显示
                if (view != null) {
                    view.setGuideVisible(Boolean.parseBoolean(value));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bubble clicks skip dispatchNaviEvent and the handler queue and go straight to the external
     * listener.
     */
    @Override
    public void onBubbleClicked(NaviEvent event) {
        notifyListener(event);
    }

    @Override
    public void updatePassPointYawState(boolean isPassPointYawState) {
        this.passPointYawState = isPassPointYawState;
    }

    /**
     * True only when all of these hold: the stored flag, the remote yaw switch, and a current
     * route with at least one point. For example, flag true with a zero-point route returns false,
     * so yaw events are handled normally.
     */
    @Override
    public boolean isPassPointYawState() {
        return passPointYawState && HawaiiYawApollo.getInstance().isOptPassPointYaw()
                && route != null && route.getRoutePoints() != null && route.getRoutePoints().size() > 0;
    }

    @Override
    public void addBusinessMarker(o option) {
        if (view != null) {
            view.addBusinessMarker(option);
        }
    }

    @Override
    public void removeBusinessMarker(o option) {
        if (view != null) {
            view.removeBusinessMarker(option);
        }
    }

    /**
     * Relays to the worker's auto-pass setting.
     */
    @Override
    public void setAutoForceArrived(boolean enabled) {
        if (mapPresenter != null) {
            mapPresenter.setAutoPassEnabled(enabled);
        }
    }

    /**
     * Returns -1 when there is no engine; otherwise the engine's code is returned unchanged.
     */
    @Override
    public int getNextIntersectionCode() {
        if (naviEngine != null) {
            return naviEngine.getNextIntersectionCode();
        }
        return -1;
    }

}
