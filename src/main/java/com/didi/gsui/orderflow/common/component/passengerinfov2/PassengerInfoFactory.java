/*
 * Creates the passenger-info component's view and presenter through overridable hooks. createView
 * delegates to newView, which builds a PassengerInfoViewV2 for the given parent, and
 * providePresenter delegates to newPresenter. bindPresenter forwards to the bindViewPresenter
 * hook, whose body here is empty. The presenter instead attaches itself to the view in its
 * onRestoreState. create only passes through to the base class.
 */
package com.didi.gsui.orderflow.common.component.passengerinfov2;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.passengerinfov2.presenter.PassengerInfoPresenter;
import com.didi.gsui.orderflow.common.component.passengerinfov2.view.PassengerInfoView;
import com.didi.gsui.orderflow.common.component.passengerinfov2.view.PassengerInfoViewV2;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PassengerInfoFactory extends SafetyComponent<PassengerInfoView, PassengerInfoPresenter> {

    @Override
    protected void bindPresenter(@NotNull PassengerInfoView view, @NotNull PassengerInfoPresenter presenter) {
        bindViewPresenter(view, presenter);
    }

    @NotNull
    @Override
    protected PassengerInfoPresenter providePresenter(@NotNull Context context, @NotNull String name) {
        return newPresenter(context, name);
    }

    @NotNull
    @Override
    protected PassengerInfoView createView(@NotNull Context context, @Nullable ViewGroup parent, @NotNull String name) {
        return newView(context, parent, name);
    }

    @Override
    public void create(@NotNull Context context, @Nullable ViewGroup parent, @NotNull String name) {
        super.create(context, parent, name);
    }

    @NotNull
    protected PassengerInfoView newView(@NotNull Context context, @Nullable ViewGroup parent, @NotNull String name) {
        // The three-argument constructor inflates its layout into parent, or into the new view
        // itself when parent is null.
        return new PassengerInfoViewV2(context, parent, name);
    }

    @NotNull
    protected PassengerInfoPresenter newPresenter(@NotNull Context context, @NotNull String name) {
        // The name argument is not used; the presenter is built from the context alone.
        return new PassengerInfoPresenter(context);
    }

    protected void bindViewPresenter(PassengerInfoView view, PassengerInfoPresenter presenter) {

    }

}
