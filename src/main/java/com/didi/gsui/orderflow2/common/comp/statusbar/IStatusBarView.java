/*
 * Contract that StatusBarPresenter2 uses to drive the status bar view. Through it the presenter
 * pushes order status, ETA and navigation text, timers, message box and handle visibility, trip
 * card icon state and the bargain wait bar, and it installs the trip info click handler.
 * StatusBarMvpFactory supplies StatusBarView as the implementation and links the two with
 * setPresenter.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.view.View;

import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface IStatusBarView extends MvpView {
     void setPresenter(StatusBarPresenter2 presenter);

     void setTripInfoOnClickListener(View.OnClickListener listener);

     void setStatusType(int status);

     /**
      * The presenter passes hasPrev as true whenever its stored order status is not 2.
      */
     void setEdaEtaMsg(boolean hasPrev, String edaMsg, String etaMsg);

     void setNavMsg(String msg, String arrivalTime);

     void setNavVisible(boolean enabled);

     void setIcon(boolean isTripCardFolded);

     void refreshIcon();

     boolean isTripCardFolded();

     void setMsg(String msg);

     /**
      * Timer callbacks use the listener type nested in StatusBarView.
      */
     void stopTimer(long tag, StatusBarView.OnTimerFinishListener onTimerFinishListener);


     void startTimer(long duration, StatusBarView.OnTimerFinishListener listener);

     void showArrivingStatus();

     boolean isMsgBoxShown();

     void showCompactInfo();

     void showExpandedInfo();

     void hideRouteMsg();

     void setPullBtnVisible(boolean enabled);

     void setTitle(String msg);

     void setMsgBox(View msgBox);

     void setMsgBoxVisible(boolean enabled);

     void setBroadcastVisible(boolean visible);

     void setHidden(boolean hidden);

     void showStatusBar();

     void hideStatusBar();

     void setHandleVisible(boolean enabled);

     void showBargainWaitBar(UpdateBargainWaitBarAction bean);

     void setTimerViewShown(boolean isVisibility);
}
