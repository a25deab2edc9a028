/*
 * Supplies the bottom bar for the cash-bill screens to the SafetyComponent base. The presenter is
 * a CashBillsPresenter built from the context alone, and the view is a BottomBarView that receives
 * the container and the order id.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills.bottombar;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.bottombar.view.BottomBarView;
import com.didi.gsui.orderflow.common.component.bottombar.view.BottomBarViewContract;
import com.didi.gsui.orderflow.orderrunning.cashbills.presenter.CashBillsPresenter;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

/**
 * bottom bar
 */
public final class BottomBarFactory extends SafetyComponent<BottomBarViewContract,
        CashBillsPresenter> {
    @Override
    protected CashBillsPresenter providePresenter(Context context, String orderId) {
        return new CashBillsPresenter(context);
    }

    @Override
    protected BottomBarViewContract createView(Context context, ViewGroup container,
                                               String orderId) {
        return new BottomBarView(context, container, orderId);
    }

    /**
     * Adds no link between the view and the presenter, so each is created independently.
     */
    @Override
    protected void bindPresenter(BottomBarViewContract view, CashBillsPresenter presenter) {
    }
}
