/*
 * Singleton that forwards view creation to the ViewFactory ServiceFactory returned on first use.
 * Both overloads return null when no implementation exists, so callers adding the result to a
 * layout must check it first.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ViewFactoryWrapper implements ViewFactory {

    private final ViewFactory delegate;

    private ViewFactoryWrapper() {
        delegate = ServiceFactory.load(ViewFactory.class).get();
    }

    public static final ViewFactoryWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final View createView(Context context, ViewGroup container, int resource) {
        ViewFactory delegate = this.delegate;
        // The three-argument form is forwarded as-is, not routed through the four-argument
        // overload with a default flag.
        return delegate != null ? delegate.createView(context, container, resource) : null;
    }

    @Override
    public final View createView(Context context, ViewGroup container, int resource, boolean attachRoot) {
        ViewFactory delegate = this.delegate;
        return delegate != null ? delegate.createView(context, container, resource, attachRoot) : null;
    }

    private static final class InstanceHolder {
        static final ViewFactoryWrapper INSTANCE = new ViewFactoryWrapper();
    }
}
