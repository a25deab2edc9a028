/*
 * Declares the floating grab window contract. It shows a broadcast order, closes with a
 * BroadOrderState and bundle, and lets the caller set the grab button's text, count, enabled state
 * and click listener. Separate setters take the count for the forbidden and the normal button
 * text.
 */
package com.didiglobal.biz.broadorder.presenter;

import android.os.Bundle;
import android.view.View;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.driver.order.broad.model.BroadOrder;

public interface GrabFloatView extends MvpView {
    /**
     * 更新抢单悬浮窗状态
     */
    void closeOrderView(BroadOrderState state, Bundle bundle);

    /**
     * 显示广播订单
     */
    void displayOrderData(BroadOrder broadOrder);


    void resetGrabButton();


    /**
     * 获取抢单功能是否启用
     *
     * @return 是否启用
     */
    boolean isGrabButtonActive();

    /**
     * 返回抢单悬浮窗是否显示
     */
    boolean isViewAttached();

    /**
     * 弹窗权限
     */
    boolean getHasFloatPermission();

    void setForbiddenGrabCountBtnText(int count);

    void setGrabCountBtnText(int count);

    void setGrabOrderBtnEnabled(boolean enabled);

    void setGrabOrderBtnOnclickListener(View.OnClickListener onclickListener);

    void setGrabText(String text);
}
