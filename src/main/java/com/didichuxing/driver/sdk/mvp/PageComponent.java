package com.didichuxing.driver.sdk.mvp;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One part of a page with its own view and presenter. create makes both through the subclass's
 * hooks, gives the presenter its view and lets the subclass bind anything more; the host adds the
 * view and the presenter to its own.
 */
public abstract class PageComponent<V extends MvpView, P extends IPresenter> {

    private V componentView;
    private P presenter;

    /**
     * @param style the variant to build, or null for the default one
     */
    public void create(Context context, ViewGroup parent, String style) {
        componentView = createView(context, parent, style);
        presenter = providePresenter(context, style);
        if (componentView != null && presenter != null) {
            presenter.attachView(componentView);
            bindPresenter(componentView, presenter);
        }
    }

    public V getComponentView() {
        return componentView;
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract V createView(Context context, ViewGroup parent, String style);

    protected abstract P providePresenter(Context context, String style);

    protected abstract void bindPresenter(V view, P presenter);
}
