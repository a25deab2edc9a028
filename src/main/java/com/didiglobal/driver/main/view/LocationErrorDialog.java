/*
 * Shows a location-error caution card as a full-width dialog pinned to the bottom of the window.
 * The card is built once in the constructor and shown through showSafely, which makes the dialog
 * non-cancelable so back presses and outside taps leave it open. Each of the card's three controls
 * dismisses the dialog and reports an event with the current serving order's id, a choice code (2
 * positive, 1 negative, 0 close) and the type given to the constructor. Building and showing are
 * both skipped when the owning activity is finishing or destroyed.
 */
package com.didiglobal.driver.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.didi.gsui.orderflow.common.driver_caution_card.DriverCautionCardView;
import com.didi.util.OmegaEventTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didiglobal.driver.util.TextUtil;

public class LocationErrorDialog extends Dialog {
    public LocationErrorDialog(Context context, int type) {
        super(context, R.style.CautionDialog);
        setupCard(type);
    }

    private void setupCard(final int type) {
        // Returning here leaves the dialog with no content view; showSafely repeats the same
        // check, and a finishing or destroyed activity stays that way, so such a dialog is not
        // shown.
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        DriverCautionCardView card = new DriverCautionCardView.Builder(getContext(), type)
                .setContent(TextUtil.getString(R.string.location_error_notice_content))
                .setPositiveButton(TextUtil.getString(R.string.location_error_notice_button_up), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Dismissal happens before the report, so a failing report, such as one
                        // with no current serving order, is only printed and the dialog still
                        // closes.
                        try {
                            OmegaEventTracker.reportTripDetailJsxc(OrderServingClient.getCurrentServingOrder().mOrderId,2,type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(TextUtil.getString(R.string.location_error_notice_button_down), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        try {
                            OmegaEventTracker.reportTripDetailJsxc(OrderServingClient.getCurrentServingOrder().mOrderId,1,type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close control checks the stack's top activity rather than this
                        // dialog's context; if there is none or it is dying, the tap is ignored
                        // and the dialog stays open.
                        if (ActivityStackManager.getInstance().getTopActivity() == null
                                || ActivityStackManager.getInstance().getTopActivity().isDestroyed()
                                || ActivityStackManager.getInstance().getTopActivity().isFinishing()) {
                            return;
                        }
                        try {
                            dismiss();
                            OmegaEventTracker.reportTripDetailJsxc(OrderServingClient.getCurrentServingOrder().mOrderId,0,type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTipText(R.string.location_error_notice_im_content_2).setImNotice(R.string.location_error_notice_im_title, R.string.location_error_notice_im_content)
                .build();
        setContentView(card);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: the window fills the screen and bottom gravity places the card at
        // its lower edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void showSafely() {
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        try {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // Any exception from show is printed and swallowed, so callers get no signal that the
            // dialog failed to appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于判断某个Activity是否已经销毁不可用.
     */
    private static boolean isActivityUnusable(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices check finishing alone.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
