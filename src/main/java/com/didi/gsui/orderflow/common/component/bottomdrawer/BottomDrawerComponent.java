/*
 * Wires the trip bottom drawer into the SafetyComponent MVP framework. It builds a
 * BottomDrawerPresenter from the parent context and a BottomDrawerComponentView around the given
 * root view. It then hands the presenter to the view so sheet state changes can be posted back
 * through it.
 */
package com.didi.gsui.orderflow.common.component.bottomdrawer;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didi.gsui.orderflow.common.component.bottomdrawer.view.BottomDrawerComponentView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

/**
 * 行程底部浮层容器
 */

public class BottomDrawerComponent extends SafetyComponent<BottomDrawerComponentView, BottomDrawerPresenter> {

    @Override
    protected BottomDrawerPresenter providePresenter(Context parentContext, String cardId) {
        return new BottomDrawerPresenter(parentContext);
    }
    @Override
    protected void bindPresenter(BottomDrawerComponentView bottomDrawerView, BottomDrawerPresenter bottomDrawerPresenter) {
        bottomDrawerView.setPresenter(bottomDrawerPresenter);
    }

    @Override
    protected BottomDrawerComponentView createView(Context parentContext, ViewGroup rootView, String cardId) {
        // rootView becomes the view's parent group, whose CoordinatorLayout params later receive
        // the sheet behavior.
        return new BottomDrawerComponentView(parentContext,rootView);
    }

}
