/*
 * Component factory for the trip-end bubble. createView and providePresenter delegate to the typed
 * newView and newPresenter hooks, which return null when no Context is given. bindPresenter casts
 * both objects to the trip-end types before passing them to bindView, an empty hook that
 * subclasses can override.
 */
package com.didiglobal.safetyToolkit.trip.end;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class TripEndViewFactory extends SafetyComponent {

    @Override
    protected MvpView createView(Context context, ViewGroup parent, String style) {
        return newView(context, parent, style);
    }

    protected SFTripEndView newView(Context context, ViewGroup parent, String style) {
        if (context == null) {
            return null;
        }
        return new SFTripEndView(context, parent, style);
    }

    @Override
    protected IPresenter providePresenter(Context context, String style) {
        return newPresenter(context, style);
    }

    protected TripEndPresenter newPresenter(Context context, String style) {
        if (context == null) {
            return null;
        }
        return new TripEndPresenter(context);
    }

    @Override
    protected void bindPresenter(MvpView mvpView, IPresenter presenter) {
        // A view or presenter of any other type throws ClassCastException here, while null passes
        // through the casts.
        bindView((SFTripEndView) mvpView, (TripEndPresenter) presenter);
    }

    protected void bindView(SFTripEndView view, TripEndPresenter presenter) {
    }
}
