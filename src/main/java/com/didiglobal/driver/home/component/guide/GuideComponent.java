/*
 * Auto-registered home component bound to HomeMainFactory. It contributes only a GuidePresenter
 * and supplies no view of its own.
 */
package com.didiglobal.driver.home.component.guide;

import android.content.Context;
import android.view.View;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = HomeMainFactory.class)
public class GuideComponent extends ComponentBase {

    @Override
    public GuidePresenter createPresenter(Context context) {
        // Each call builds a new presenter around the given context; all guide logic lives in
        // GuidePresenter.
        return new GuidePresenter(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
