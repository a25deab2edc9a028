/*
 * Fragment that renders a Hummer page from its arguments. onCreate builds and creates a
 * GDHmDelegate, and createView attaches an error view as the load callback and returns the
 * delegate's view. createView and registerModule both read the delegate set in onCreate, so they
 * must run after it. The presenter group adds no behavior of its own.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.BaseBizFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didiglobal.driver.core.sdk.hummer.errorview.HummerErrorView;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;

public class GDHmFragment<P extends PresenterGroup> extends BaseBizFragment {
    private IGHmDelegate hmDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        hmDelegate = new GDHmDelegate(this, arguments);
        hmDelegate.create();
    }

    @Override
    protected PresenterGroup createPresenter() {

        // Passes null saved state, so the presenter group never restores from a saved bundle.
        return new GDHmPresenterGroup(getActivity(), null);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The error view is built from the container's context, so container must not be null when
        // the view is created.
        hmDelegate.setLoadCallback(new HummerErrorView(container.getContext()));
        return hmDelegate.getView();
    }

    protected void registerModule(String name, JsCallable moduleInstance) {
        hmDelegate.registerJsCallable(name, moduleInstance);
    }

    /**
     * Inner, non-static class that only forwards its arguments to PresenterGroup.
     */
    class GDHmPresenterGroup extends PresenterGroup {

        public GDHmPresenterGroup(Context context, Bundle savedInstanceState) {
            super(context, savedInstanceState);
        }
    }

}
