package com.didichuxing.driver.ui.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.BaseFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;

/**
 * A page of a scene: a presenter-driven fragment that is its own view. It creates its presenter
 * and view through the scene hooks, and tells its subclass when its views are gone.
 */
public abstract class BaseSceneFragment extends BaseFragment<PresenterGroup> {

    protected abstract PresenterGroup onCreatePresenter();

    protected abstract View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onDestroyViewImpl() {
    }

    @Override
    protected PresenterGroup createPresenter() {
        return onCreatePresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewImpl(inflater, container, savedInstanceState);
    }

    @Override
    protected void onViewDestroyed() {
        onDestroyViewImpl();
    }
}
