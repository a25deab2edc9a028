/*
 * Draws an order's route on the map through a share-track controller and reports the result to a
 * RouteListener. After construction, callers set the order, markers, margins and listener, then
 * call startCalculate to send the search. The controller answers through searchCallback, which
 * passes on the first fix, records abnormal distance and time values, shows the line and reports a
 * clamped distance and time. zoomToRoute fits the camera with the stored margins and a padding,
 * stop detaches the listener, and destroy releases the controller. If the constructor got a null
 * map or context, the controller stays null and every controller-backed call does nothing.
 */
package com.didichuxing.map.maprouter.sdk.modules.route;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.nav.line.RouteLine;
import com.didi.map.sdk.nav.margin.NavMargin;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.common.StatsReporter;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RouteSearchParam;
import com.didi.map.sdk.sharetrack.external.ShareTrackMapController;
import com.didi.map.sdk.sharetrack.external.ShareTrackFactory;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.business.point.TrackPointConverter;
import com.didichuxing.map.maprouter.sdk.modules.RouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.polyline.PolylineFactory;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.TraceListener;
import com.didi.common.map.trace.TracePoint;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主要用于画线
 */
public class RouteDrawer {
    private DidiMap2 map;
    /**
     * Styles the polyline in startCalculate and supplies zoomFlag in zoomToRoute; null until
     * setOrderInfo.
     */
    private BusinessInfo businessState;
    private ShareTrackMapController routeView;
    private OrderInfo orderInfo;
    /**
     * Screen margins from setMargins, copied into each zoomToRoute call.
     */
    private Padding margins;
    private RouteListener routeListener;
    private RouteParams routeStore;
    private PolylineOptions2 startMarker;
    private PolylineOptions2 endMarker;
    private Context context;
    private CallFrom callFrom = CallFrom.ORDERROUTEAPI_BROADCAST;//路线点的请求类型，透传给sharetrack 处理

    public RouteDrawer(Context context, DidiMap2 map) {
        // Returns with every field null, so later calls only store values or log.
        if (map == null || context == null) {
            return;
        }
        this.context = context;
        this.map = map;
        // The vendor is fixed here; the line stays hidden until searchCallback gets a non-empty
        // result.
        routeView = ShareTrackFactory.create(context, MapVendor.GOOGLE);
        if (routeView != null) {
            routeView.setDiDiMap(map);
            // 暂时隐藏，路线返回后再显示
            routeView.setRouteLineVisible(false);
        }
    }

    /**
     * 设置订单信息
     */
    public void setOrderInfo(BusinessInfo businessInfo, OrderInfo orderInfo, RouteParams routeStore) {
        this.orderInfo = orderInfo;
        this.routeStore = routeStore;
        this.businessState = businessInfo;
        if (routeView == null || orderInfo == null) {
            return;
        }
        // Copy对象，避免对orderInfo的直接干扰
        OrderInfo copyOrderInfo = new OrderInfo();
        // Only the order id and type reach the controller; other order fields are not passed on.
        copyOrderInfo.setOrderId(orderInfo.getOrderId());
        copyOrderInfo.setOrderType(orderInfo.getOrderType());
        routeView.setOrderInfo(copyOrderInfo);

    }


    public void setRouteListener(RouteListener l) {
        routeListener = l;
    }

    public void setMarkers(PolylineOptions2 startMarker, PolylineOptions2 endMarker) {
        this.startMarker = startMarker;
        this.endMarker = endMarker;
    }

    public void startCalculate(LatLng src, LatLng dst, List<RoutePoint> passPoints) {
        if (routeView != null && src != null && dst != null) {
            // searchCallback gets the result, and it reports only while a RouteListener is set.
            RouteSearchParam param = new RouteSearchParam(src, dst);
            param.callback = searchCallback;
            // 自定义线样式
            PolylineOptions2 defaultOption = PolylineFactory.createPolyline(context, businessState);
            // If the factory returns null, the request keeps its own default colour, width and
            // style.
            if (defaultOption != null) {
                param.color = defaultOption.getColor();
                param.width = (int) defaultOption.getWidth();
                param.style = defaultOption.getStyle();
            }
            // 自定义marker
            param.startMarker = startMarker;
            param.endMarker = endMarker;
            param.gsuiApp = RouterUtils.isGsuiApp((context));
            param.passPoints = TrackPointConverter.toTrackPoints(passPoints);
            RouterUtils.logDebugFormat("RouteDrawer", "startCalculate %s->%s", src.toString(), dst.toString());
            // 设置路线点的类型。
            routeView.setCaller(callFrom);
            // setCaller runs first so the request carries the current call type.
            routeView.start(param);
        } else {
            // Logged when the controller is missing or either endpoint is null; no request is
            // sent.
            RouterUtils.logDebugFormat("RouteDrawer", "startCalculate param error");
        }
    }

    public void stop() {
        if (routeView != null) {
            routeView.stop();
        }

        // 解除强引用
        routeListener = null;
    }


    public void destroy() {
        if (routeView != null) {
            routeView.destroy();
            // Nulled, so every later call does nothing; drawing again needs a new instance.
            routeView = null;
        }
    }

    /**
     * 相机归位
     */
    public void zoomToRoute(List<MapElement> waypoints, Padding padding) {
        if (routeView != null && padding != null) {
            // A fresh NavMargin: if setMargins was never called, it is sent with its default
            // values.
            NavMargin margins = new NavMargin();
            if (this.margins != null) {
                margins.bottom = this.margins.bottom;
                margins.left = this.margins.left;
                margins.right = this.margins.right;
                margins.top = this.margins.top;
            }
            // The margins go to the controller before the zoom so the fit uses the latest insets.
            routeView.onNewMargin(margins.left, margins.top, margins.right, margins.bottom);
            // The padding is passed as left, right, top, bottom, not in onNewMargin's left, top,
            // right, bottom order. The last argument is 1 only when businessState exists and its
            // zoomFlag is set.
            routeView.zoomToLeftRoute(waypoints, padding.left, padding.right, padding.top, padding.bottom,
                    businessState != null && businessState.zoomFlag ? 1 : 0);
        }
    }

    public RouteLine getRouteLine() {
        // Null after destroy or after a construction that got null input.
        return routeView != null ? routeView.getLine() : null;
    }

    /** A driven track to match to roads, for RouteManager; the share-track controller matches none. */
    public void startTrace(List<TracePoint> points, TraceListener listener) {
    }

    public void setTraceListener(TraceListener listener) {
    }

    public void setMargins(Padding margins) {
        this.margins = margins;
    }




    // 一些关键性的点有异常埋点
    private void trackAbnormalRoute(LocationFix ret) {
        // Every abnormal-value event is gated by the remote flag.
        if (!shouldTrackBizStatus()) return;
        if (ret == null) {
            RouterUtils.logDebugFormat("RouteDrawer",  "do not track null route");
            return;
        }
        // -1 means normal, and no event is sent.
        int error = checkRouteError(ret);
        if (error < 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", error);
        StatsReporter.OmegaTracker.trackEvent("map_d_localnavi_abnormal_route_sw", params, "BizTrace", true);
    }

    private void trackAbnormalEda(LocationFix ret) {
        if (!shouldTrackBizStatus()) return;
        if (ret == null) return;
        try {
            // The distance arrives as text; a non-numeric value throws, is caught and logged, and
            // no event is sent.
            int eda = Integer.parseInt(ret.getEda());
            RouterUtils.logDebugFormat("RouteDrawer",  "eda: " + eda);
            int error = checkEdaError(eda);
            if (error < 0) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("eda", eda);
            params.put("error", error);
            StatsReporter.OmegaTracker.trackEvent("map_d_localnavi_abnormal_eda_sw", params, "BizTrace", true);
        } catch (Exception e) {
            RouterUtils.logDebugFormat("RouteDrawer",  e.getMessage());
        }
    }

    private void trackAbnormalEta(LocationFix ret) {
        if (!shouldTrackBizStatus()) return;
        if (ret == null) return;
        try {
            int eta = ret.getEta();
            RouterUtils.logDebugFormat("RouteDrawer",  "eta: " + eta);
            //转换为秒
            eta = eta * 60;
            int error = checkEtaError(eta);
            if (error < 0) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("eta", eta);
            params.put("error", error);
            StatsReporter.OmegaTracker.trackEvent("map_d_localnavi_abnormal_eta_sw", params, "BizTrace", true);

        } catch (Exception e) {
            RouterUtils.logDebugFormat("RouteDrawer",  e.getMessage());
        }
    }

    private boolean shouldTrackBizStatus() {
        return ShareTrackApolloHelper.INSTANCE.getShouldTrackBizStatus();
    }

    private int checkRouteError(LocationFix ret) {
        // Code 1 means no points; code 2 means more points than the configured limit.
        if (ret == null || ret.getPointCount() == 0) {
            return 1;
        }
        int routePointLen = ShareTrackApolloHelper.INSTANCE.getRoutePointLenBroadOrder();
        if (ret.getPointCount() > routePointLen) {
            return 2;
        }
        return -1;
    }

    private int checkEdaError(int eda) {
        // 0 gives code 1 and a value above the configured limit gives code 3; e.g. with a limit of
        // 50000, 60000 gives 3.
        if (eda == 0) {
            return 1;
        }
        int edaMax = ShareTrackApolloHelper.INSTANCE.getEdaValueBroadOrder();
        if (eda > edaMax) {
            return 3;
        }
        return -1;
    }

    private int checkEtaError(int eta) {
        if (eta == 0) {
            return 1;
        }
        int etaMax = ShareTrackApolloHelper.INSTANCE.getEtaValueBroadOrder();
        if (eta > etaMax) {
            return 3;
        }
        return -1;
    }
    public void setCallFrom(CallFrom callFrom) {
        // Null is ignored, so the earlier value stays; it starts as the broadcast type.
        if(callFrom!=null) {
            this.callFrom = callFrom;
        }
    }

    private TrackUploadListener searchCallback = new TrackUploadListener() {
        @Override
        public void onUploadStart() {
            RouterUtils.logDebugFormat("RouteDrawer", "onBeginToSearch ");
        }

        @Override
        public void onUploadData(ArrayList<LocationFix> r, String msg) {
            RouterUtils.logDebugFormat("RouteDrawer", "onSearchFinished %s", msg);
            // After stop the listener is null, so a late result is dropped entirely: no tracking,
            // no line shown, no callback.
            if (routeListener == null) return;
            // The lowest reported distance is 91 for the GB country code and 100 for all others.
            boolean isGB = "GB".equals(MapRouterConfig.getInstance().getCountryCode());
            int minEda;
            if(isGB) {
                minEda = 91;
            } else {
                minEda = 100;
            }
            //线路有效信息
            if (r == null || r.size() == 0) {
                // An empty or null result reports a null order and the fallback values: lowest
                // distance and 1 minute.
                int eda = minEda;
                int eta = 1;
                routeListener.onOrderUpdate(null);
                routeListener.onRouteDistance(eda, eta);
            } else {
                //广播订单回调
                routeListener.onOrderUpdate(r.get(0));
                LocationFix item = r.get(0);
                trackAbnormalRoute(item);
                //eda 异常埋点
                trackAbnormalEda(item);
                //eta 异常埋点
                trackAbnormalEta(item);

                // The line is shown only once a non-empty result arrives.
                routeView.setRouteLineVisible(true);
                // These defaults stay if parsing throws, so a bad value reports 100 even in GB.
                // For example, "abc" gives 100 and 1.
                int eda = 100;
                int eta = 1;
                DLog.d("RoundRoad", "onFinishToSearch: not near or apollo banned");
                if (item != null) {
                    try {
                        eda = Integer.parseInt(item.getEda());
                        //单位分钟
                        eta = item.getEta();
                        // Clamping example: in GB, distance "50" with time 0 reports 91 and 1;
                        // elsewhere it reports 100 and 1.
                        eda = Math.max(minEda, eda);
                        eta = Math.max(1, eta);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.d("RouteDrawer", "onFinishToSearch:" + e.toString());
                    }
                }
                routeListener.onRouteDistance(eda, eta);
            }
        }
    };
}
