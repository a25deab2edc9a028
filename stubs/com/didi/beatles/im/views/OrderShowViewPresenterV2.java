/*
 * Stand-in for the IM SDK's recording dialog (not served): a small dialog over the page that says
 * whether releasing sends or cancels the recording.
 */
package com.didi.beatles.im.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class OrderShowViewPresenterV2 {
    private final Dialog dialog;
    private final TextView tip;

    public OrderShowViewPresenterV2(Activity activity) {
        dialog = new Dialog(activity);
        tip = new TextView(activity);
        tip.setPadding(48, 48, 48, 48);
        dialog.setContentView(tip);
        setCancelState(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelState(boolean cancel) {
        tip.setText(cancel ? R.string.bts_im_record_dialog_tip_cancel_filp : R.string.bts_im_record_bt_tip);
    }

    /** The microphone's level; the stand-in draws none. */
    public void updateLevel(int level) {
    }
}
