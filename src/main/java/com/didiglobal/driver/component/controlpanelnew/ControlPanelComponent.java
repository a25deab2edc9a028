/*
 * Page registered under the tag control_panel as a child of the home page factory. The base page
 * asks it for a presenter and a view and places it by getOrder. It builds the two parts through
 * public factory methods.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.component.homenew.HomePageFactory;

@AutoRegister
@PageBinding(tag = "control_panel", parentPage = HomePageFactory.class)
public class ControlPanelComponent extends BasePage {

    @Override
    public BasePresenter createPresenter(Context context) {
        return createControlPanelPresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return createPanelView(context);
    }

    /**
     * Public and non-final, so a subclass can return its own view or presenter subtype without
     * touching createView or createPresenter.
     */
    public ControlPanelView createPanelView(Context context) {
        return new ControlPanelView(context);
    }

    public ControlPanelPresenter createControlPanelPresenter(Context context) {
        return new ControlPanelPresenter(context);
    }

    @Override
    public int getOrder() {
        return 2;
    }
}
