/*
 * Builds the hint text shown with a street view by picking a string resource from the arrival type
 * and the model's toRoadPosition. Both public methods share the same null guards and the same
 * already-arrived strings, and differ only in the almost-arrive case. There getArrivedTipWithEda
 * uses strings holding an {{eda}} placeholder and fills it with the given number. Every lookup
 * goes through getResourceString, and each failed guard or unhandled type yields an empty string,
 * never null.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class StreetViewTips {

    public static String getArrivedTipWithEda(Context context, StreetViewHintModel streetViewHintModel, IStreetViewStatusManager.ArrivedType type, int eda) {
        // A missing context, resources, model or type gives "", so callers can show the result
        // without their own null check.
        if (context == null || context.getResources() == null) {
            return "";
        }
        if (streetViewHintModel == null || type == null) {
            return "";
        }

        if (type == IStreetViewStatusManager.ArrivedType.ALREADY_ARRIVED) {
            // toRoadPosition 1 and 2 each select their own string; any other value, including 0,
            // falls to the default branch.
            switch (streetViewHintModel.toRoadPosition) {
                case 1:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived_view_left);
                case 2:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived_view_right);
                default:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived);
            }
        } else if (type == IStreetViewStatusManager.ArrivedType.ALMOST_ARRIVE) {

            String tip;
            switch (streetViewHintModel.toRoadPosition) {
                case 1:
                    tip = getResourceString(context, R.string.GDriver_point__eda_jMFt);
                    break;
                case 2:
                    tip = getResourceString(context, R.string.GDriver_point__eda_fpKR);
                    break;
                default:
                    tip = getResourceString(context, R.string.GDriver_point__eda_mHDZ);
            }

            // Plain text replacement, so an eda of 5 turns "{{eda}}" into "5"; a string without
            // the placeholder is returned unchanged.
            return tip.replace("{{eda}}", eda + "");
        }

        // Any ArrivedType other than the two handled ones gets no tip.
        return "";

    }

    /**
     * Same guards and already-arrived strings as getArrivedTipWithEda, but the almost-arrive
     * strings here carry no distance number.
     */
    public static String getArrivedTip(Context context, StreetViewHintModel streetViewHintModel, IStreetViewStatusManager.ArrivedType type) {
        if (context == null || context.getResources() == null) {
            return "";
        }
        if (streetViewHintModel == null || type == null) {
            return "";
        }

        if (type == IStreetViewStatusManager.ArrivedType.ALREADY_ARRIVED) {
            switch (streetViewHintModel.toRoadPosition) {
                case 1:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived_view_left);
                case 2:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived_view_right);
                default:
                    return getResourceString(context, R.string.map_router_street_view_tip_arrived);
            }
        } else if (type == IStreetViewStatusManager.ArrivedType.ALMOST_ARRIVE) {
            switch (streetViewHintModel.toRoadPosition) {
                case 1:
                    return getResourceString(context, R.string.map_router_street_view_tip_almost_arrive_view_left);
                case 2:
                    return getResourceString(context, R.string.map_router_street_view_tip_almost_arrive_view_right);
                default:
                    return getResourceString(context, R.string.map_router_street_view_tip_almost_arrive);
            }
        }

        return "";
    }

    /**
     * Checks context and resources again, so it stays null-safe even when called without the
     * public guards.
     */
    private static String getResourceString(Context context, int resourceId) {
        if (context == null) {
            return "";
        }
        return context.getResources() != null ? context.getResources().getString(resourceId) : "";
    }
}
