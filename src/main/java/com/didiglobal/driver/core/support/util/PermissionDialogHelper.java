/*
 * Checks the device's location switch state. When location is off or limited to one provider, it
 * shows a non-cancelable dialog whose button opens location settings on the current top activity.
 * checkLocationPermission returns false whenever it shows a dialog and true otherwise.
 * scheduleLocationCheck runs that check after a delay and ignores the result. showPermissionDialog
 * keeps at most one dialog in the static field, dismissing the previous one before building the
 * next.
 */
package com.didiglobal.driver.core.support.util;

import android.app.Activity;
import android.view.View;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;

public class PermissionDialogHelper {

    /**
     * Runs the check 5000 ms later through ThreadUtil, and the boolean result is discarded.
     */
    public static void scheduleLocationCheck() {
        ThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocationPermission();
            }
        }, 5000L);
    }

    /**
     * 定位权限检查
     */
    public static boolean checkLocationPermission() {
        // The state is read once and kept final, so each click listener passes
        // openLocationSettings the same state that chose the dialog.
        final PermissionSwitchUtils.PermissionSwitchState state =
                PermissionSwitchUtils.getLocationSwitchState(DriverApplication.getInstance().getApplicationContext());
        if (PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_CLOSE == state) {
            // Only the switch-closed case reports an event before showing its dialog.
            OmegaEventReporter.reportHomeLocationDialogRequest();
            showPermissionDialog(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_title_permission_location_switch_close),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_content_permission_location_switch_close),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_permission_open),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The top activity is looked up at click time, which may differ from
                            // the one that showed the dialog.
                            SystemUtil2.openLocationSettings(RawActivity.getTopActivity(), state);
                        }
                    });
            return false;
        } else if (PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY == state) {
            // With GPS only, a verified session passes with no dialog; an unverified one gets the
            // service-error dialog and false.
            if (SessionInfo.getInstance().isVerified()) {
                return true;
            }
            showPermissionDialog(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_titlet_permission_location_service_error),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_content_permission_location_switch_gps_only),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_permission_change),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemUtil2.openLocationSettings(RawActivity.getTopActivity(), state);
                        }
                    });
            return false;
        } else if (PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY == state) {
            // Network-only shows the power-save-mode message whatever the session state.
            showPermissionDialog(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_titlet_permission_location_service_error),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_content_permission_power_save_mode),
                    TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_permission_change),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SystemUtil2.openLocationSettings(RawActivity.getTopActivity(), state);
                        }
                    });
            return false;
        }
        // Any other state, including null, passes without a dialog.
        return true;
    }

    private static GlobalDialog dialog = null;

    /**
     * 对定位权限的一些状态展示dialog
     */
    public static void showPermissionDialog(String title,
                                            String msg,
                                            String okMsg,
                                            String cancelMsg,
                                            View.OnClickListener okListener) {
        // The previous dialog is dismissed first, so a second call replaces the dialog instead of
        // stacking another.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Activity activity = RawActivity.getTopActivity();
        // Without a top activity nothing is shown and dialog stays null, though
        // checkLocationPermission still returns false.
        if (activity == null) {
            return;
        }
        dialog = new GlobalDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        GlobalDialogAction ok = new GlobalDialogAction(okMsg, okListener);
        // A blank or null cancel text gives a single OK button, which is the case for every call
        // in this class.
        if (TextUtil.isBlank(cancelMsg)) {
            dialog.setButtons(ok);
        } else {
            GlobalDialogAction cancel = new GlobalDialogAction(cancelMsg);
            dialog.setButtons(ok, cancel);
        }
        // Back presses and outside touches do not close it, so only its buttons remain.
        dialog.setCancelable(false);
        dialog.show();
    }
}
