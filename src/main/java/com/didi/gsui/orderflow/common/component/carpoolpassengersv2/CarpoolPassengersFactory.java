/*
 * Creates and links the view and presenter of the carpool-passengers component. createView and
 * providePresenter delegate to the protected createCarpoolView and newPresenter hooks, so a
 * subclass can replace either part. bindPresenter links the pair by handing the presenter to the
 * view. The default hooks use only the context and ignore the parent and name arguments.
 */
package com.didi.gsui.orderflow.common.component.carpoolpassengersv2;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CarpoolPassengersFactory extends SafetyComponent<CarpoolPassengersViewV2,
    CarpoolPassengersPresenter> {

    /**
     * Casts the generic MVP types to this component's concrete view and presenter, so passing any
     * other implementation throws ClassCastException.
     */
    public void bindView(@NotNull MvpView view, @NotNull IPresenter presenter) {
        bindPresenter((CarpoolPassengersViewV2) view, (CarpoolPassengersPresenter) presenter);
    }

    @NotNull
    @Override
    public CarpoolPassengersPresenter providePresenter(@NotNull Context context, @NotNull String name) {
        return newPresenter(context, name);
    }

    @NotNull
    @Override
    public CarpoolPassengersViewV2 createView(@NotNull Context context, @Nullable ViewGroup parent,
        @NotNull String name) {
        return createCarpoolView(context, parent, name);
    }

    @Override
    protected void bindPresenter(@Nullable CarpoolPassengersViewV2 view,
        @Nullable CarpoolPassengersPresenter presenter) {
        // Skips binding when either side is null, leaving the pair unlinked instead of throwing.
        if (view != null && presenter != null) {
            view.setPresenter(presenter);
        }
    }

    @NotNull
    protected CarpoolPassengersViewV2 createCarpoolView(@NotNull Context context,
        @Nullable ViewGroup parent, @NotNull String name) {
        return new CarpoolPassengersViewV2(context);
    }

    @NotNull
    protected CarpoolPassengersPresenter newPresenter(@NotNull Context context,
        @NotNull String name) {
        return new CarpoolPassengersPresenter(context);
    }
}
