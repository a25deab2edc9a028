/*
 * Launches an external navigation app toward the destination of a RouteRequest, chosen by the
 * caller's package name. openNavApp matches that name against a fixed list and requires the app to
 * be installed. For most apps it reports a click event through doTraceNavClick, then hands off to
 * a per-app launcher that builds a deep link or a launch Intent. Launchers return true only when
 * startActivity did not throw, and most of them record the chosen app in the AutoBackController
 * singleton. A coordinate pipeline turns degrees into integer milliseconds of arc and transforms
 * them for the NaviTime deep link.
 */
package com.didichuxing.map.maprouter.sdk.navi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.didi.common.map.util.DLog;
import com.didi.map.common.EventTracker;
import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.utils.PackageUtils;
import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.maprouter.OrderInfoManager;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackNavType;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.navi.waze.WazeService;
import com.didichuxing.map.maprouter.sdk.util.MapRouterProxy;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NavUtils {
    /**
     * Returns false for a null request, for a package name that is not listed (a null nav matches
     * nothing, since equalsIgnoreCase(null) is false), or for an app that is not installed;
     * otherwise it returns the launcher's result.
     */
    public static boolean openNavApp(Context context, RouteRequest mapNavInfo, RouteParams params, String nav) {
        if (mapNavInfo == null) {
            RouterUtils.logDebugFormat("NavUtils", "nav open by third and MapNavInfo is null and return");
            return false;
        }

        // Branches are tested in order and the first match wins; the string passed to
        // doTraceNavClick is the navi_type code reported for that app.
        if ("com.google.android.apps.maps".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "1", params);
            return goGoogleNav(context, mapNavInfo.getLatitude(), mapNavInfo.getLongitude(), mapNavInfo.getDescription());
        } else if ("com.waze".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "2", params);
            return goWazeNav(context, mapNavInfo);
        } else if ("ru.yandex.yandexmaps".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "3", params);
            return startYandexMap(context, mapNavInfo);
        } else if ("ru.yandex.yandexnavi".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "4", params);
            return startYandexNav(context, mapNavInfo);
        } else if ("ru.dublgis.dgismobile".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "5", params);
            return start2Gis(context, mapNavInfo);
        } else if (("jp.co.yahoo.android.apps.map".equalsIgnoreCase(nav) || "jp.co.yahoo.android.apps.navi".equalsIgnoreCase(nav)) && PackageUtils.isAppInstalled(context, nav)) {
            // Either Yahoo package name reaches the same launcher, and neither this branch nor the
            // NaviTime one reports a click event before launching.
            return goYjNav(context, mapNavInfo.getLatitude(), mapNavInfo.getLongitude(), mapNavInfo.getTitle());
        } else if ("com.navitime.local.carnavitime".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            return goNaviTime2(context, mapNavInfo.getLatitude(), mapNavInfo.getLongitude(), mapNavInfo.getTitle());
        } else if ("com.huawei.maps.app".equalsIgnoreCase(nav) && PackageUtils.isAppInstalled(context, nav)) {
            doTraceNavClick(mapNavInfo, "9", params);
            return startPetalMaps(context, mapNavInfo);
        }
        return false;
    }

    /**
     * The placeId argument receives the request's description from openNavApp; latitude and
     * longitude go into the URL as Java's default double text, for example 35.0,139.0.
     */
    private static boolean goGoogleNav(Context context, double lat, double lng, String placeId) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            String url = "https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng + "&travelmode=driving&dir_action=navigate";
            if (!TextUtils.isEmpty(placeId)) {
                // The place id is appended unencoded, and only when it is non-empty.
                url += "&destination_place_id=" + placeId;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package means only Google Maps can handle the URL; if it cannot,
            // startActivity throws and the catch returns false.
            intent.setPackage("com.google.android.apps.maps");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;

            AutoBackController.getInstance(context).setNavType(AutoBackNavType.GOOGLE_MAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            RouterUtils.logDebugFormat("NavUtils", "Third Google nav Exception ex = " + ex.toString());
        }
        return result;
    }

    private static boolean goWazeNav(Context context, RouteRequest mapNavInfo) {
        if (context == null || mapNavInfo == null) {
            RouterUtils.logDebugFormat("NavUtils", "goWazeNav with url , mapNavInfo is null");
            return false;
        }
        // The nav type is recorded before either launch path runs, so it stays set even when the
        // launch below fails.
        AutoBackController.getInstance(context).setNavType(AutoBackNavType.WAZE);
        // KITKAT is API 19, so the SDK route needs API 20 or higher plus traffic enabled; its
        // result is returned directly without trying the URL scheme.
        if (MapRouterProxy.isTrafficEnabled(context) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RouterUtils.logDebugFormat("NavUtils", "goWazeNav with sdk");
            return WazeService.startWazeService(context, mapNavInfo);
        }
        try {
            // No package is set, so any app that registers the waze scheme may answer; any
            // exception yields false without logging.
            String url = "waze://?ll=" + mapNavInfo.getLatitude() + "," + mapNavInfo.getLongitude() + "&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            RouterUtils.logDebugFormat("NavUtils", "goWazeNav with url success ver:" + Build.VERSION.SDK_INT);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Listener with a start notice and a boolean result named start.
     */
    public interface NavCallback {
        void onNavStart();

        void onNavResult(boolean start);
    }

    /**
     * Builds a yjcarnavi route-selection deep link. Any exception from encoding or startActivity
     * is printed and gives false, and no AutoBack nav type is recorded.
     */
    private static boolean goYjNav(Context context, double lat, double lon, String name) {
        if (context == null) {
            return false;
        }
        try {
            try {
                // UTF-8 is always supported, so the inner catch is not reached; a null name makes
                // URLEncoder throw NullPointerException, which the outer catch turns into false.
                name = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String urlstr = "yjcarnavi://navi/select?lat=" + lat + "&lon=" + lon + "&name=" + name;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean goNaviTime2(Context context, double lat, double lon, String name) {
        if (context == null) {
            return false;
        }
        try {
            try {
                name = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Converts the degrees into integer milliseconds of arc, because the carnavitime URL
            // takes whole-number coordinates rather than decimal degrees.
            int[] latlon = transformLatLng(lat, lon);
            // transformLatLng returns latitude at index 0 and longitude at index 1.
            String url = "carnavitime://route?g_name=" + name + "&g_lon=" + latlon[1]
                    + "&g_lat=" + latlon[0];
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            // This log runs only after a successful start, and it shows the URL-encoded name next
            // to the untransformed degrees.
            RouterUtils.logDebugFormat("NavUtils", "goNaviTime() latitude=" + lat + ", longitude ="
                    + lon + ", destName=" + name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static double PI = Math.PI;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQUARED = 0.006693421622965943;

    /**
     * 经纬度转换，结果单位为毫秒
     */
    public static int[] transformLatLng(double lat, double lng) {
        // Example: lat 35.0 gives 35 × 3,600,000 = 126,000,000 and lng 139.0 gives 500,400,000.
        // Even 180 degrees, at 648,000,000, stays within int range, and the casts truncate toward
        // zero.
        int[] latLng = new int[2];
        int iLongitude = (int) (lng * 3600.0 * 1000.0);//经度转换为毫秒
        int iLatitude = (int) (lat * 3600.0 * 1000.0);//纬度转换为毫秒
        // Both helpers take longitude first and latitude second, so keep this argument order if
        // either signature changes.
        int iLat = transformLat(iLongitude, iLatitude);
        int iLng = transformLng(iLongitude, iLatitude);
        // Both corrections receive the transformed values from before any correction, so the
        // latitude adjustment cannot shift which box the longitude correction selects.
        latLng[0] = applyLatCorrection(iLat, iLng);
        latLng[1] = applyLngCorrection(iLat, iLng);
        return latLng;
    }

    /*纬度转换*/
    public static int transformLat(int iLon, int iLat) {
        // Maps the point to a 3D vector using the prime-vertical radius aJNm, subtracts a fixed
        // offset on each axis, and converts back to latitude with a second set of axis constants
        // via atan2. The result is truncated to int milliseconds.
        double dLat = Double.valueOf(iLat) / 1000;//纬度毫秒转秒
        double dLon = Double.valueOf(iLon) / 1000;//经度毫秒转秒
        double aRadiusLat = dLat * 4.84813681109536e-06; // 纬度转换的弧度
        double aRadiusLon = dLon * 4.84813681109536e-06; // 经度转换的弧度

        // 卯酉圈曲率半径
        double aJNm = 6378137.0 / Math.sqrt(1.0 - 0.006694379990141124 * Math.sin(aRadiusLat) * Math.sin(aRadiusLat));
        // The added 0.0 is a zero height, so the point is treated as lying on the surface.
        double aJNmH = aJNm + 0.0;

        //空间向量
        double aVectorX = Math.cos(aRadiusLat) * aJNmH * Math.cos(aRadiusLon) - (-147.54);
        double aVectorY = aJNmH * Math.cos(aRadiusLat) * Math.sin(aRadiusLon) - (507.26);
        double aVectorZ = (aJNm * 0.9933056200098589 + 0.0) * Math.sin(aRadiusLat) - (680.47);

        // 空间向量转回纬度
        double aDistant = Math.sqrt(aVectorX * aVectorX + aVectorY * aVectorY);
        // aLatZ1 is a first approximation of latitude; the cubed sine and cosine terms in the
        // atan2 below refine it in one step without iteration.
        double aLatZ1 = Math.atan(6.377397155E06 * aVectorZ / (6.356078963E06 * aDistant));
        return (int) (Math.atan2(aVectorZ + 42707.88489116032 * Math.sin(aLatZ1) * Math.sin(aLatZ1) * Math.sin(aLatZ1),
                aDistant - 42565.1221200963 * Math.cos(aLatZ1) * Math.cos(aLatZ1) * Math.cos(aLatZ1)) * 206264.80624709636
                * 1000.0);
    }

    //经度转换
    public static int transformLng(int iLon, int iLat) {
        double dLat = Double.valueOf(iLat) / 1000;//纬度毫秒转秒
        double dLon = Double.valueOf(iLon) / 1000;//经度毫秒转秒
        double aRadiusLat = dLat * 4.84813681109536e-06; // 纬度转换的弧度
        double aRadiusLon = dLon * 4.84813681109536e-06; // 经度转换的弧度
        // Repeats the same forward projection and offset as transformLat, but needs only the X and
        // Y components, because longitude is atan2(Y, X). The result is again truncated to int
        // milliseconds.
        double aJNm = 6378137.0 / Math.sqrt(1.0 - 0.006694379990141124 * Math.sin(aRadiusLat) * Math.sin(aRadiusLat)) + 0.0;
        double aVectorX = Math.cos(aRadiusLat) * aJNm * Math.cos(aRadiusLon) - (-147.54);
        return (int) (Math.atan2(aJNm * Math.cos(aRadiusLat) * Math.sin(aRadiusLon) - (507.26), aVectorX)
                * 206264.80624709636 * 1000.0);
    }

    /**
     * Inputs are transformed milliseconds. Rectangles are tested in order, and only the first
     * whose open bounds contain the point adds its offset. Points at or above the 117015370
     * cutoff, or outside every box, pass through unchanged.
     */
    private static int applyLatCorrection(int latitude, int longitude) {
        if (latitude >= 117015370) {
            // Bounds are strict, so a point exactly on an edge falls through to later boxes or to
            // no change.
            return latitude;
        } else if (latitude > 88790620 && longitude > 508494850 && latitude < 89390590 && longitude < 509394770) {
            latitude += 25254;
        } else if (latitude > 116715380 && longitude > 503088930 && latitude < 117015370 && longitude < 503538920) {
            latitude -= 2440;
        } else if (latitude > 92702760 && longitude > 472060780 && latitude < 93602710 && longitude < 472960730) {
            // The third and fourth boxes differ but apply the same latitude offset, and
            // applyLngCorrection gives them the same longitude offset too.
            latitude += 12077;
        } else if (latitude > 87915330 && longitude > 472042070 && latitude < 88215310 && longitude < 472492030) {
            latitude += 12077;
        } else if (latitude > 88813110 && longitude > 450446250 && latitude < 90013040 && longitude < 451796180) {
            latitude += 1839;
        } else if (latitude > 88505810 && longitude > 448661230 && latitude < 89405760 && longitude < 449111210) {
            latitude += 9152;
        } else if (latitude > 87919750 && longitude > 442351660 && latitude < 88219750 && longitude < 443251620) {
            latitude -= 4788;
        } else if (latitude > 87014810 && longitude > 446394640 && latitude < 88819670 && longitude < 447751460) {
            latitude -= 4700;
        } else {
            return latitude;
        }

        return latitude;
    }

    /**
     * Uses the same cutoff and box order as applyLatCorrection, so a point picks up its latitude
     * and longitude offsets from the same box. For example, a point inside the first box gets
     * +25254 latitude and −5660 longitude.
     */
    private static int applyLngCorrection(int latitude, int longitude) {
        if (latitude >= 117015370) {

            return longitude;

        } else {
            if (latitude > 88790620 && longitude > 508494850 && latitude < 89390590 && longitude < 509394770) {
                longitude -= 5660;
            } else {
                if (latitude > 116715380 && longitude > 503088930 && latitude < 117015370 && longitude < 503538920) {
                    longitude -= 139;
                } else {
                    if (latitude > 92702760 && longitude > 472060780 && latitude < 93602710 && longitude < 472960730) {
                        longitude -= 18830;
                    } else {
                        if (latitude > 87915330 && longitude > 472042070 && latitude < 88215310 && longitude < 472492030) {
                            longitude -= 18830;
                        } else {
                            if (latitude > 88813110 && longitude > 450446250 && latitude < 90013040 && longitude < 451796180) {
                                longitude -= 2410;
                            } else {
                                if (latitude > 88505810 && longitude > 448661230 && latitude < 89405760 && longitude < 449111210) {
                                    longitude -= 17206;
                                } else {
                                    if (latitude > 87919750 && longitude > 442351660 && latitude < 88219750 && longitude < 443251620) {
                                        longitude -= 7085;
                                    } else {
                                        if (latitude > 87014810 && longitude > 446394640 && latitude < 88819670 && longitude < 447751460) {
                                            longitude -= 7300;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return longitude;
    }

    /**
     * Three paths. If the flag allows it and a version is detected, open a build_route_on_map deep
     * link. If no version is detected, open the app with no destination. If the flag disallows it,
     * put "lat,lng" on the clipboard and then open the app.
     */
    public static boolean startYandexNav(Context context, RouteRequest mapNavInfo) {
        if (context == null || mapNavInfo == null) {
            RouterUtils.logDebugFormat("NavUtils", "startYandexNav mapNavInfo is null");
            return false;
        }

        if (ApolloFlags.isYandexCallAllowed()) {
            // The deep link is used only when the version is positive; zero or below falls back to
            // a plain launch.
            int yandexMapVersion = PackageUtils.getYandexNaviVersion(context);
            if (yandexMapVersion > 0) {
                try {
                    Uri uri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + mapNavInfo.getLatitude()
                            + "&lon_to=" + mapNavInfo.getLongitude());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Called only after startActivity succeeds, because a throw jumps to the catch
                    // first.
                    PackageUtils.onYandexNaviLaunched(context);
                } catch (Exception e) {
                    RouterUtils.logDebugFormat("NavUtils", "startYandexNav 1 exception = " + e.toString());
                    return false;
                }
                // Reached only on success of the deep-link branch, which then exits through the
                // final return true.
                AutoBackController.getInstance(context).setNavType(AutoBackNavType.YANDEX_NAV);
            } else {
                try {
                    // getLaunchIntentForPackage returns null when the app has no launcher
                    // activity, and that case gives false.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("ru.yandex.yandexnavi");
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AutoBackController.getInstance(context).setNavType(AutoBackNavType.YANDEX_NAV);
                        return true;
                    }
                } catch (Exception ex) {
                    RouterUtils.logDebugFormat("NavUtils", "startYandexNav 2 exception " + ex.toString());
                }
                return false;
            }
        } else {
            try {
                // 目的地坐标复制到剪贴板，再打开应用
                copyToClipboard(context, String.valueOf(mapNavInfo.getLatitude()) + "," + mapNavInfo.getLongitude());

                // The launched Intent carries no coordinates; the destination exists only on the
                // clipboard, in the form "55.75,37.61".
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("ru.yandex.yandexnavi");
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    AutoBackController.getInstance(context).setNavType(AutoBackNavType.YANDEX_NAV);
                    return true;
                }
            } catch (Exception ex) {
                RouterUtils.logDebugFormat("NavUtils", "startYandexNav 3 exception " + ex.toString());
            }
            return false;
        }
        // Reached only from the successful deep-link path; every other path returns inside its own
        // branch.
        return true;
    }

    /**
     * Always copies "lat,lng" to the clipboard before trying to launch, so the clipboard is
     * overwritten even when the app cannot be started and false is returned.
     */
    public static boolean startYandexMap(Context context, RouteRequest mapNavInfo) {
        if (context == null || mapNavInfo == null) {
            RouterUtils.logDebugFormat("NavUtils", "startYandexNav startYandexMap is null");
            return false;
        }
        try {
            copyToClipboard(context, String.valueOf(mapNavInfo.getLatitude()) + "," + mapNavInfo.getLongitude());

            Intent intent = context.getPackageManager().getLaunchIntentForPackage("ru.yandex.yandexmaps");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AutoBackController.getInstance(context).setNavType(AutoBackNavType.YANDEX_MAP);
                return true;
            }
        } catch (Exception ex) {
            RouterUtils.logDebugFormat("NavUtils", "startYandexMap exception " + ex.toString());
        }
        return false;
    }

    /**
     * No null checks: a null context or request throws inside the try and gives false after
     * logging.
     */
    public static boolean start2Gis(Context context, RouteRequest mapNavInfo) {
        try {
            // 2GIS takes longitude before latitude here, the reverse of the other launchers.
            String url = "dgis://2gis.ru/routeSearch/rsType/car/to/" + mapNavInfo.getLongitude() + "," + mapNavInfo.getLatitude();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage("ru.dublgis.dgismobile")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AutoBackController.getInstance(context).setNavType(AutoBackNavType.TWO_GIS);
            return true;
        } catch (Exception ex) {
            RouterUtils.logDebugFormat("NavUtils", "start2Gis exception " + ex.toString());
        }
        return false;
    }

    /**
     * Requests a driving route with daddr as "lat,lng". Unlike the other launchers it records no
     * AutoBack nav type.
     */
    public static boolean startPetalMaps(Context context, RouteRequest mapNavInfo) {
        try {
            String url = "petalmaps://navigation?daddr=" + mapNavInfo.getLatitude() + "," + mapNavInfo.getLongitude() + "&type=drive";

            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage("com.huawei.maps.app");
            // resolveActivity checks for a handler first, so a missing handler returns false
            // instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            RouterUtils.logDebugFormat("NavUtils", "startPetalMaps exception " + ex.toString());
        }
        return false;
    }

    /**
     * Reports one map_d_navi_begin_ck event that combines driver, order and destination fields.
     * mapNavInfo must be non-null because it is dereferenced unconditionally.
     */
    public static void doTraceNavClick(RouteRequest mapNavInfo, String navType, RouteParams params) {
        // A null params reports trip_step as -1 and map_type as an empty string.
        int tripStep = params == null ? -1 : params.getPriority();
        String mapType = params == null ? "" : params.getVendorName();
        EventTracker.create("map_d_navi_begin_ck")
                .add("countryid", DriverInfoManager.getInstance().getCountryId())
                .add("driver_phone", DriverInfoManager.getInstance().getDriverPhone())
                .add("g_BizId", DriverInfoManager.getInstance().getBizId())
                .add("order_id", OrderInfoManager.getInstance().getOrderId())
                .add("trip_step", tripStep)
                .add("timestamp", System.currentTimeMillis())
                .add("navi_type", navType)
                .add("map_type", mapType)
                .add("open_type", mapNavInfo.isShowRoute() ? "auto" : "click")
                .add("destination_lat", mapNavInfo.getLatitude())
                .add("destination_lng", mapNavInfo.getLongitude())
                .add("driver_id", DriverInfoManager.getInstance().getDriverId())
                .add("travelid", DriverInfoManager.getInstance().getTravelId())
                .report();
        DLog.d("NavUtils", "startNav doTraceNavClick  navType = " + navType
                + "  mapType = " + mapType + " destination_lat = " + mapNavInfo.getLatitude()
                + " destination_lng = " + mapNavInfo.getLongitude());
    }

    /**
     * Any failure, including a null ClipboardManager that makes setPrimaryClip throw, is logged
     * and swallowed, so callers go on to launch as if the copy succeeded.
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception ex) {
            RouterUtils.logDebugFormat("NavUtils", "clipboard exception: " + ex.toString());
        }
    }
}
