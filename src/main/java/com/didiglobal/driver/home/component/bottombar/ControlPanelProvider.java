/*
 * A home-screen component, annotated with @AutoRegister and bound to HomeMainFactory, that builds
 * a ControlPanelPresenter and a ControlPanelView from a Context. The generic createPresenter and
 * createView overrides delegate to typed factory methods, so code holding this class directly can
 * get the concrete types. Each call creates a new instance.
 */
package com.didiglobal.driver.home.component.bottombar;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelPresenter;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = HomeMainFactory.class)
public class ControlPanelProvider extends ComponentBase  {

    @Override
    public PresenterBase createPresenter(Context context) {
        return createControlPanelPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return createControlPanelView(context);
    }

    public ControlPanelPresenter createControlPanelPresenter(Context context) {
        return new ControlPanelPresenter(context);
    }

    public ControlPanelView createControlPanelView(Context context) {
        return new ControlPanelView(context);
    }

    /**
     * Returns a fixed order value of 10. How it ranks against other components depends on the code
     * that reads it.
     */
    @Override
    public int getOrder() {
        return 10;
    }

    /**
     * Returns the resource id of the homepage_control_panelv3_layout layout.
     */
    @Override
    public int getExtraHeight() {
        return R.layout.homepage_control_panelv3_layout;
    }
}
