/*
 * Shows an optimization caution card as a full-width, bottom-pinned dialog whose text comes from
 * three string resource ids in the text array: content, tip text and IM notice body. The card gets
 * a countdown of 5, and upChoice and downChoice go straight to the builder alongside the two
 * buttons. Every control dismisses the dialog and reports alertId, a choice code (2 positive, 1
 * negative, 0 close) and the type through reportPromptByTypeAndState. showSafely shows it
 * non-cancelable unless the owning activity is finishing or destroyed.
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
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.sdk.log.DriverLogger;

public class OptimizationCautionDialog extends Dialog {
    public OptimizationCautionDialog(Context context, int type,
                                     boolean upChoice, boolean downChoice, int alertId,int [] text) {
        super(context, R.style.CautionDialog);
        setupCard(type, upChoice,downChoice,alertId,text);
    }

    /**
     * text needs at least three entries; unless the activity check returns first, a shorter array
     * throws ArrayIndexOutOfBoundsException out of the constructor.
     */
    private void setupCard(int type,boolean upChoice,boolean downChoice,final int alertId,int[] text) {
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        String noString = getContext().getString(R.string.GDriver_optimization_Off_aOXD,"");

        DriverCautionCardView card = new DriverCautionCardView.Builder(getContext(), type)
                .setContent(TextUtil.getString(text[0]))
                .setPositiveButton(TextUtil.getString(R.string.GDriver_optimization_Passenger_please_khVr), upChoice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        OmegaEventTracker.reportPromptByTypeAndState(alertId,2,type);
                    }
                }).setCountDown(5)
                .setNegativeButton(noString, downChoice, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        OmegaEventTracker.reportPromptByTypeAndState(alertId,1,type);
                    }
                }).setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the stack's top activity is missing or dying the close tap does
                        // nothing; failures after that point are logged through DriverLogger
                        // rather than printed.
                        if (ActivityStackManager.getInstance().getTopActivity() == null
                                || ActivityStackManager.getInstance().getTopActivity().isDestroyed()
                                || ActivityStackManager.getInstance().getTopActivity().isFinishing()) {
                            return;
                        }
                        try {
                            dismiss();
                            OmegaEventTracker.reportPromptByTypeAndState(alertId,0,type);
                        } catch (Exception e) {
                            DriverLogger.getInstance().e4(e.getMessage());
                        }
                    }
                }).setTipText(text[1]).setImNotice(R.string.location_error_notice_im_title, text[2])
                .build();
        setContentView(card);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start the window fills the screen with bottom gravity, so the card sits at its
        // lower edge.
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
            // Back presses and outside taps do not close it; an exception from show is printed and
            // the dialog stays hidden.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于判断某个Activity是否已经销毁不可用.
     */
    private static boolean isActivityUnusable(Activity activity) {
        // isDestroyed is available only from API 17, so earlier versions rely on isFinishing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
