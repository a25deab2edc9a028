/*
 * Receives order page events: state changes, the keep-driving and go-offline choices, and other
 * clicks.
 */
package com.didiglobal.biz.broadorder.view.order.page;

public interface OrderPageListener {

    void onStateChanged(int state);

    void onKeepDriving();

    void onGoOffline();

    void onOtherClicked();
}
