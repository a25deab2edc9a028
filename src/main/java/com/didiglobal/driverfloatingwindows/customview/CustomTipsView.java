/*
 * Floating card for a pickup point with a countdown. initView inflates the layout and keeps the
 * label, name and time views. The close icon hides the window and tells the callback how many
 * seconds were left.
 */
package com.didiglobal.driverfloatingwindows.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;

public class CustomTipsView extends BaseCountDownView {

  private View rootView;
  private TextView timeTv;
  private TextView pickupLabelTv;
  private TextView pickupNameTv;

  public CustomTipsView(final Context context) {
    super(context);
  }

  @Override
  protected void initView(final Context context) {
    rootView = View.inflate(context, R.layout.driver_float_layout_tips_view, this);
    pickupLabelTv = rootView.findViewById(R.id.pickup_point_label_tv);
    pickupNameTv = rootView.findViewById(R.id.pickup_point_name_tv);
    timeTv = rootView.findViewById(R.id.time_text);
    rootView.findViewById(R.id.close_image).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DriverFloatViewManager.getInstance(context).hideCustomView2();
        // The callback is read at click time, so it can be set after construction.
        if (callback != null) {
          callback.onClose(3, countDownSeconds);
        }
      }
    });
  }

  @Override
  protected View getMyRootView() {
    return rootView;
  }

  @Override
  protected TextView getCountDownTv() {
    return timeTv;
  }

  /**
   * Changes only the text, so a running countdown overwrites it on its next tick.
   */
  public void setCountTime(int countDown) {
    timeTv.setText(String.valueOf(countDown) + "S");
  }
}
