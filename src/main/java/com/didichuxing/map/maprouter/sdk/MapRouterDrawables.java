/*
 * Central lookup for the drawable resource ids, colors, line widths and scales used to draw
 * routes, markers and nav buttons on the map. Most choices branch on HawaiiRevisionHelper's
 * revision flag, the MapNavModelState mode or DriverAnimApollo's new-route-style flag, so one flag
 * change switches a whole set of icons together. All methods are static and keep no state. Night
 * variants come from a boolean argument, or, for the locator, from NightModeChecker.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;

import com.didi.map.common.utils.DisplayUtils2;
import com.didi.map.sdk.maprouter.MapNavModelState;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.au.R;

/**
 * <br/> 地图渲染图片id
 */
public class MapRouterDrawables {

    /**
     * Day variant: delegates with isNight false so the revision check stays in one place.
     */
    public static int getStartPointIcon() {
        return getStartPointNightIcon(false);
    }

    public static int getStartPointNightIcon(boolean isNight) {
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            return isNight ? R.drawable.maprouter_start_point_0907_night : R.drawable.maprouter_start_point_0907;
        }
        return R.drawable.maprouter_start_point_in_map_v2;
    }

    /**
     * Enlarged variant; under the revision it reuses the normal day start icon instead of a
     * separate enlarged one.
     */
    public static int getStartPointEnlargeIcon() {
        return HawaiiRevisionHelper.getInstance().isRevision() ? R.drawable.maprouter_start_point_0907 : R.drawable.maprouter_start_point_enlarge;
    }

    /**
     * Same pattern as the start point: delegates with isNight false.
     */
    public static int getEndPointIcon() {
        return getEndPointNightIcon(false);
    }

    public static int getEndPointNightIcon(boolean isNight) {
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            return isNight ? R.drawable.maprouter_end_point_0907_night : R.drawable.maprouter_end_point_0907;
        }
        return R.drawable.maprouter_end_point_in_map_v2;
    }

    public static int getEndPointEnlargeIcon() {
        return HawaiiRevisionHelper.getInstance().isRevision() ? R.drawable.maprouter_end_point_0907 : R.drawable.maprouter_end_point_enlarge;
    }

    /**
     * carpoolAB takes precedence over the revision flag and ignores isNight, so it always gives
     * the v3 icon.
     */
    public static int getCarpoolStartIcon(boolean carpoolAB, boolean isNight) {
        if (carpoolAB) {
            return R.drawable.maprouter_carpool_start_v3;
        }
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            return isNight ? R.drawable.maprouter_start_poi_pool_0907_night : R.drawable.maprouter_start_poi_pool_0907;
        }
        return R.drawable.maprouter_start_poi_pool_v2;
    }

    public static int getCarpoolEndIcon(boolean carpoolAB, boolean isNight) {
        if (carpoolAB) {
            return R.drawable.maprouter_carpool_end_v3;
        }
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            return isNight ? R.drawable.maprouter_end_poi_pool_0907_night : R.drawable.maprouter_end_poi_pool_0907;
        }
        return R.drawable.maprouter_end_poi_pool_v2;
    }

    /**
     * Any Throwable from the vendor or night-mode check is swallowed and the default locator icon
     * is returned, so those checks never propagate an error to the caller.
     */
    public static int getLocatorIcon(Context context) {
        try {
            if (MapVendorProvider.isMapNavEnabled()) {
                return (NightModeChecker.isNightMode(context) ? R.drawable.hawaii_locator_1102_night : R.drawable.hawaii_locator_1102_day);
            }
        } catch (Throwable throwable) {
        }
        return R.drawable.maprouter_navi_zichedian_location_v2;
    }

    /**
     * isHalfHawaii is checked first, so it wins even if isDidiNav is also true. Only isDidiNav
     * with the new route style gets the third color; every other case shares the fallback.
     */
    public static int getRouteLineColor() {
        if (MapNavModelState.isHalfHawaii()) {
            return 0xFF35B15F;
        } else if (MapNavModelState.isDidiNav()) {
            if (DriverAnimApollo.INSTANCE.isNewRouteStyleEnable()) {
                return 0xFF33BBFF;
            } else {
                return 0xFF4254FB;
            }
        } else {
            return 0xFF4254FB;
        }
    }

    /**
     * Uses the same new-route-style condition as getRouteLineColor but has no isHalfHawaii branch.
     */
    public static int getTrafficLineColor() {
        if (MapNavModelState.isDidiNav()) {
            if (DriverAnimApollo.INSTANCE.isNewRouteStyleEnable()) {
                return 0xFF99DDFF;
            } else {
                return 0xFFAFBAFC;
            }
        } else {
            return 0xFFAFBAFC;
        }
    }

    /**
     * Widths are given in dp and converted to pixels for the context's display. For example,
     * isDidiNav with the new route style gives 8 dp, and isDidiNav without it gives 6 dp.
     */
    public static int getRouteLineWidth(Context context) {
        if (MapNavModelState.isHalfHawaii()) {
            return DisplayUtils2.dip2px(context, 8f);
        } else if (MapNavModelState.isDidiNav()) {
            if (DriverAnimApollo.INSTANCE.isNewRouteStyleEnable()) {
                return DisplayUtils2.dip2px(context, 8f);
            } else {
                return DisplayUtils2.dip2px(context, 6f);
            }
        } else {
            return DisplayUtils2.dip2px(context, 6f);
        }
    }

    public static float getRouteIconScale() {
        return HawaiiRevisionHelper.getInstance().isRevision() ? 0.72f : 0.75f;
    }

    /**
     * inJump or the revision flag gives 0.5; for example, inJump false with no revision gives
     * 0.75.
     */
    public static float getNaviScale(boolean inJump) {
        return (inJump || HawaiiRevisionHelper.getInstance().isRevision()) ? 0.5f : 0.75f;
    }

    public static int getPassengerIcon(int vehicle) {
        return R.drawable.maprouter_passenger_icon_v2;
    }

    /**
     * Maps a traffic-report type code to its day or night drawable. Any code other than 2, 100 or
     * 600 returns -1, so callers must check for it before using the result as a resource id.
     */
    public static int getTrafficReportIcon(int type, boolean night) {
        switch (type) {
            case 2:
                return night ? R.drawable.maprouter_traffic_report_congestion_night : R.drawable.maprouter_traffic_report_congestion_day;
            case 100:
                return night ? R.drawable.maprouter_traffic_report_accident_night : R.drawable.maprouter_traffic_report_accident_day;
            case 600:
                return night ? R.drawable.maprouter_traffic_report_dangerous_night : R.drawable.maprouter_traffic_report_dangerous_day;
            default:
                return -1;
        }
    }

    public static int getViaPointIcon() {
        return R.drawable.maprouter_viapoint_v2;
    }

    public static int getCarUpIcon(boolean night) {
        return night ? R.drawable.maprouter_selector_nav_full_car_up_night : R.drawable.maprouter_selector_nav_full_car_up_day;
    }

    public static int getOverviewIcon(boolean night) {
        return night ? R.drawable.maprouter_selector_nav_full_overview_night : R.drawable.maprouter_selector_nav_full_overview_day;
    }

    public static int getZoomBackIcon(boolean night) {
        return night ? R.drawable.maprouter_selector_nav_full_zoom_back_night : R.drawable.maprouter_selector_nav_full_zoom_back_day;
    }

    public static int getPassPointIcon() {
        return R.drawable.maprouter_passpoint;
    }

    public static int getTrafficReportButtonIcon(boolean night) {
        return night ? R.drawable.maprouter_selector_nav_full_traffic_report_night : R.drawable.maprouter_selector_nav_full_traffic_report_day;
    }

    public static int getSmallCarIcon() {
        return R.drawable.maprouter_navi_zichedian_small_v3;
    }

    public static int getLargeCarIcon() {
        return R.drawable.maprouter_navi_zichedian_large_v3;
    }

    /**
     * The default car icon is the same resource as the large car icon.
     */
    public static int getDefaultCarIcon() {
        return R.drawable.maprouter_navi_zichedian_large_v3;
    }
}
