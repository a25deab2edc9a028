/*
 * Decides when to pull the driver back from an outside or built-in navigation screen, once per
 * order stage, as the remaining eda (and, for inner Google, also eta) falls under limits read from
 * ApolloUtils. Callers set the nav type with setNavType, feed distances through
 * onLightNavEdaChanged, onWazeEdaChanged or onInnerGoogleEtaEdaChanged, and report visibility
 * through setInForeground. These feeds lead to checkDoAutoBack or checkDoAutoBack2, which either
 * relaunch this app's launcher activity or hand off to the registered listeners. Each firing
 * clears canAutoBack, so it fires at most once until setOrderInfo sees a new order id or stage.
 * For Google Maps and Waze a relaunch opens a five-second pending window, and coming to the
 * foreground inside it logs the near-end auto-back event.
 */
package com.didichuxing.map.maprouter.sdk.autoback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.maprouter.base.MapRouterManager;
import com.didichuxing.map.maprouter.sdk.MapTrackManager;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoBackController {

    private static final String TAG = "AutoBackController";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AutoBackController autoBackController;

    /**
     * Main-looper handler that times the five-second pending window; release drops all of its
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean inForeground;
    /**
     * True from a Google or Waze relaunch until the app comes to the foreground or backRunnable
     * clears it five seconds later.
     */
    private boolean backPending;
    private Context appContext;

    /**
     * The differing placeholders make the first setOrderInfo call whose non-empty id is not "last"
     * count as a change.
     */
    private String lastOrderId = "last";
    private String currentOrderId = "current";

    /**
     * The starting -2 makes the first setOrderInfo call with any other stage reset the per-order
     * state.
     */
    private int lastOrderStage = -2;
    private int orderStage = -1;

    private OrderInfo orderInfo;
    private RouteParams navInfo;
    /**
     * Captured at the moment an auto-back fires and reported by trackNearEndAutoBack; arriveEta is
     * assigned only on the inner Google path.
     */
    private int arriveEta;
    private int arriveEda;

    private boolean canAutoBack = true; // 是否还允许自动回调
    private int eda; // 亮屏导航最近一次的 eda
    /**
     * Last eda from the Waze feed, -1 until one arrives and again after initVariables. A positive
     * value makes onLightNavEdaChanged ignore light-nav updates for Waze outside group 3.
     */
    private int wazeEda = -1;
    private AutoBackNavType navType = AutoBackNavType.NOT_NAVIGATING;

    private LightNavListener lightNavListener;
    private NavDistanceListener switchListener;

    /**
     * Ends the pending window; scheduleBackToSelf posts it 5000 ms ahead.
     */
    private final Runnable backRunnable = this::clearBackPending;

    private void clearBackPending() {
        backPending = false;
    }

    /**
     * Creates the shared controller lazily; once it exists, the context passed on later calls is
     * ignored.
     */
    public static AutoBackController getInstance(Context context) {
        if (autoBackController == null) {
            synchronized (AutoBackController.class) {
                if (autoBackController == null) {
                    autoBackController = new AutoBackController(context);
                }
            }
        }

        return autoBackController;
    }

    /**
     * Keeps only the application context so the singleton holds no activity; with a null context,
     * appContext stays null.
     */
    private AutoBackController(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        initVariables();
    }

    private void initVariables() {
        canAutoBack = true;
        wazeEda = -1;
        navType = AutoBackNavType.NOT_NAVIGATING;

        RouterUtils.logDebugFormat(TAG, "initVariables");
    }

    /**
     * Relaunches this app by resolving its own launcher activities, taking the first match and
     * sending it through an immutable PendingIntent. If sending throws, it falls back to
     * startActivity with the same intent. With no launcher activity the only result is a log line.
     */
    public static void backToSelf(Context context, boolean willbyPending) {
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(resolveIntent, 0);
        if (resolveInfos != null && resolveInfos.size() != 0) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            // NEW_TASK is required when starting from a non-activity context such as the
            // application context used here; with RESET_TASK_IF_NEEDED the launch acts like a
            // launcher tap.
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            intent.setFlags(flags);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
            RouterUtils.logDebugFormat(TAG, "do backToSelf");
        } else {
            RouterUtils.logDebugFormat(TAG, "backToSelf resolveInfos is null or empty");
        }

    }

    private void backToSelfDefault(Context context) {
        backToSelf(context, true);
    }

    /**
     * Posts the timeout, sets the flag, then launches, so the five-second window starts at the
     * relaunch.
     */
    private void scheduleBackToSelf(Context context) {
        handler.postDelayed(backRunnable, 5000);
        backPending = true;
        backToSelfDefault(context);
    }

    // 值不大于阈值时可自动回调；checkBackground 为 true 时还要求 app 不在前台
    private boolean isWithinAutoBackRange(int value, int threshold, boolean checkBackground) {
        // Returns false once canAutoBack is cleared. Example: value 300 and threshold 500 gives
        // true; with checkBackground set and inForeground true it gives false. Equality passes:
        // 500 against 500 is true.
        if (!canAutoBack) return false;

        if (checkBackground) { // 距离小于信号点（eda）且在后台时触发自动回拉
            return value <= threshold && !inForeground;
        }

        return value <= threshold;
    }

    private boolean isEdaBelowThreshold(int eda, int distance, int outEda, int outDistance) {
        // The comparison is strict: eda 500 against outEda 500 does not trigger, unlike
        // isWithinAutoBackRange.
        if (!canAutoBack) return false;
        return eda < outEda;
    }

    // 当前使用里程碑导航，或者亮屏导航的Yandex/2gis 的场景
    private void checkDoAutoBack(int eda, int distance, AutoBackNavType navType) {
        // Built-in light nav hands control to lightNavListener and exits early when its Apollo
        // group is 0. Yandex and 2GIS first give switchListener the configured ratio, then
        // relaunch this app. Every firing branch clears canAutoBack.
        RouterUtils.logDebugFormat(TAG, "checkDoAutoBackOrNot: eda = " + eda + ", distance = " + distance + ", nav type = " + navType.name());

        switch (navType) {
            case INNER_NAVIGATION:
                if (ApolloUtils.getHawaiiAutoBackGroup() == 0) return;

                if (isEdaBelowThreshold(eda, distance, ApolloUtils.getHawaiiAutoBackEda(), ApolloUtils.getHawaiiAutoBackDistance())) {
                    canAutoBack = false;
                    if (lightNavListener != null) lightNavListener.backToLightNav(eda, 0);

                } else {
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot] hawaii, do not need auto back mCanAutoBack = " + canAutoBack + ", eda =" + eda + ", distance = " + distance);
                }
                break;
            case YANDEX_NAV:
                if (ApolloUtils.yandexNavEnabled && isEdaBelowThreshold(eda, -1, ApolloUtils.yandexNavDistance, -1)) {
                    // The second argument is true exactly when the configured threshold is 0.
                    notifySwitchListener(ApolloUtils.yandexNavRatio, ApolloUtils.yandexNavThreshold == 0);
                    backToSelfDefault(appContext);
                    canAutoBack = false;
                }
                break;
            case YANDEX_MAP: { // 这里根据距离来判断
                if (ApolloUtils.yandexMapEnabled && isEdaBelowThreshold(eda, -1, ApolloUtils.yandexMapDistance, -1)) {
                    notifySwitchListener(ApolloUtils.yandexMapRatio, ApolloUtils.yandexMapThreshold == 0);
                    backToSelfDefault(appContext);
                    canAutoBack = false;
                }
                break;
            }
            case TWO_GIS: {
                if (ApolloUtils.twoGisEnabled && isEdaBelowThreshold(eda, -1, ApolloUtils.twoGisDistance, -1)) {
                    notifySwitchListener(ApolloUtils.twoGisRatio, ApolloUtils.twoGisThreshold == 0);
                    backToSelfDefault(appContext);
                    canAutoBack = false;
                }
                break;
            }
        }
    }
    // google / waze / 内置google 的场景
    private void checkDoAutoBack2(int eta, int eda, AutoBackNavType navType) { // google waze

        // Google and Waze relaunch through scheduleBackToSelf, which opens the pending window that
        // setInForeground checks. Inner Google calls lightNavListener and logs at once, with no
        // relaunch. That event is logged only when a listener is registered, yet canAutoBack is
        // cleared either way.
        RouterUtils.logDebugFormat(TAG, "checkDoAutoBackOrNot2: eta = " + eta + ", eda = " + eda + ", nav type = " + navType.name());
        switch (navType) {
            case GOOGLE_MAP:
                if (shouldGoogleBack(eda)) {
                    arriveEda = eda;
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] google nav auto back. Track eda = " + arriveEda);

                    scheduleBackToSelf(appContext);

                    canAutoBack = false;
                } else {
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] googleMap, do not need auto back");
                }
                break;
            case WAZE:
                if (shouldWazeBack(eda)) {
                    arriveEda = eda;
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] waze nav auto back. Track eda = " + arriveEda);

                    scheduleBackToSelf(appContext);

                    canAutoBack = false;
                    // The third argument tells three cases apart: group 3 reports wazeEda with 5,
                    // a positive wazeEda reports 4, otherwise -1 with 3. The last argument is the
                    // latest light-nav eda.
                    if (ApolloUtils.getNavBackWazeGroup() == 3) {
                        MapTrackManager.getInstance(appContext).trackArrive("map_driver_sctx_waze_arrive", wazeEda, 5, this.eda);
                    } else if (wazeEda > 0) {
                        MapTrackManager.getInstance(appContext).trackArrive("map_driver_sctx_waze_arrive", wazeEda, 4, this.eda);
                    } else {
                        MapTrackManager.getInstance(appContext).trackArrive("map_driver_sctx_waze_arrive", -1, 3, this.eda);
                    }
                } else {
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] waze, do not need auto back");
                }
                break;
            case INNER_GOOGLE:
                if (shouldInnerGoogleBack(eta, eda)) {
                    arriveEta = eta;
                    arriveEda = eda;

                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] inner google nav auto back. Track eta = " + arriveEta + ", eda = " + arriveEda);

                    if (lightNavListener != null) {
                        lightNavListener.backToLightNav(eda, 0);
                        trackNearEndAutoBack();
                    }

                    canAutoBack = false;
                } else {
                    RouterUtils.logDebugFormat(TAG, "[checkDoAutoBackOrNot2] inner google, do not need auto back");
                }
                break;
        }
    }

    /**
     * Does nothing when no switch listener is registered.
     */
    private void notifySwitchListener(double distance, boolean originalMode) {
        if (switchListener == null) return;
        switchListener.updateDistanceToBackNav(distance, originalMode);
    }

    /**
     * Codes reported as nav_type by trackAutoSwitch; types without a code map to -1.
     */
    private static int getAutoSwitchNavType(AutoBackNavType navType) {
        switch (navType) {
            case YANDEX_NAV:
                return 0;
            case YANDEX_MAP:
                return 1;
            case TWO_GIS:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Codes reported as navi_type by trackNearEndAutoBack; other types map to -1.
     */
    private static int getNaviType(AutoBackNavType navType) {
        switch (navType) {
            case INNER_GOOGLE:
                return 0;
            case WAZE:
                return 1;
            case GOOGLE_MAP:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * 设置当前导航路线类型
     *
     * @param navType AutoBackNavType
     */
    public void setNavType(AutoBackNavType navType) {
        // Stored before the listener notice so that later eda feeds are routed by the new type.
        this.navType = navType;

        // Sends the configured maximum level only while auto-back is still allowed. Waze groups 2
        // and 3 and Google group 2 send the max level, and group 1 sends -1. Group 0 and other
        // types send nothing.
        if (switchListener != null && canAutoBack) {
            if (AutoBackNavType.WAZE == navType) {
                switch (ApolloUtils.getNavBackWazeGroup()) {
                    case 3:
                    case 2:
                        switchListener.updateDistanceToBack(ApolloUtils.getNavBackWazeMaxLevel(), ApolloUtils.isNavBackWazeDefaultMode());
                        break;

                    case 1:
                        switchListener.updateDistanceToBack(-1, ApolloUtils.isNavBackWazeDefaultMode());
                        break;

                }
            } else if (AutoBackNavType.GOOGLE_MAP == navType) {
                if (ApolloUtils.getNavBackGoogleGroup() == 2) {
                    switchListener.updateDistanceToBack(ApolloUtils.getNavBackGoogleMaxLevel(), ApolloUtils.isNavBackGoogleDefaultMode());
                } else if (ApolloUtils.getNavBackGoogleGroup() == 1) {
                    switchListener.updateDistanceToBack(-1, ApolloUtils.isNavBackGoogleDefaultMode());
                }
            }
        }

        RouterUtils.logDebugFormat(TAG, "AutoBackNavType = " + navType);
    }

    /**
     * 设置当前app是否处于前台
     *
     * @param inForeground boolean
     */
    public void setInForeground(boolean inForeground) {
        // Recorded on every call, since isWithinAutoBackRange reads it for Google and Waze.
        this.inForeground = inForeground;

        // Only a return to the foreground inside the pending window counts here. For Waze or
        // Google Maps it closes the window, cancels the timeout and logs the near-end event. Other
        // types leave backPending set until the timeout.
        if (!inForeground || !backPending) return;

        switch (navType) {
            case WAZE:
            case GOOGLE_MAP:
                backPending = false;
                handler.removeCallbacks(backRunnable);

                trackNearEndAutoBack();
                break;
        }
    }

    /**
     * 释放当前controller
     */
    public void release() {
        // Cancels the pending timeout and drops the listeners. The singleton and its order state
        // remain, so the listeners must be set again before reuse.
        handler.removeCallbacksAndMessages(null);
        switchListener = null;
        lightNavListener = null;
    }

    /**
     * 接收亮屏导航的 eda，判断是否进行自动回调
     *
     * @param eda      int 到当前信号点的剩余距离
     * @param distance int
     */
    public void onLightNavEdaChanged(int eda, int distance) {
        RouterUtils.logDebugFormat(TAG, "onLightNavEdaChanged: eda = " + eda + ", distance = " + distance);

        // Saved before any filtering, since trackAutoSwitch and the Waze arrive event report the
        // latest light-nav eda.
        this.eda = eda;

        if (AutoBackNavType.NOT_NAVIGATING == navType) return;

        // Once the Waze feed has given a positive eda, that feed alone drives Waze auto-back
        // outside group 3; in group 3, light-nav eda keeps driving it.
        if (AutoBackNavType.WAZE == navType && wazeEda > 0
                && ApolloUtils.getNavBackWazeGroup() != 3) {
            return;
        }

        switch (navType) {
            case INNER_NAVIGATION:
            case YANDEX_NAV:
            case YANDEX_MAP:
            case TWO_GIS:
                checkDoAutoBack(eda, distance, navType);
                break;

            case GOOGLE_MAP: //google map & waze 只通过 EDA 判断
            case WAZE:
                checkDoAutoBack2(-1, eda, navType);
                break;

            case INNER_GOOGLE: // 内置google map的亮屏导航
                // Inner Google uses light-nav eda only in group 1; group 0 is driven by
                // onInnerGoogleEtaEdaChanged, so each group has one source.
                if (ApolloUtils.getGoogleNavGroup() == 1) {
                    checkDoAutoBack2(-1, eda, navType);
                }
                break;
        }
    }

    /**
     * 使用waze导航的时候，每次通知到eda都会通过此接口
     *
     * @param wazeEda  int 使用waze导航期间到当前信号点的剩余距离
     * @param distance int
     */
    public void onWazeEdaChanged(int wazeEda, int distance) {
        RouterUtils.logDebugFormat(TAG, "onWazeEdaChanged: wazeEda = " + wazeEda + ", distance = " + distance);

        // Stored even in group 3, where it acts only through the arrive event. Other groups check
        // it here directly, and it also stops light-nav updates in onLightNavEdaChanged.
        this.wazeEda = wazeEda;
        if (ApolloUtils.getNavBackWazeGroup() != 3) {
            // Routed as WAZE whatever the current navType is.
            checkDoAutoBack2(-1, wazeEda, AutoBackNavType.WAZE);
        }
    }

    /**
     * 接收内置谷歌导航的 eta / eda，判断是否进行自动回调
     *
     * @param eta       int
     * @param eda       int
     */
    public void onInnerGoogleEtaEdaChanged(int eta, int eda) {
        RouterUtils.logDebugFormat(TAG, "onInnerGoogleEtaEdaChanged: eta = " + eta + ", eda = " + eda);

        // The counterpart of the group-1 branch in onLightNavEdaChanged.
        if (ApolloUtils.getGoogleNavGroup() == 0) {
            checkDoAutoBack2(eta, eda, AutoBackNavType.INNER_GOOGLE);
        }
    }

    public void setSwitchListener(NavDistanceListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setLightNavListener(LightNavListener lightNavListener) {
        this.lightNavListener = lightNavListener;
    }

    /**
     * A null orderInfo is stored but leaves the id and stage tracking as it was.
     */
    public void setOrderInfo(OrderInfo orderInfo, RouteParams navInfo) {
        this.orderInfo = orderInfo;
        this.navInfo = navInfo;

        if (orderInfo != null) {
            currentOrderId = orderInfo.getOrderId();
            orderStage = orderInfo.getOrderStage();

            // Resets canAutoBack and the Waze state when the id is non-empty and new, or when the
            // stage changed. Example: the same id moving from stage 1 to 2 re-enables auto-back;
            // an empty id with the same stage does not.
            if ((!TextUtils.isEmpty(currentOrderId) && !currentOrderId.equals(lastOrderId)) || orderStage != lastOrderStage) {
                RouterUtils.logDebugFormat(TAG, "[setOrderInfo] order id or order stage changed");
                initVariables();

                lastOrderId = currentOrderId;
                lastOrderStage = orderStage;
            }
        }
    }

    public void trackAutoSwitch(double level) {
        Map<String, Object> params = new HashMap<>();

        // Falls back to an empty order id when no order is set.
        params.put("order_id", orderInfo != null ? orderInfo.getOrderId() : "");
        params.put("timestamp", System.currentTimeMillis());
        params.put("eda", eda);
        params.put("level", level);
        params.put("nav_type", getAutoSwitchNavType(navType));

        EventTracker.logTrack("map_navigation_auto_switch_sw", params, "");

    }

    public void trackNearEndAutoBack() {
        // Skipped, with only a log line, when no order is set.
        if (orderInfo != null) {
            Map<String, Object> params = new HashMap<>();

            params.put("order_id", orderInfo.getOrderId());
            params.put("driver_id", MapRouterManager.getInstance().getDriverId());
            params.put("navi_type", getNaviType(navType));
            params.put("trip_step", orderInfo.getOrderStage());
            params.put("arrive_eta", arriveEta);
            params.put("arrive_eda", arriveEda);
            // Is 1 when MapVendorProvider reports map navigation enabled, else 2.
            params.put("source", MapVendorProvider.isMapNavEnabled() ? 1 : 2);

            EventTracker.logTrack("map_driver_navi_autoback_near_end_sw", params, "");
        } else {
            RouterUtils.logDebugFormat(TAG, "trackNavAutoBack orderInfo null");
        }
    }

    /**
     * Group 0 turns it off; otherwise eda must be at or under the Google limit while the app is in
     * the background.
     */
    private boolean shouldGoogleBack(int eda) {
        int group = ApolloUtils.getNavBackGoogleGroup();
        //0：默认不开启，1：切谷歌，2：切谷歌+自动回调
        RouterUtils.logDebugFormat(TAG, "isShouldGoogleBack googleMap group = " + group);

        if (group == 0) return false;

        return isWithinAutoBackRange(eda, ApolloUtils.getNavBackGoogleEda(), true);
    }

    /**
     * Same rule as shouldGoogleBack with the Waze limit; groups 1, 2 and 3 all pass the group
     * check.
     */
    private boolean shouldWazeBack(int eda) {
        int group = ApolloUtils.getNavBackWazeGroup();
        //0：默认不开启，1：切waze，3：切waze + 里程碑（critical） 自动回拉，2：切waze + 信号点触发（lightnav/wazeSdk） 自动回拉
        RouterUtils.logDebugFormat(TAG, "isShouldWazeBack waze group = " + group);

        if (group == 0) return false;

        return isWithinAutoBackRange(eda, ApolloUtils.getNavBackWazeEda(), true);
    }

    /**
     * Foreground state is not checked. Group 0 needs both eta and eda at or under their limits:
     * eta 60 against 120 but eda 900 against 800 gives false. Group 1 checks eda against the
     * light-nav limit, and any other group gives false.
     */
    private boolean shouldInnerGoogleBack(int eta, int eda) {
        int group = ApolloUtils.getGoogleNavGroup();
        RouterUtils.logDebugFormat(TAG, "isShouldInnerGoogleBack inner google group = " + group);

        if (group == 0) {
            return isWithinAutoBackRange(eta, ApolloUtils.getGoogleNavEta(), false) && isWithinAutoBackRange(eda, ApolloUtils.getGoogleNavEda(), false);
        } else if (group == 1) {
            return isWithinAutoBackRange(eda, ApolloUtils.getGoogleNavLightEda(), false);
        }

        return false;
    }


}
