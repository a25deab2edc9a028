/*
 * Builds and wires the passenger-confirm component. providePresenter and createViewFor delegate to
 * the protected create methods, and each returns null when given a null context. bindPresenter
 * then attaches the presenter to the view. Its casts expect the view and presenter to be the types
 * this factory creates.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public final class PassengerConfirmFactory extends SafetyComponent {

    @Override
    public void bindPresenter(MvpView view,
                              IPresenter presenter) {
        // A null argument casts to null without error, and bindViewPresenter then skips binding.
        bindViewPresenter((PassengerConfirmView) view,
                (PassengerConfirmPresenter) presenter);
    }

    protected void bindViewPresenter(PassengerConfirmView view,
                                     PassengerConfirmPresenter presenter) {
        if (view != null && presenter != null) {
            view.setPresenter(presenter);
        }
    }

    /**
     * tag is ignored; the presenter depends only on the context.
     */
    protected PassengerConfirmPresenter createPresenter(Context context,
                                                        String tag) {
        PassengerConfirmPresenter presenter = null;
        if (context != null) {
            presenter = new PassengerConfirmPresenter(context);
        }
        return presenter;
    }

    /**
     * container and tag are ignored; the view is built from the context alone.
     */
    protected PassengerConfirmView createView(Context context,
                                              ViewGroup container,
                                              String tag) {
        PassengerConfirmView view = null;
        if (context != null) {
            view = new PassengerConfirmView(context);
        }
        return view;
    }

    @Override
    public IPresenter providePresenter(Context host,
                                         String tag) {
        return createPresenter(host, tag);
    }

    public MvpView createViewFor(Context context,
                                 ViewGroup container,
                                 String tag) {
        return createView(context, container, tag);
    }
}
