/*
 * Base activity that hosts a BasePage supplied by the subclass through getPageName and forwards
 * every activity lifecycle callback to that page's presenter. onCreate first obtains and attaches
 * the page, then installs its view as the full-screen content, and only then dispatches on_create.
 * That order means the presenter's onCreate runs with the page attached and its view already on
 * screen. Each callback calls super first and then passes a string tag to dispatchLifecycle, which
 * maps the tag to the matching presenter method.
 */
package com.didiglobal.driver.home.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.core.app.base.RawActivity;

public abstract class ComponentActivity extends RawActivity {

    protected BasePage component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initView and any dispatch, because both dereference component; a null
        // returned by getPageName fails right here at attach.
        onDismiss();
        initView();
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
        // The presenter's onDestroy runs after the activity's own teardown, the same super-first
        // order used by every callback here.
        dispatchLifecycle("on_destroy", null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatchLifecycle("on_lowmemory", null);
    }

    private void dispatchLifecycle(String lifecycle, Bundle savedInstanceState) {
        // A tag that matches no case does nothing. The presenter is fetched from component on
        // every call rather than cached.
        switch (lifecycle) {
            case "on_create":
                component.getPresenter().onCreate(savedInstanceState);
                break;
            case "on_restart":
                component.getPresenter().onRestart();
                break;
            case "on_start":
                component.getPresenter().onStart();
                break;
            case "on_resume":
                component.getPresenter().onResume();
                break;
            case "on_pause":
                component.getPresenter().onPause();
                break;
            case "on_stop":
                component.getPresenter().onStop();
                break;
            case "on_destroy":
                component.getPresenter().onDestroy();
                break;
            case "on_lowmemory":
                component.getPresenter().onLowMemory();
                break;
        }
    }

    private void onDismiss() {
        component = getPageName();
        component.attach(this);
    }

    private void initView() {
        // The page's view is stretched to match_parent in both directions before it becomes the
        // activity's content view.
        View view = component.getView2().getView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        setContentView(view);
    }

    /**
     * Called once per onCreate. The returned page is kept in component and used for all later
     * lifecycle dispatch.
     */
    protected abstract BasePage getPageName();

}
