/*
 * Declares the map-side controller for share-track display: routes and order points, the car
 * marker, camera and padding, night mode, navigation start and pause, Bluetooth state and
 * remaining distance or time. Only setDiDiMap and getDiDiMap are abstract, so an implementer can
 * support just a subset of the calls. Every other method has a default: setters do nothing, and
 * getters return null, false, 0 or -1. Callers must therefore treat those neutral values as "not
 * supported", not as real data. Many methods share names and argument types with
 * ShareTrackNavigator, but the defaults can differ, such as getCurSegIndex and getCurOffset.
 */
package com.didi.map.sdk.sharetrack.external;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.nav.line.RouteLine;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.a.ShareTrackDisplay;
import com.didi.map.sdk.sharetrack.a.TrackDataListener;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;
import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.routesearchsdk.CallFrom;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.List;

/**
 * 共享轨迹的纯接口层
 */
public interface ShareTrackMapController {

    /**
     * The no-argument start does nothing by default; the overload below takes the route search
     * parameters.
     */
    default void start(){}

    /** Searches the route that the parameters describe and draws it; the result goes to their callback. */
    default void start(com.didi.map.sdk.sharetrack.entity.RouteSearchParam param){}

    default void stop(){}

    /**
     * One of the two abstract methods here, with getDiDiMap, so any implementation must hold the
     * map it is given.
     */
    void setDiDiMap(DidiMap2 diDiMap);

    default void setCarMarkerBitmap(BitmapDescriptor bitmap){}

    default void setCarMarkerZindex(float zIndex){}

    default void setCarMarkerEnabled(boolean enable){}

    default void setDestination(LatLng destination){}

    default void setOrderPoints(List<RoutePoint> points){} //routeList

    /**
     * Takes the current position, the points already passed and a timestamp; the default ignores
     * all three.
     */
    default void modifyRoutes(LatLng latLng,List<RoutePoint> passPoints,long timeStamp){}

    default void setNavMode(boolean isNetMode){}

    default void setOutsideRouteId(long id){}

    /**
     * Supplies a route built elsewhere as LatLng points, with the car's place on it as segment
     * index plus offset, a timestamp and the matched location.
     */
    default void setOutSideRoute(List<LatLng> routes, int segIndex, int offset, long timestamp, MapLocation matchPoint){}

    default void setRouteIndex(int index){}

    default void onNewMargin(int l, int t, int r, int b){}

    default void onLocationChanged(MapLocation znzLocation, List<MapLocation> matchedLocationList){}

    default void setGuideRouteLineOpt(PolylineOptions2 routeLine){}

    default void setLineOptions(PolylineOptions2 lightRoutePolyline, PolylineOptions2 darkRoutePolyline){}

    default void changeNightMode(boolean isNight){}

    default void setCarMarkerBitmapNavFlat(BitmapDescriptor bmp){};

    default void setCarMarkerBitmapNavTilt(BitmapDescriptor bmp){};

    default void setCameraMode(CameraMode mode){}

    default void setBusinessEventCallback(PointAdjuster callback){}

    default void setNavDelegateCallback(ShareTrackDisplay display){}

    default void setArriveStatus(int status){}

    /**
     * Takes the same listener type as ShareTrackNavigator.setSearchRouteCallback.
     */
    default void setSearchRouteCallbck(TrackUploadListener trackUploader){}

    default void setOrderInfo(OrderInfo orderInfo){}

    default void setCaller(CallFrom callFrom){}

    default void setActivity(Activity mActivity){}

    default void setNavEndName(String name){}

    default void setTrafficReportEntryEnable(boolean enable){}

    /**
     * Null unless overridden, so callers must check before touching the marker.
     */
    default MapMarker getCarMarker(){return null;}

    /**
     * Deprecated in favour of syncMsg2PaxNew, which adds the aoaMode flag.
     */
    @Deprecated
    default void syncMsg2Pax(boolean isNeteAlwaysMode){}

    default void syncMsg2PaxNew(boolean isNeteAlwaysMode, boolean aoaMode){}

    default void setEventGeoIndexFromServer(int geoIndex){}

    default void setMultiSctxGroup(String sctxGroup){}

    /**
     * One of two overloads; the other also takes a MapPadding. Both do nothing by default.
     */
    default void zoomToLeftRoute(List<MapElement> list, int top, int left, int right,int bottom, int type){}

    default RouteLine getLine(){return null;}

    default void setOrderPointsTimeStamp(long timeStamp){}

    default void changePointType(int type){}

    default void setSearchOffRouteCallback(TrackDataListener trackDataListener){}

    default void setEDA2NextEventFromServer(int next){}

    default void setBluetoothState(boolean isConnected){}

    default void updateBluetoothOpenState(boolean isOpen){}

    /**
     * Paired with pause4Navigation below, but the defaults keep no state, so nothing enforces that
     * order.
     */
    default void resumeAfterNavigation(){}

    /**
     * Defaults to -1, whereas ShareTrackNavigator's getCurSegIndex defaults to 0, so a caller that
     * mixes the two must handle both as "no index".
     */
    default int getCurSegIndex(){return -1;}

    default boolean isHawaiiCarDisplayed(){return false;}

    default void setMainRouteBubbleVisible(boolean visible){}

    default void pause4Navigation(){}

    default void followMyLocation(boolean follow){}

    default void setIsPassNavi(boolean isPassNavi){}

    default RouteGuidanceGPSPoint getMatchedPoint(){return null;}

    default void startNav(){}

    /**
     * Also -1 by default, unlike the navigator's 0.
     */
    default int getCurOffset(){return -1;}

    default void setCarHeadMaxMapLevel(double maxLevel){}

    /**
     * Takes seconds and returns 0 by default, so a default 0 cannot be told apart from a real zero
     * distance.
     */
    default int getRemainMetersForDisplay(int secs){return 0;}

    default boolean isHawaiiRouteDisplayed(){return false;}

    /**
     * Counterpart of pauseRequestOra; both are no-ops unless overridden.
     */
    default void resumeRequestOra(){}

    default void pauseRequestOra(){}

    default void setTrafficBarVisibility(boolean isVisible){}

    default void playOpenningVoice(){}

    default void zoomToNav(){}

    default boolean getOffRouteStateForUpload(){return false;}

    /**
     * Null by default, whereas ShareTrackNavigator.getRoutePoints returns an empty list, so
     * callers need a null check here.
     */
    default List<RoutePoint> getPassPoints(){return null;}

    default void setCachedYawStateSecond(int secondSec){}

    default int getRemainStraightDistance(){return 0;}

    default void setAllEventPointsFromServer(List<Integer> events){}

    /**
     * Like getRemainMeters and getRemainMetersForDisplay, this takes seconds and yields 0 unless
     * overridden.
     */
    default int getRemainMinutes(int secs){return 0;}

    default void setRouteLineVisible(boolean isVisible){}

    /**
     * Abstract, so every implementation must return the map set through setDiDiMap.
     */
    DidiMap2 getDiDiMap();

    /**
     * Returns null for any resId by default.
     */
    default Drawable getManeuverDrawable(int resId){return null;}

    default int getRemainMeters(int secs){return 0;}

    default DriverTrackInfo getStreetViewInfo(){return null;}

    default RouteGuidanceGPSPoint getOriginMatchPoint(){return null;}

    /**
     * Maps a share-point event status to another int; the default returns 0 whatever the input.
     */
    default int getEventStatus(int sharePointEventStatus){return 0;}

    /**
     * Padding-aware overload of zoomToLeftRoute; it also takes four ints and a type.
     */
    default void zoomToLeftRoute(List<MapElement> list, MapPadding padding, int top, int left, int right, int bottom, int type){}

    default NavSkinLayer getNavSkin(){return null;}

    default LatLng getRouteEndPoint(){return null;}

    /**
     * A no-op by default, so an implementation holding map elements must override it to release
     * them.
     */
    default void destroy(){}

}
