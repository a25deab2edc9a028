/*
 * Declares the grab-button view contract: binding an order, enabling or disabling grab, closing
 * the order view with a BroadOrderState and bundle, and reporting attachment and float permission.
 */
package com.didiglobal.biz.broadorder.presenter;

import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.driver.order.broad.model.BroadOrder;

public interface GrabButtonView extends MvpView {

    void enableGrab();

    /**
     * 更新状态
     *
     * @param state 当前状态
     */
    void closeOrderView(BroadOrderState state, Bundle bundle);

    /**
     * 显示广播订单
     *
     * @param broadOrder 广播订单
     */
    void bindOrder(BroadOrder broadOrder);

    /**
     * 获取抢单功能是否启用
     *
     * @return 是否启用
     */
    boolean isGrabDisabled();

    void disableGrab();

    boolean isViewAttached();

    void refreshView();

    void onShown();

    boolean getHasFloatPermission();

    void setGrabOrderBtnEnabled(boolean isSuccess);
}
