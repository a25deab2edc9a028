/*
 * Declares what a broadcast-order view must show: the order and a grab button whose text, color,
 * count, enabled state, visibility and listener the caller sets.
 */
package com.didiglobal.biz.broadorder.presenter;

import android.view.View;

import com.didichuxing.driver.sdk.mvp.LifecycleListener;
import com.didiglobal.driver.order.broad.model.BroadOrder;

public interface BroadOrderView extends LifecycleListener {

    void setGrabCount(int count);

    void setGrabClickListener(View.OnClickListener listener);

    void showBroadOrder(BroadOrder order);

    void setGrabText(String strGrabText);

    void setGrabEnabled(boolean enabled);

    boolean isGrabEnabled();

    void showGrabButton();

    void setGrabTextColor(int color);

    void hideGrabButton();
}
