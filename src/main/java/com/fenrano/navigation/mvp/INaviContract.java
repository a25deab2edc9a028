/*
 * Declares the three roles that split navigation into map drawing, request handling and control.
 * NaviFactory supplies the concrete ones: a vendor-specific IView, an IModel, and a NaviPresenter
 * as the IPresenter. MapGestureHandler, a presenter worker, reaches the view through host.view to
 * toggle overlays and push locations. Every IModel method returns void, so request results come
 * back only through the callbacks passed in. The enlarge-view calls on IView share a session id
 * between data upload and display.
 */
package com.fenrano.navigation.mvp;

import android.graphics.Bitmap;

import com.didi.common.map.a.f;
import com.didi.common.map.b.n;
import com.didi.common.map.model.LatLng;
import com.didi.map.outer.model.o;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.core.INaviLifecyle;
import com.fenrano.navigation.engine.core.INaviEventListener;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.route.IRouteProgress;

import java.math.BigInteger;
import java.util.List;

/**
 * 导航逻辑分层接口， 接口均为回调方法或获取数据方法集合
 */
public interface INaviContract {

    /**
     * 导航View层
     */
    interface IView {

        /**
         * 启动导航
         *
         * @param route 指定路线计算成功结果对象
         */
        void startNavi(IRouteEx route);

        /**
         * 停止导航
         */
        void stopNavi();

        void pauseNavi();

        void resumeNavi();

        void setIsFullNavMode(boolean isFullNavMode);

        /**
         * There are two overloads. This one takes the whole response from INaviTrafficUpdater; the
         * next takes a route with a list of integer traffic values and a list of points.
         */
        void updateTraffic(INaviTrafficUpdater.ITrafficResponse response);

        void updateTraffic(IRouteEx route, List<Integer> trafficData, List<LatLng> trafficPoints);

        void updateIntersection(IntersectionEvent event);

        /**
         * Takes a route id as a BigInteger, the same id type the models compare when they collect
         * alternate routes for a traffic update.
         */
        void updateMatchLocation(BigInteger id, MatchLocationEvent matchLocationEvent, int index);

        /**
         * MapGestureHandler calls this for each valid location when route progress is enabled or
         * no current route exists. Otherwise it sends the location to the navigation engine and
         * does not call the view.
         */
        void updateLocation(INaviLocation location);

        void followMyLocation(boolean follow);

        /**
         * 路线发生变化
         *
         * @param currentRouteId 接下来行驶路线
         * @param list           其它可用备选路线
         */
        void updateRoutes(BigInteger currentRouteId, List<IRouteEx> list);

        /**
         * Uploads enlarge data under a session id. According to its own comment, showVecEnlarge
         * takes the same id, and hideVecEnlarge also takes a session id.
         */
        boolean setVecEnlargeData(String sessionId, byte[] data, long index);

        /**
         * 设置地图Layout Padding
         *
         * @param left   添加显示View左侧padding
         * @param top    添加显示View顶部padding
         * @param right  添加显示View右侧padding
         * @param bottom 添加显示View底部padding
         */
        void setNavigationLineMargin(int left, int top, int right, int bottom);

        /**
         * 设置车标资源图
         *
         * @param bitmap 车标图片资源
         */
        void setLocatorBitmap(Bitmap bitmap, Bitmap offsetXY);

        /**
         * 设置红绿灯显示隐藏
         *
         * @param visible true为显示false为隐藏
         */
        void setLightsVisible(boolean visible);

        /**
         * addLights supplies the light positions and setLightsVisible toggles them.
         * MapGestureHandler sets visibility true only at zoom 15 or more.
         */
        void addLights(List<LatLng> lights);

        void updateTrafficLightEvent(TrafficLightEvent trafficLightEvent);

        /**
         * 设置电子眼显示隐藏
         */
        void setCameraVisible(boolean visible);

        /**
         * 更新电子眼数据
         *
         * @param visible true代表显示
         */
        void updateCameras(boolean visible, List<INaviCamera> cameras);

        /**
         * MapGestureHandler hides missions, cameras and hawk eyes together below zoom 15. At zoom
         * 15 or more it shows all three only while its naviStatus is 1 or 3.
         */
        void setMissionVisible(boolean visible);

        void updateMissions(boolean missionsEnable, TrafficEventData data);

        /**
         * 设置交通事件显示隐藏
         */
        void setHawkEyeVisible(boolean visible);

        /**
         * 刷新交通事件
         */
        void refreshHawkEyes(TrafficEventData content);

        /**
         * 更新交通事件
         */
        void updateHawkEyes(boolean showEventText, TrafficEventData data);

        /**
         * 设置主路线显示隐藏
         */
        void setMainRouteVisible(boolean visible);

        boolean isVehicleDisplayed();

        boolean isRouteDisplayed();

        void updateLocationStatus(boolean isGPSWeak, int navi_status);

        /**
         * IPresenter.zoomToLeftRoute takes an int ratio, whereas this version takes a status and a
         * full-navigation flag.
         */
        void zoomToLeftRoute(List<LatLng> pointList, List<f> fcMarkerList, int status, boolean isFullNavMode);

        void updateDayNight(boolean isDayMode);

        void setMissionBubbleListener(TrafficEventData trafficEventData, n listener);

        void setMainRouteBubbleVisible(boolean visible);

        /**
         * 添加业务Marker
         *
         * @param marker 业务Marker数据
         */
        void addBusinessMarker(o marker);

        /**
         * 删除指定的业务Marker
         *
         * @param marker 业务Marker数据
         */
        void removeBusinessMarker(o marker);

        void setRouteNameVisible(boolean visible);

        void finishYawReq(boolean yawSuc);

        void beginYawReq();

        void setHawkEyeBubbleListener(TrafficEventData hawkEyeData, final n listener);

        void setAssistCompassMode(boolean isValid);

        /**
         * IPresenter declares the same method with the same five parameters.
         */
        void setVecEnlargeVisibleArea(int widthStart, int heightStart, int width, int height, float threshold);

        /**
         * 显示轻量化填充插画图
         *
         * @param sessionId 与setVecEnlargeData设置数据相同
         * @return 是否真实发生填充
         */
        boolean showVecEnlarge(String sessionId, int data, int seq, int nextBreakPoint, int progress, float percentOfRoute, byte[] matchRouteRate);

        boolean hideVecEnlarge(String sessionId);

        void setGuideVisible(boolean visible);

        void setCurRouteNameVisible(boolean visible);

        void changeNaviStatus(int status);

        void clearNaviOverlay();
    }

    /**
     * 路引模块
     */
    interface IModel {
        /**
         * 请求偏航路线
         *
         * @param callback 回调
         */
        void getYawRoute(INaviLocation lastProjectPos, int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance, INaviPlanner.Callback callback);

        /**
         * 销毁处理，释放资源
         */
        void destroy();

        /**
         * The implementations cancel the previous traffic updater, then request traffic for the
         * current route together with the id of every other route in the session.
         */
        void updateTraffic(INaviTrafficUpdater.Callback callback);
    }

    /**
     * 导航控制接口
     */
    interface IPresenter {
        /**
         * 启动导航
         *
         * @param route 指定路线计算成功结果对象
         */
        void startNavi(IRoute route);

        /**
         * 停止导航
         */
        void stopNavi();

        /**
         * 释放导航资源
         */
        void destroy();

        /**
         * 设置导航相关事件回调
         *
         * @param listener 事件回调
         */
        void setNaviEventListener(INaviEventListener listener);

        /**
         * 设置导航生命周期回调
         *
         * @param listener 回调
         */
        void setNaviLifeCyleCallback(INaviLifecyle listener);

        /**
         * 设置相关的请求回调
         *
         * @param type     请求类型
         * @param callback 回调
         */
        void setCallbackByType(INaviPlanner.Type type, INaviPlanner.Callback callback);

        /**
         * 更换路线
         *
         * @param route 接下来行驶路线
         */
        void changeRoute(IRoute route);

        /**
         * 设置地图Layout Padding
         *
         * @param left   添加显示View左侧padding
         * @param top    添加显示View顶部padding
         * @param right  添加显示View右侧padding
         * @param bottom 添加显示View底部padding
         */
        void setNavigationLineMargin(int left, int top, int right, int bottom);

        void pauseNavi();

        void resumeNavi();

        void zoomToLeftRoute(List<LatLng> pointList, List<f> fcMarkerList, int ratio);

        void setOverlayForBestVision(List<LatLng> pointList, List<f> overlays);

        /**
         * 设置车标资源图
         *
         * @param bitmap 原始车标图
         */
        void setLocatorBitmap(Bitmap bitmap, Bitmap offsetXY);

        /**
         * 导航状态改变
         */
        void changeNaviStatus(int status);

        /**
         * 更新日夜模式状态
         */
        void setDayNight(boolean isDay);

        /**
         * 轻地图填充操作
         *
         * @param sessionId 填充读取数据对应的sessionId值
         * @return 填充结果
         */
        VecShowRes showVecEnlarge(String sessionId, String poiId, int data, int seq, int nextBreakPoint, int currentPoi, float percentToRoute);

        /**
         * Unlike the view's hideVecEnlarge, this version also takes a poiId, matching the
         * presenter's showVecEnlarge.
         */
        boolean hideVecEnlarge(String sessionId, String poiId);

        /**
         * 更新轻量化地图的信息
         */
        void setNaviEngineVecEnlargeInfo(int seq, int imageVer);

        /**
         * 更新绕路状态
         *
         * @param isYawState true 表示绕路中/ false 表示绕路结束
         */
        void updatePassPointYawState(boolean isYawState);

        /**
         * 获取下一路口点
         *
         * @return 路口点编号
         */
        int getNextIntersectionCode();

        /**
         * 强制通过下一个导航点
         */
        void forcePassNext();

        void updateAppAction(int status);

        boolean isRouteDisplayed();

        boolean isVehicleDisplayed();

        /**
         * 设置自动强制passnext
         */
        void setAutoForceArrived(boolean autoForceArrived);

        int getRecentlyPassedIndex();

        /**
         * 手动播报
         */
        void playMannalVoice();

        /**
         * 播报开场白
         */
        void playOpenningVoice();

        /**
         * NaviFactory builds models around a RouteProgressImpl, which supplies the routes, start
         * index and locations those models read.
         */
        IRouteProgress getRouteProgress();

        Bitmap getEnlargeImage(String sessionId);

        void setVecEnlargeVisibleArea(int widthStart, int heightStart, int width, int height, float threshold);

        /**
         * 添加业务Marker
         *
         * @param marker 业务Marker数据
         */
        void addBusinessMarker(o marker);

        /**
         * 删除指定的业务Marker
         *
         * @param marker 业务Marker数据
         */
        void removeBusinessMarker(o marker);

        boolean isPassPointYawState();

        /**
         * 设置交通播报使能
         */
        void setEnableHandleMissionEvent(boolean enable);
    }
}
