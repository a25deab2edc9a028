/*
 * Builds the v2 bottom bar for SafetyComponent. The three framework hooks delegate to protected
 * factory methods, so a subclass can replace the view, the presenter or the binding step without
 * overriding the hooks. By default it creates a BottomBarViewV2 from the parent and tag, creates a
 * BottomBarV2Presenter from the context alone, and binds nothing.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.bottombarv2.presenter.BottomBarV2Presenter;
import com.didi.gsui.orderflow.common.component.bottombarv2.view.BottomBarView2;
import com.didi.gsui.orderflow.common.component.bottombarv2.view.BottomBarViewV2;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class BottomBarComponent
        extends SafetyComponent<BottomBarView2, BottomBarV2Presenter> {
    @Override
    protected void bindPresenter(BottomBarView2 view, BottomBarV2Presenter presenter) {
        bindViews(view, presenter);
    }

    @Override
    protected BottomBarV2Presenter providePresenter(Context context, String s) {
        return newPresenter(context, s);
    }

    @Override
    protected BottomBarView2 createView(Context context, ViewGroup viewGroup, String s) {
        return newView(context, viewGroup, s);
    }

    /**
     * Empty by default; override it to wire the view and presenter together.
     */
    protected void bindViews(BottomBarView2 view, BottomBarV2Presenter presenter) {

    }

    protected BottomBarView2 newView(Context context, ViewGroup viewGroup, String tag) {
        return new BottomBarViewV2(context, viewGroup, tag);
    }
    protected BottomBarV2Presenter newPresenter(Context context, String tag) {
        return new BottomBarV2Presenter(context);
    }
}
