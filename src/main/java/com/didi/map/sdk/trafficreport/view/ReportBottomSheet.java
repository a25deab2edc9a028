/*
 * Adds report-submission behaviour to the base sheet. It tracks whether a submit is in progress,
 * shows a toast for each report result, and can close itself after a countdown drawn as a progress
 * ring on the close button. On each show, pendingCount and hasChanged are reset, and on dismiss
 * they are handed to the TrafficReportListener.
 */
package com.didi.map.sdk.trafficreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.didi.map.sdk.trafficreport.TrafficReportListener;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didiglobal.driver.au.R;

import kotlin.Unit;

public abstract class ReportBottomSheet extends BaseBottomSheet {

  private static final String TAG = ReportBottomSheet.class.getSimpleName();

  protected TrafficReportListener listener;
  /**
   * True between onSubmitStart and onReportResult.
   */
  protected boolean submitting = false;
  protected int pendingCount = 10;
  protected boolean hasChanged = false;

  private CircleProgressDrawable progressRing;

  public ReportBottomSheet(Context context, Activity activity) {
    super(context, activity);
  }

  public void setListener(TrafficReportListener listener) {
    this.listener = listener;
  }

  public void onSubmitStart() {
    this.submitting = true;
  }

  public void onReportResult(int resultCode, String message) {
    this.submitting = false;

    if (context != null && context.getResources() != null) {
      // Result 0 shows the success toast with an icon and 35011 shows its own message. Other codes
      // show the given message if it is not empty, or a generic failure text if it is.
      if (resultCode == 0) {
        UiUtil.showToastWithIcon(context,
            context.getResources().getString(R.string.GDriver_DriverReports_Successfully_reported_HEpu),
            R.drawable.traffic_report_toast_positive);
      } else if (resultCode == 35011) {
        UiUtil.showToast(context,
            context.getResources().getString(R.string.GDriver_Feedback_You_have_wfip));
      } else if (!TextUtils.isEmpty(message)) {
        UiUtil.showToast(context, message);
      } else {
        UiUtil.showToast(context,
            context.getResources().getString(R.string.GDriver_Feedback_Failure_to_JUFg));
      }
    }
  }

  protected void startCountdown(long perios, ImageView closeButton) {
    // A countdown is only started on a showing sheet. A period of zero or less closes the sheet at
    // once instead.
    if (!isDialogShowing()) return;

    if (perios > 0) {
      startProgressRing(perios, closeButton);
    } else {
      dismissDialog();
    }
  }

  private void startProgressRing(long perios, ImageView closeButton) {
    if (context == null) {
      return;
    }

    progressRing = new CircleProgressDrawable(UiUtil.dp2px(context, 3.5f), UiUtil.dp2px(context,
            3.5f));
    if (context.getResources() != null) {
      progressRing.setTrackColor(context.getResources().getColor(R.color.background_ring));
      progressRing.setArcColor(context.getResources().getColor(R.color.progress_ring));
    }

    closeButton.setBackground(progressRing);
    // When the ring's animation ends, the callback closes the sheet and removes the ring from the
    // close button.
    progressRing.startAnimation(perios, () -> clearRingBackground(closeButton));
  }

  private Unit clearRingBackground(ImageView closeButton) {
    dismissDialog();
    closeButton.setBackground(null);
    return null;
  }

  @Override
  public void dismissDialog() {
    // A running ring is stopped and dropped before the dialog closes, so no countdown keeps
    // running after the sheet is gone.
    if (progressRing != null && progressRing.isRunning()) {
      progressRing.stop();
      progressRing = null;
    }

    super.dismissDialog();
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    pendingCount = 10;
    hasChanged = false;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // On every dismissal, pendingCount and hasChanged, which onShow reset to 10 and false, are
    // passed to the listener.
    if (listener != null) {
      listener.onFinish(pendingCount, hasChanged);
    }
  }
}
