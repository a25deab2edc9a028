/*
 * Load tracker that shows a loading indicator as soon as it is built. Each load or render success
 * or failure dismisses the indicator, and every event is then passed on to LoadTracker. Dismiss is
 * reached at both the load and render stages, so it can run twice for one page. When a layout is
 * ready, all its children are replaced by one centered error message, wrapped in an anonymous
 * HMBase so it takes part in Yoga layout.
 */
package com.didiglobal.driver.core.sdk.hummer.errorview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.sdk.hummer.callback.LoadTracker;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;

public class HummerErrorView extends LoadTracker {

  public HummerErrorView(Context context) {
    // The indicator is shown at construction, before onLoadStart is ever called.
    LoadingManager.getInstance().showWithTimeout(context, false, "", false, 25);
  }

  @Override
  public void onLoadStart(String url, boolean isSync) {
    super.onLoadStart(url, isSync);
  }

  @Override
  public void onLoadSuccess(BundleResult result) {
    LoadingManager.getInstance().dismiss();
    super.onLoadSuccess(result);
  }

  @Override
  public void onLoadFailure(String url, Exception e) {
    LoadingManager.getInstance().dismiss();
    super.onLoadFailure(url, e);
  }

  @Override
  public void onRenderStart(String url) {
    super.onRenderStart(url);
  }

  @Override
  public void onRenderSuccess(BundleResult result) {
    LoadingManager.getInstance().dismiss();
    super.onRenderSuccess(result);
  }

  @Override
  public void onRenderFailure(Exception e, BundleResult result) {
    LoadingManager.getInstance().dismiss();
    super.onRenderFailure(e, result);
  }

  @Override
  public void onLayoutReady(HummerLayout hummerLayout, com.didi.hummer.context.a_2 hummerContext) {
    // Nothing changes when either argument is null.
    if (hummerContext == null || hummerLayout == null) return;

    // Built up front and captured by the anonymous HMBase below, whose createViewInstance returns
    // this same instance instead of a new view.
    final TextView errorText = new TextView(hummerLayout.getContext());
    errorText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    errorText.setText(R.string.system_error_loading);
    errorText.setGravity(Gravity.CENTER);

    // Clears whatever the page had rendered so only the message remains.
    hummerLayout.removeAllViews();

    // The JS object and view type are passed as null because this component is created here, not
    // from a script.
    HMBase<TextView> e = new HMBase<TextView>(hummerContext, null, null) {
      @Override
      protected TextView createViewInstance(Context context) {
        return createErrorText(context);
      }

      protected TextView createErrorText(Context context) {
        return errorText;
      }
    };

    // Absolute positioning with zero horizontal offsets and zero-percent vertical offsets pins the
    // node to all four edges, so the text fills the layout.
    e.getYogaNode().setPositionType(YogaPositionType.ABSOLUTE);
    e.getYogaNode().setPosition(YogaEdge.HORIZONTAL, 0);
    e.getYogaNode().setPositionPercent(YogaEdge.VERTICAL, 0);
    hummerLayout.a(e);

  }
}
