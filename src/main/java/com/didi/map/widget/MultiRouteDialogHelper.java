/*
 * Shows a prompt when navigation is handed to one of two external navigation apps, asking whether
 * to keep using that app or switch to in-app navigation. showMultiRouteDialog checks an optional
 * once-per-order gate and the target app package, builds a SimpleDialog from a layout, wires both
 * buttons to the DialogCallback, and records show and click events. The last dialog, the shown
 * flag and the order it was shown for live in static fields, so every caller shares this state.
 * createDialog is a separate factory that returns either a bottom sheet with a 208dp peek height
 * or a plain SimpleDialog.
 */
package com.didi.map.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.common.EventTracker;
import com.didi.map.common.callback.DialogCallback;
import com.didi.map.common.utils.DebugLog;
import com.didi.map.common.utils.DisplayUtils2;
import com.didi.map.sdk.maprouter.OrderInfoManager;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didiglobal.driver.au.R;

public class MultiRouteDialogHelper {
    private static Dialog dialog;
    public static boolean multiDialogShown;
    private static String lastOrderId = "";

    public static Dialog createDialog(Activity activity, boolean useBottomSheet) {
        Dialog dialog;
        if (useBottomSheet) {
            dialog = new MyBottomSheetDialog(activity, DisplayUtils2.dp2px(activity, 208.0f));
        } else {
            dialog = new SimpleDialog(activity);
        }
        return dialog;
    }

    public static boolean showMultiRouteDialog(boolean oncePerOrder, Activity activity, String navAppPackage, final DialogCallback callback) {
        // Returns false without showing when all three hold: the gate is on, a dialog was already
        // shown, and the current order ID equals the one recorded then. TextUtils.equals treats
        // two nulls as equal.
        if (oncePerOrder && multiDialogShown) {
            String orderId = OrderInfoManager.getInstance().getOrderId();
            if (TextUtils.equals(lastOrderId, orderId)) {
                DebugLog.log("multiDialog", "\u9996\u6b21\u62e6\u622a\u5f53\u524d\u8ba2\u5355\u5df2\u7ecf\u5f39\u8fc7");
                return false;
            }
        }
        // Any other package, including null, returns false.
        if (!"com.waze".equals(navAppPackage) && !"com.google.android.apps.maps".equals(navAppPackage)) {
            DebugLog.log("multiDialog", "\u9ed8\u8ba4\u5bfc\u822a\u4e0d\u662fGoogle\u6216\u8005waze");
            return false;
        }
        // Kept in a static field so dismissDialog() can reach it; each button dismisses its own dialog.
        dialog = new SimpleDialog(activity);
        final Dialog shown = dialog;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.map_setting_multi_route_tips, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.continueTv);
        if ("com.waze".equals(navAppPackage)) {
            textView.setText(R.string.GDriver_route_Still_using_ZCrt);
        } else {
            textView.setText(R.string.GDriver_route_Still_using_XppT);
        }
        textView.setOnClickListener(v -> onContinueClicked(callback, shown));
        inflate.findViewById(R.id.useInAppTv).setOnClickListener(v -> onUseInAppClicked(callback, shown));
        dialog.setContentView(inflate);
        // Neither the back key nor an outside tap closes the dialog; only a button or
        // dismissDialog() does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The shown flag and order ID are recorded only when the gate is requested, so calls with
        // oncePerOrder false neither check nor update them.
        if (oncePerOrder) {
            multiDialogShown = true;
            lastOrderId = OrderInfoManager.getInstance().getOrderId();
        }
        trackDialogShown();
        return true;
    }

    /**
     * callback must be non-null; it runs before the dialog is dismissed and the click is tracked.
     */
    private static void onContinueClicked(final DialogCallback callback, Dialog shown) {
        callback.onContinue();
        dismissShown(shown);
        trackDialogClick(false);
    }

    private static void onUseInAppClicked(final DialogCallback callback, Dialog shown) {
        callback.onUseInApp();
        dismissShown(shown);
        trackDialogClick(true);

    }

    private static void dismissShown(Dialog shown) {
        shown.dismiss();
        // The static reference is cleared only while it still holds this dialog.
        if (dialog == shown) {
            dialog = null;
        }
    }

    /**
     * Closes the dialog this helper last stored, if any, from outside the button handlers.
     */
    public static void dismissDialog() {
        Dialog current = dialog;
        if (current != null) {
            current.dismiss();
            dialog = null;
        }
    }

    private static void trackDialogClick(boolean useInApp) {
        // Tracking errors are caught and printed so they cannot break the click flow.
        // is_stay_inner is 0 for the in-app button and 1 for continue.
        try {
            EventTracker.track("map_navi_save_pop_button_ck").addParam("driver_id", Long.valueOf(DriverInfoManager.getDriverInfo().getDriverId())).addParam("order_id", OrderInfoManager.getInstance().getOrderId()).addParam("is_stay_inner", Integer.valueOf(useInApp ? 0 : 1)).send();
            DebugLog.log("multiDialog, map_navi_save_pop_button_ck, driver_id = " + DriverInfoManager.getDriverInfo().getDriverId() + ", order_id = " + OrderInfoManager.getInstance().getOrderId() + ", is_stay_inner = " + (useInApp ? 0 : 1));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void trackDialogShown() {
        try {
            EventTracker.track("map_navi_save_pop_sw").addParam("driver_id", Long.valueOf(DriverInfoManager.getDriverInfo().getDriverId())).addParam("order_id", OrderInfoManager.getInstance().getOrderId()).send();
            DebugLog.log("multiDialog, map_navi_save_pop_sw, driver_id = " + DriverInfoManager.getDriverInfo().getDriverId() + ", order_id = " + OrderInfoManager.getInstance().getOrderId());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
