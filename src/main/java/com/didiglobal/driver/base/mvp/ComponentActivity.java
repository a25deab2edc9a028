/*
 * Activity base that builds a page from the subclass in onCreate, attaches it, uses its view as
 * full-screen content and then forwards every lifecycle callback to the page's presenter. Each
 * callback calls super first and then forwards, so the presenter sees events after the activity
 * has handled them.
 */
package com.didiglobal.driver.base.mvp;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.core.app.base.RawActivity;

public abstract class ComponentActivity extends RawActivity {

    protected BasePage presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onDismiss must run before setupView and the create dispatch, since both read presenter.
        super.onCreate(savedInstanceState);
        onDismiss();
        setupView();
        dispatchLifecycle("on_create", savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatchLifecycle("on_restart", null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle("on_start", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifecycle("on_resume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle("on_pause", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle("on_stop", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatchLifecycle("on_destroy", null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatchLifecycle("on_lowmemory", null);
    }

    /**
     * Maps a lifecycle name to the matching presenter call; names not listed are ignored.
     * savedInstanceState is used only for on_create.
     */
    private void dispatchLifecycle(String lifecycle, Bundle savedInstanceState) {
        switch (lifecycle) {
            case "on_create":
                presenter.getPresenter().onCreate(savedInstanceState);
                break;
            case "on_restart":
                presenter.getPresenter().onRestart();
                break;
            case "on_start":
                presenter.getPresenter().onStart();
                break;
            case "on_resume":
                presenter.getPresenter().onResume();
                break;
            case "on_pause":
                presenter.getPresenter().onPause();
                break;
            case "on_stop":
                presenter.getPresenter().onStop();
                break;
            case "on_destroy":
                presenter.getPresenter().onDestroy();
                break;
            case "on_lowmemory":
                presenter.getPresenter().onLowMemory();
                break;
        }
    }

    /**
     * Asks the subclass for the page and attaches this activity to it.
     */
    private void onDismiss() {
        presenter = getPageName();
        presenter.attach(this);
    }

    private void setupView() {
        // The presenter's view fills the window in both width and height.
        setContentView(presenter.getView2().getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract BaseContainerPage getPageName();
}
