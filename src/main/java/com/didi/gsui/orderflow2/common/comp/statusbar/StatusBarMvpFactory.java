/*
 * Creates and wires the status bar MVP pair for SafetyComponent. The overridden hooks delegate to
 * createView, createPresenter and attachPresenter. Together they build a StatusBarView and a
 * StatusBarPresenter2 from the given context and then set the presenter on the view. Subclasses
 * can override these protected methods to supply a different view or presenter.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class StatusBarMvpFactory extends SafetyComponent<IStatusBarView, StatusBarPresenter2>  {

    @Override
    protected StatusBarPresenter2 providePresenter(Context context, String plugId) {
        return createPresenter(context,plugId);
    }

    @Override
    protected void bindPresenter(IStatusBarView view, StatusBarPresenter2 presenter) {
        attachPresenter(view, presenter);
    }

    protected IStatusBarView onCreateView(Context context, ViewGroup group, String plugId) {
        return createView(context,group,plugId);
    }

    @Override
    public void create(Context context, ViewGroup group, String plugId) {
        super.create(context, group, plugId);
    }

    protected IStatusBarView createView(Context context, ViewGroup group, String plugId) {
        // group and plugId are ignored here; only the context reaches the view.
        return new StatusBarView(context);
    }

    protected StatusBarPresenter2 createPresenter(Context context, String plugId) {
        return new StatusBarPresenter2(context);
    }

    protected void attachPresenter(IStatusBarView view, StatusBarPresenter2 presenter) {
        // If either side is null, binding is skipped without an error.
        if (view != null && presenter != null) {
            view.setPresenter(presenter);
        }
    }


}
