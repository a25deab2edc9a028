package com.didichuxing.driver.ui.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.BaseFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;

/**
 * A page of a scene: a presenter-driven fragment that is its own view. It creates its presenter
 * and view through the scene hooks, and tells its subclass when its views are gone. A scene's page
 * is told when the scene comes to the front (onSceneResume), leaves it (onScenePause) and is left
 * for good (onSceneExit, as the fragment is destroyed).
 */
public abstract class BaseSceneFragment extends BaseFragment<PresenterGroup> {

    /** The page's presenter; a page that overrides createPresenter itself needn't give it. */
    protected PresenterGroup onCreatePresenter() {
        return null;
    }

    /** The page's view; by default the one onCreateSceneView gives. */
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateSceneView(inflater, container, savedInstanceState);
    }

    protected View onCreateSceneView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onDestroyViewImpl() {
    }

    protected void onSceneResume() {
    }

    protected void onScenePause() {
    }

    protected void onSceneExit() {
    }

    /** The presenter of the page while its view stands, else null. */
    public PresenterGroup getPresenterGroup() {
        return presenter;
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
    protected void onPageResume() {
        onSceneResume();
    }

    @Override
    protected void onPageHide() {
        onScenePause();
    }

    @Override
    protected void onViewDestroyed() {
        onDestroyViewImpl();
    }

    @Override
    public void onDestroy() {
        onSceneExit();
        super.onDestroy();
    }
}
