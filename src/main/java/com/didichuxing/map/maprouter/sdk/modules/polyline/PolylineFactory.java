/*
 * Builds polyline option objects for the route line, setting width, color, line style and z-index
 * according to which app variant the context belongs to. createPolyline tests variant predicates
 * in a fixed order and hands off to one private builder. The base and overlay builders are public
 * and are called directly. Z-index comes from BusinessInfo.level, or from a freshly constructed
 * BusinessInfo when none is given.
 */
package com.didichuxing.map.maprouter.sdk.modules.polyline;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.model.PolylineOptions2;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class PolylineFactory {


    /**
     * Returns null when either argument is null. The first matching predicate wins, so a context
     * that matches several variant checks gets the earliest builder. Overseas, 99 and unmatched
     * contexts all get the default style.
     */
    public static PolylineOptions2 createPolyline(Context context, BusinessInfo businessInfo) {
        if (context == null || businessInfo == null) {
            return null;
        }

        if (RouterUtils.isHkApp(context)) {
            return createNightPolyline(context, businessInfo);
        } else if (RouterUtils.isTwApp(context)) {
            return createBluePolyline(context, businessInfo);
        } else if (RouterUtils.isOverseasApp(context) || RouterUtils.isApp99(context)){
            return createDefaultPolyline(context, businessInfo);
        } else if (RouterUtils.isJpApp(context)){
            return createGreyPolyline(context, businessInfo);
        } else {
            return createDefaultPolyline(context, businessInfo);
        }
    }

    public static PolylineOptions2 createBasePolyline(Context context, BusinessInfo businessInfo) {
        PolylineOptions2 options = new PolylineOptions2();
        options.width((double) MapRouterDrawables.getRouteLineWidth(context));
        options.color(MapRouterDrawables.getTrafficLineColor());
        // Z-index sits one below the business level, so a line built here draws under a default
        // line of the same level; the initial 1 is always overwritten.
        int z = 1;
        if (businessInfo != null) {
            z = businessInfo.level - 1;
        } else {
            z = new BusinessInfo().level - 1;
        }
        options.zIndex(z);
        return options;
    }

    /**
     * Sets no color, so the line keeps whatever color PolylineOptions2 starts with; only the width
     * is density-scaled.
     */
    private static PolylineOptions2 createNightPolyline(Context context, BusinessInfo businessInfo) {
        PolylineOptions2 options = new PolylineOptions2();
        options.width((double) dpToPx(context, 10.0F));
        if (businessInfo != null) {
            options.zIndex(businessInfo.level);
        }
        return options;
    }

    private static PolylineOptions2 createBluePolyline(Context context, BusinessInfo businessInfo) {
        PolylineOptions2 options = new PolylineOptions2();
        // Fixed width that is not scaled by screen density, unlike the dp-based builders.
        options.width(16.0);
        options.color(Color.rgb(23, 131, 242));
        if (businessInfo != null) {
            options.zIndex(businessInfo.level);
        }
        return options;
    }

    private static PolylineOptions2 createGreyPolyline(Context context, BusinessInfo businessInfo) {
        PolylineOptions2 options = new PolylineOptions2();
        options.width(8.0);
        options.color(Color.rgb(74, 76, 91));
        if (businessInfo != null) {
            options.zIndex(businessInfo.level);
        }
        return options;
    }

    private static PolylineOptions2 createDefaultPolyline(Context context, BusinessInfo businessInfo) {
        PolylineOptions2 options = new PolylineOptions2();
        options.width((double) MapRouterDrawables.getRouteLineWidth(context));
        options.color(MapRouterDrawables.getRouteLineColor());
        options.lineStyle(2);
        if (businessInfo != null) {
            options.zIndex(businessInfo.level);
        } else {
            options.zIndex(new BusinessInfo().level);
        }
        return options;
    }

    /**
     * Overlay line with no z-index: 8dp wide with a 4dp border, both converted through dpToPx.
     */
    public static PolylineOptions2 createOverlayPolyline(Context context) {
        PolylineOptions2 options = new PolylineOptions2();
        options.width((double) dpToPx(context, 8.0f));
        options.color(MapRouterDrawables.getRouteLineColor());
        options.lineStyle(2);
        options.borderWidth((float) dpToPx(context, 4.0f));
        return options;
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation; for
     * example 10dp at density 2.75 gives 27.5 + 0.5 = 28. A null context yields a fixed 30.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 30;
        }
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
