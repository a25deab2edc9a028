/*
 * Floating card that shows a street image with a countdown. initView inflates the layout, keeps
 * the image and time views, and makes the close icon hide the window and tell the callback how
 * many seconds were left.
 */
package com.didiglobal.driverfloatingwindows.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;

public class CustomStreetView extends BaseCountDownView {

  private ImageView streetImageView;
  private TextView timeText;
  private View rootView;

  public CustomStreetView(Context context) {
    super(context);
  }


  @Override
  protected void initView(final Context context) {
    rootView = View.inflate(context, R.layout.driver_float_layout_street_view, this);
    streetImageView = rootView.findViewById(R.id.street_view_image);
    timeText = rootView.findViewById(R.id.time_text);
    rootView.findViewById(R.id.close_image).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DriverFloatViewManager.getInstance(context).hideCustomView2();
        // The callback is read when the click happens, so setCallback may be called after
        // construction.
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
    return timeText;
  }

  public void setStreetImage(Bitmap bitmap) {
    streetImageView.setImageBitmap(bitmap);
  }

  /**
   * Changes only the text and leaves countDownSeconds alone, so the next running tick replaces it
   * with the handler's own count.
   */
  public void setCountTime(int countDown) {
    timeText.setText(String.valueOf(countDown) + "S");
  }

  public ImageView getStreetImageView() {
    return streetImageView;
  }
}
