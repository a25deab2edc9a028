/*
 * Builds a configurable tips card. During super(), initView inflates the layout, keeps the
 * containers and hooks gesture tracking. The constructor then stores the config and bindConfig
 * applies it to icons, texts, colors and the button area chosen by buttonLayout. The close icon
 * hides the window through DriverFloatViewManager and reports to the config's TipsActionListener
 * and EventTracker. The buttons report to the same two without hiding anything. The countdown
 * comes from BaseCountDownView through the time_text view.
 */
package com.didiglobal.driverfloatingwindows.customview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.support.EventTracker;
import com.didiglobal.driverfloatingwindows.widgets.GestureCallback;
import com.didiglobal.driverfloatingwindows.widgets.ViewGestureListener;

public class CommonTipsView extends BaseCountDownView implements View.OnClickListener {

  /**
   * Still null while initView runs inside super(), so only code that runs after the constructor
   * may read it.
   */
  private FloatingConfig config;
  private View tipsRoot;
  private View windowContainer;
  private TextView timeText;
  private View leftRightBtnContainer;
  private View topDownBtnContainer;

  public CommonTipsView(Context context, FloatingConfig config) {
    super(context);
    this.config = config;
    bindConfig();
  }

  @Override
  protected void initView(final Context context) {
    tipsRoot = LayoutInflater.from(context).inflate(R.layout.driver_float_common_tips_view, this);
    windowContainer = tipsRoot.findViewById(R.id.window_container);
    timeText = tipsRoot.findViewById(R.id.time_text);
    leftRightBtnContainer = tipsRoot.findViewById(R.id.left_right_btn_container);
    topDownBtnContainer = tipsRoot.findViewById(R.id.top_down_btn_container);
    // Each gesture callback only sends its own code to EventTracker and changes no view state.
    new ViewGestureListener<>(windowContainer, new GestureCallback() {
      @Override
      public void onSingleTap() {
        EventTracker.trackGestureOperation(10001);
      }

      @Override
      public void onDoubleTap() {
        EventTracker.trackGestureOperation(10002);
      }

      @Override
      public void onFling() {
        EventTracker.trackGestureOperation(10003);
      }

      @Override
      public void onScaleEnd() {
        EventTracker.trackGestureOperation(10004);
      }
    }).attachListeners();
  }


  /**
   * Needs the views from initView and a non-null config, which is why the constructor calls it
   * only after both exist.
   */
  private void bindConfig() {
    Resources resources = getContext().getResources();
    if (config.backgroundColor != 0) {
      // The color is looked up as a resource id, so a raw color value here would fail the resource
      // lookup.
      windowContainer.setBackgroundColor(resources.getColor(config.backgroundColor));
    }
    if (config.windowIcon != null) {
      ImageView windowIcon = windowContainer.findViewById(R.id.window_bg_icon);
      windowIcon.setImageBitmap(config.windowIcon);
    }

    windowContainer.findViewById(R.id.close_image).setOnClickListener(this);

    // Runs after setLogo from the base constructor, so a configured bitmap or text replaces the
    // default logo and label.
    if (config.logoBitmap != null) {
      ImageView logo = tipsRoot.findViewById(R.id.logo_image);
      logo.setImageBitmap(config.logoBitmap);
    }

    if (!TextUtils.isEmpty(config.logoText)) {
      TextView logoText = tipsRoot.findViewById(R.id.logo_text);
      logoText.setText(config.logoText);
    }

    ImageView titleIcon = tipsRoot.findViewById(R.id.title_icon);

    if (config.titleIcon != null) {
      titleIcon.setVisibility(VISIBLE);
      titleIcon.setImageBitmap(config.titleIcon);
    } else {
      titleIcon.setVisibility(GONE);
    }

    TextView titleText = tipsRoot.findViewById(R.id.title);
    // The title is always set and stays visible even when titleText is empty.
    titleText.setText(config.titleText);
    if (config.titleColor != 0) {
      titleText.setTextColor(resources.getColor(config.titleColor));
    }

    if (config.titleSize != 0) {
      titleText.setTextSize(config.titleSize);
    }

    TextView contentText = tipsRoot.findViewById(R.id.content);
    contentText.setText(config.contentText);

    // Empty content hides the view, and its color and size are only applied when it is shown.
    if (!TextUtils.isEmpty(config.contentText)) {
      contentText.setVisibility(VISIBLE);
      if (config.contentColor != 0) {
        contentText.setTextColor(resources.getColor(config.contentColor));
      }
      if (config.contentSize != 0) {
        contentText.setTextSize(config.contentSize);
      }
    } else {
      contentText.setVisibility(GONE);
    }

    bindButtons(resources);

  }

  /**
   * Layout 1 shows the stacked container with only the first button. Layout 2 shows both stacked
   * buttons, and layout 3 shows both side by side. For example, layout 1 with two button texts
   * still shows a single button.
   */
  private void bindButtons(final Resources resources) {

    // 0: no buttons, 1/2: stacked buttons, 3: side-by-side buttons
    switch (config.buttonLayout) {
      case 0:
        leftRightBtnContainer.setVisibility(GONE);
        topDownBtnContainer.setVisibility(GONE);
        break;
      case 1:
      case 2:
        leftRightBtnContainer.setVisibility(GONE);
        topDownBtnContainer.setVisibility(VISIBLE);
        break;
      case 3:
        leftRightBtnContainer.setVisibility(VISIBLE);
        topDownBtnContainer.setVisibility(GONE);
        break;
    }

    // Both containers must contain first_btn and second_btn, because the chosen pair is used
    // without null checks.
    if (config.buttonLayout != 0) {
      TextView firstBtn = null;
      TextView secondBtn = null;
      switch (config.buttonLayout) {
        case 1:
        case 2:
          firstBtn = topDownBtnContainer.findViewById(R.id.first_btn);
          secondBtn = topDownBtnContainer.findViewById(R.id.second_btn);
          break;
        case 3:
          firstBtn = leftRightBtnContainer.findViewById(R.id.first_btn);
          secondBtn = leftRightBtnContainer.findViewById(R.id.second_btn);
          break;
      }

      // A button without text is hidden and gets no click listener.
      if (!TextUtils.isEmpty(config.firstBtnText)) {
        firstBtn.setVisibility(VISIBLE);
        firstBtn.setText(config.firstBtnText);
        if (config.firstBtnBackground != 0) {
          firstBtn.setBackground(resources.getDrawable(config.firstBtnBackground));
        }
        if (config.firstBtnColor != 0) {
          firstBtn.setTextColor(resources.getColor(config.firstBtnColor));
        }
        if (config.firstBtnSize != 0) {
          firstBtn.setTextSize(config.firstBtnSize);
        }
        firstBtn.setOnClickListener(this);
      } else {
        firstBtn.setVisibility(GONE);
      }

      // Layout 1 hides the second button whatever its text.
      if (config.buttonLayout != 1 && !TextUtils.isEmpty(config.secondBtnText)) {
        secondBtn.setVisibility(VISIBLE);
        secondBtn.setText(config.secondBtnText);
        if (config.secondBtnBackground != 0) {
          secondBtn.setBackground(resources.getDrawable(config.secondBtnBackground));
        }
        if (config.secondBtnColor != 0) {
          secondBtn.setTextColor(resources.getColor(config.secondBtnColor));
        }
        if (config.secondBtnSize != 0) {
          secondBtn.setTextSize(config.secondBtnSize);
        }
        secondBtn.setOnClickListener(this);
      } else {
        secondBtn.setVisibility(GONE);
      }
    }

  }


  @Override
  protected View getMyRootView() {
    return tipsRoot;
  }

  @Override
  protected TextView getCountDownTv() {
    return timeText;
  }

  /**
   * The close icon hides the window, passes operation 3 with the remaining seconds, and tracks
   * code 10000. The first and second buttons pass FIRST_OPER or SECOND_OPER and track 10001 or
   * 10002.
   */
  @Override
  public void onClick(View view) {
    if (config == null) {
      return;
    }
    int id = view.getId();
    if (id == R.id.close_image) {
      DriverFloatViewManager.getInstance(getContext()).hideCustomView2();
      if (config.actionListener != null) {
        // The reported seconds are what the countdown shows at the moment of the click.
        config.actionListener.onWindowMoved(3, countDownSeconds);
      }
      EventTracker.trackButtonClick(config.trackingId, 10000);
    } else if (id == R.id.first_btn || id == R.id.second_btn) {
      if (config.actionListener != null) {
        config.actionListener.onButtonClick(id == R.id.first_btn ?
            BTN_OPER_TYPE.FIRST_OPER : BTN_OPER_TYPE.SECOND_OPER);
      }
      EventTracker.trackButtonClick(config.trackingId, id == R.id.first_btn ?
          10001 : 10002);
    }
  }

}
