/*
 * Turns airport hints into floating windows that appear only while the app is in the background,
 * and reports each show and close to AirportTracker. registerListener must be called before hints
 * reach the bridge, and unregisterListener detaches it again. A crossing picture becomes a
 * street-view window, pickup text becomes a tips window with a countdown, and hideHint dismisses
 * whichever window is showing. The listener, close callbacks and isPickupFloatShowing share
 * streetView, pickupFloatWindow, the two total times, pickupType from FeatureDispatcher and
 * orderInfo.
 */
package com.didichuxing.map.maprouter.sdk.floatview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintListener;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintManager;
import com.didichuxing.map.maprouter.sdk.airport.AirportTracker;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.customview.CountDownCallback;
import com.didiglobal.driverfloatingwindows.customview.CustomStreetView;
import com.didiglobal.driverfloatingwindows.customview.TipsActionListener;

public class FloatViewBridge {
    /**
     * Replaced by the application context of every non-null context passed to getInstance.
     */
    private static Context appContext;
    private FloatingConfig pickupFloatWindow;
    private int pickupTotalTime;
    private int pickupType;
    private OrderInfo orderInfo;
    private int streetViewTotalTime;
    private CustomStreetView streetView;
    private CountDownCallback streetViewCloseCallback = new CountDownCallback() {
        @Override
        public void onClose(int orderStatus, int countDownSeconds) {
            // The elapsed time is the total minus the seconds left; a total of 10 closed with 4
            // left reports 6.
            AirportTracker.reportClose(appContext, "map_crossing_img_close_float_ck", orderStatus, FloatViewBridge.this.streetViewTotalTime - countDownSeconds, FloatViewBridge.this.streetViewTotalTime);
        }
    };
    private TipsActionListener pickupCallback = new TipsActionListener() {
        @Override
        public void onWindowMoved(int status, int second) {
            // The elapsed time is computed the same way as for the street view, and the report is
            // tagged with the last pickupType set.
            AirportTracker.reportFloatClose(appContext, FloatViewBridge.this.pickupType, status, FloatViewBridge.this.pickupTotalTime - second, FloatViewBridge.this.pickupTotalTime);
        }
    };

    private FloatViewBridge() {
    }

    public static FloatViewBridge getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return FloatViewBridgeHolder.INSTANCE;
    }

    private static class FloatViewBridgeHolder {
        private static FloatViewBridge INSTANCE = new FloatViewBridge();
    }

    public void registerListener() {
        AirportHintManager.getInstance(appContext).addListener(this.airportListener);
    }

    public void unregisterListener() {
        AirportHintManager.getInstance(appContext).removeListener(this.airportListener);
    }

    public void showFloatWindow(FloatingConfig config) {
        // The gravity is reset to top before each show.
        DriverFloatViewManager.getInstance(appContext).setCustomViewGravity(Gravity.TOP);
        DriverFloatViewManager.getInstance(appContext).showTipsView(config);
    }

    public void showStreetView(View streetView, long time) {
        DriverFloatViewManager.getInstance(appContext).setCustomViewGravity(Gravity.TOP);
        DriverFloatViewManager.getInstance(appContext).showCustomView2(streetView, time);
    }

    public void dismissFloatWindow() {
        DriverFloatViewManager.getInstance(appContext).hideCustomView2();
    }

    /**
     * When the manager has no show state, the app counts as being in front, so no floating window
     * is shown.
     */
    public boolean isDidiAppOnFront() {
        if (DriverFloatViewManager.getInstance(appContext).getShowState() != null) {
            return DriverFloatViewManager.getInstance(appContext).getShowState().isAppForeground();
        }
        return true;
    }

    private AirportHintListener airportListener = new AirportHintListener() {
        @Override
        public void showCrossingPic(String poiId, String imgStr, int countDownSeconds) {
            // An empty image string is ignored; when the app is in front, the call is only logged.
            if (!TextUtils.isEmpty(imgStr)) {
                if (!FloatViewBridge.this.isDidiAppOnFront()) {
                    FloatViewBridge.this.streetViewTotalTime = countDownSeconds;
                    FloatViewBridge.this.streetView = new CustomStreetView(FloatViewBridge.appContext);
                    FloatViewBridge.this.streetView.setPoiId(poiId);
                    FloatViewBridge.this.streetView.setCallback(FloatViewBridge.this.streetViewCloseCallback);
                    PicDownloader.loadInto(FloatViewBridge.appContext, FloatViewBridge.this.streetView.getStreetImageView(), imgStr);
                    // The countdown is given in milliseconds, so 8 seconds becomes 8000.
                    FloatViewBridge.this.showStreetView(FloatViewBridge.this.streetView, (long) (countDownSeconds * 1000));
                    // The report falls back to 0,0 when there is no last location and to an empty
                    // order id when no order is set.
                    double lat = 0.0d;
                    double lng = 0.0d;
                    DIDILocation lastLocation = LocationConverter.getLastLocation(FloatViewBridge.appContext);
                    if (lastLocation != null) {
                        lat = lastLocation.getLatitude();
                        lng = lastLocation.getLongitude();
                    }
                    AirportTracker.reportShow("map_crossing_img_float_sw", FloatViewBridge.this.orderInfo != null ? FloatViewBridge.this.orderInfo.getOrderId() : "", poiId, lat, lng);
                    return;
                }
                RouterUtils.logDebugFormat("FloatViewBridge", "Didi app is on front, do not show float pic", new Object[0]);
            }
        }

        @Override
        public void showNearbyText(String poiId, String title, int countDownSeconds, int orderStatus) {
            if (!TextUtils.isEmpty(title)) {
                // The total is stored even when the app is in front and no window is shown.
                FloatViewBridge.this.pickupTotalTime = countDownSeconds;
                if (!FloatViewBridge.this.isDidiAppOnFront()) {
                    String text = FloatViewBridge.appContext.getString(R.string.map_router_airport_tip_pickup_point);
                    // Tracking id 10007 tags this config as the pickup window that
                    // isPickupFloatShowing looks for.
                    FloatViewBridge.this.pickupFloatWindow = new FloatingConfig.FloatingConfigBuilder().setTitleText(text).setTitleIcon(BitmapFactory.decodeResource(FloatViewBridge.appContext.getResources(), R.drawable.maprouter_float_window_pickup_tip)).setContentText(title).setCountDownMillis(countDownSeconds * 1000).setActionListener(FloatViewBridge.this.pickupCallback).setTrackingId(10007).build();
                    FloatViewBridge.this.showFloatWindow(FloatViewBridge.this.pickupFloatWindow);
                    RouterUtils.logDebugFormat("FloatViewBridge", "real showFloatTextView ", new Object[0]);
                    AirportTracker.reportFloatShow(FloatViewBridge.appContext, poiId, orderStatus);
                }
            }
        }

        @Override
        public void hideHint() {
            // Acts only when the app is in the background and one of this bridge's windows is up.
            // With no street view the remaining seconds count as 0, so the reported elapsed time
            // equals the total. Both references are cleared afterwards.
            if (!FloatViewBridge.this.isDidiAppOnFront() && FloatViewBridge.this.isPickupFloatShowing()) {
                FloatViewBridge.this.dismissFloatWindow();
                int sec = FloatViewBridge.this.streetView != null ? FloatViewBridge.this.streetView.countDownSeconds : 0;
                AirportTracker.reportClose(FloatViewBridge.appContext, "map_crossing_img_close_float_ck", 1, FloatViewBridge.this.streetViewTotalTime - sec, FloatViewBridge.this.streetViewTotalTime);
                FloatViewBridge.this.streetView = null;
                FloatViewBridge.this.pickupFloatWindow = null;
            }
        }
    };

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    /**
     * True only when the manager reports a custom view showing and either a street view exists or
     * the pickup config carries tracking id 10007.
     */
    public boolean isPickupFloatShowing() {
        if (DriverFloatViewManager.getInstance(appContext).isCustomViewShowing()) {
            if (this.streetView != null || (this.pickupFloatWindow != null && this.pickupFloatWindow.trackingId == 10007)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
