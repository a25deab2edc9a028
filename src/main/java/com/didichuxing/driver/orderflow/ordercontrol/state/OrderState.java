/*
 * Contract for one step of the order-serving flow. A state reports its numeric type, receives its
 * ServingController, is entered and exited, and reacts to the bottom-bar button.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state;

import android.os.Bundle;

import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;

public interface OrderState {

    // 订单状态
    int getStateType();

    // 进入当前的state
    void enter(Bundle extras);

    // 退出当前的state
    void exit2();

    // 设置ServingController
    void setServingController(ServingController servingController);

    void handleBottomClick(Bundle extras);//底栏按钮点击响应
}
