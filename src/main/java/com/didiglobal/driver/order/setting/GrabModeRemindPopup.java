/*
 * Shows a reminder dialog on the current top activity, titled with the grab mode reminder text and
 * holding one acknowledge button. It sends one tracking event when the dialog appears and another
 * when the button is tapped. The dialog is made non-cancelable, and nothing happens when there is
 * no top activity.
 */
package com.didiglobal.driver.order.setting;

import android.view.View;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;

public final class GrabModeRemindPopup {

    public static void showGrabModeRemind() {
        BaseRawActivity activity = BaseRawActivity.getTopActivity();
        if (activity != null) {
            GlobalDialog remindDialog = new GlobalDialog(activity);
            remindDialog.setTitle(activity.getString(R.string.driver_sdk_transfer_grab_mode_remind));
            remindDialog.setButtons(
                    new GlobalDialogAction(activity.getString(R.string.driver_sdk_i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingEventTracker.trackEvent("dgxsetmenuallassign_win_assign_02_ck");
                }
            }));
            remindDialog.setCancelable(false);
            remindDialog.show();
            // This event is sent right after show(), so it is skipped whenever no top activity
            // exists.
            SettingEventTracker.trackEvent("dgxsetmenuallassign_win_02_sw");
        }
    }
}
