/*
 * Declares the navigator engine that ShareTrackCallback.setGoogleNavigator receives. Its methods
 * set the route and order points, drive tracking and navigation (start, pause, resume, stop),
 * control what is drawn on the map, and report progress such as the segment, offset and remaining
 * distance or time. Only init, setDiDiMap and getDiDiMap are abstract. Every other method defaults
 * to doing nothing, or returns a neutral value: 0, -1, false, null, an empty string or a new empty
 * list. getRouteStrategy returns its fallback. Because these defaults hold no state, setting a
 * value through a default setter never changes what a default getter returns.
 */
package com.didi.map.sdk.sharetrack.external;

import android.app.Activity;
import android.content.Context;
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
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.a.TrackDataListener;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;
import com.didi.map.sdk.sharetrack.common.NavigatorType;
import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.routesearchsdk.CallFrom;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public interface ShareTrackNavigator {


    /**
     * Abstract, so each implementation must accept a context and the NavigatorType tag that
     * identifies its kind.
     */
    void init(Context context, NavigatorType tag);

    void setDiDiMap(DidiMap2 map);

    default void setCarMarkerBitmap(BitmapDescriptor bitmap){}

    default void setDestination(LatLng dest){}

    default void setRouteEndPoint(LatLng routeEndPoint){}

    /**
     * The default builds a new empty ArrayList on each call, so it never returns null, and changes
     * to the list do not reach the navigator.
     */
    default List<RoutePoint> getRoutePoints(){return new ArrayList<>();}

    default void modifyRoutes(LatLng curLocation, List<RoutePoint> passedPoints, long startTimeStamp){}

    default void onLocationChanged(MapLocation znzLocation, List<MapLocation> matchedLocList){}

    default void setGuideRouteLineOpt(PolylineOptions2 polylineOptions){}

    default void setLineOptions(PolylineOptions2 lightRoutePolyline, PolylineOptions2 darkRoutePolyline){}
    default void setCameraMode(CameraMode cameraMode){}
    default void setBusinessEventCallback(PointAdjuster businessEventCallback){}

    default void setTrackView(ShareTrackView mTrackView){}

    /**
     * Returns an int; the default returns 0 for any segment.
     */
    default int setCachedSegment(int segment){return 0;}

    default void setSearchOffRouteCallback(TrackDataListener listener){}

    default void setSearchRouteCallback(TrackUploadListener listener){}

    default void setOrderInfo(OrderInfo orderInfo){}

    default void setCaller(CallFrom callFrom){}

    default void setNavEndName(String name){}

    default void setMultiSctxGroup(String sctxGroup){}

    default void setOrderPoints(List<RoutePoint> routes){}

    /**
     * Defaults to false, so without an override a caller sees the route as present even when none
     * was set.
     */
    default boolean isRouteEmpty(){return false;}

    /**
     * Five int arguments as in the controller's overload, but named widthFix, leftFix, topFix,
     * rightFix, bottomFix where the controller has top, left, right, bottom, type, so a forwarder
     * must map them by position.
     */
    default void zoomToLeftRoute(List<MapElement> paths, int widthFix, int leftFix, int topFix, int rightFix, int bottomFix){}

    default void setOutSideRoute(List<LatLng> points, int segmentIndex, int segmentOffset ,long timestamp,MapLocation matchPoint){}

    default void zoomToLeftRoute(List<MapElement> paths, MapPadding padding, int widthFix, int leftFix, int topFix, int rightFix, int bottomFix){}

    default void setFollowMode(boolean follow){}

    default void changeNightMode(boolean isNight){}

    default void resetNavState(){}
    /**
     * Takes a start index, whereas the controller's getRemainMeters takes seconds; 0 unless
     * overridden.
     */
    default int getRemainMeters(int startIndex){return 0;}

    default void setZoomLevel(double level){}

    default void setZIndex(float zIndex){}

    default void setMargin(int left, int top, int right, int bottom){}

    /**
     * Starts tracking; pauseTracking and stopTracking are its counterparts, and all three are
     * no-ops by default.
     */
    default void startTracking(){}

    /** How many seconds of off-route records the navigator keeps. */
    default void setYawSeconds(int seconds){}

    /** Asks for the route again. */
    default void refreshRoute(){}

    /**
     * Defaults to 0, as getRemainMinutes does.
     */
    default int getRemainTime(){return 0;}

    default int getRemainMinutes(int startIndex){return 0;}

    default void setCarMarkerBitmapNavFlat(BitmapDescriptor bitmap){}

    default void setCarMarkerBitmapNavTilt(BitmapDescriptor bitmap){}

    default void setBluetoothState(boolean state){} //蓝牙状态

    /**
     * The default returns 0 for any lastEventIndex, so it never advances past the first event.
     */
    default int getNextEventIndex(int lastEventIndex){return 0;}

    default void setTimeStamp(long timeStamp){}

    default void setOutsideRouteId(long id){}

    default void setActivity(Activity adapterActivity){}

    default MapMarker getCarMarker(){return null;}

    default void setTrafficBarVisibility(boolean visible){}

    default void destroy(){}

    default void setRouteLineVisible(boolean visible){}

    default RouteLine getLine(){return null;}

    default void setArriveStatus(int status){}

    default void setTrafficReportEntryEnable(boolean enable){}

    DidiMap2 getDiDiMap();

    default void setEventGeoIndexFromServer(int geoIndex){}

    default void setIsPassNavi(boolean b){}

    default RouteGuidanceGPSPoint getMatchedPoint(){return null;}

    /**
     * Starts navigation; stopNav and resumeNav are the related calls, all of them no-ops by
     * default.
     */
    default void startNav(){}

    default void setNavFlag(boolean flag){}

    default void stopNav(){}

    /** The navigation voice on or off. */
    default void setSwitchEnabled(boolean enabled){}

    /**
     * A no-op by default, so getRouteStrategy returns its fallback until both are overridden:
     * getRouteStrategy(3) then gives 3.
     */
    default void setRouteStrategy(int strategy){}

    /** The route strategy in use, or fallback when none was chosen. */
    default int getRouteStrategy(int fallback){return fallback;}

    default DriverTrackInfo getStreetViewInfo(){return null;}

    default void updateBluetoothOpenState(boolean isopen){}
    /**
     * Defaults to false even after startNav, since the default startNav records nothing.
     */
    default boolean isNavigating(){return false;}

    default boolean isRouteOffTrack(){return false;}

    /**
     * Defaults to 0, a valid-looking index, unlike the controller's -1.
     */
    default int getCurSegIndex(){return 0;}

    default void setHawaiiDisplay(boolean hawaii){}

    default void stopTracking(){}

    default void setMainRouteBubbleVisible(boolean show){}

    default void pauseTracking(){}

    default void followMyLocation(boolean follow){}

    default NavSkinLayer getNavSkin(){return null;}

    default int getCurOffset(){return 0;}

    default int getRemainStraightDistance(){return 0;}

    default void resumeRequestOra(){}

    default void pauseRequestOra(){}

    default void playOpenningVoice(){}

    default  void resumeNav(){}

    default void zoomToNav(){}

    default RouteGuidanceGPSPoint getOriginMatchPoint(){return null;}

    /**
     * Returns an empty string, not null, by default.
     */
    default String getNavName(){return "";}

    /**
     * Returns -1 by default to mean there is no index.
     */
    default int getNavIndex(){return -1;}

    default Drawable getManeuverIcon(){return null;}

    /**
     * Defaults to false whatever setTrafficBarVisibility was given.
     */
    default boolean isTrafficShown(){return false;}

    /** Car heading up on the map while it follows the car. */
    default void setCarHeadUp(boolean headUp){}

    default void setRouteHighlight(boolean highlight){}

    default void setCarVisible(boolean visible){}

    default void setLineVisible(boolean visible){}

    default void refreshView(){}

    /** Clears the guidance route once its guidance has been handed on. */
    default void clearRoute(){}

    default void clearLayers(){}

    /** Metres left to the way point of the given index on the traffic segments; 0 unless overridden. */
    default int getSegmentRemain(int startIndex){return 0;}

}
