/*
 * Supplies the home screen's presenter and view, each built new from the given context on every
 * call, and reports a fixed order and extra height of 0.
 */
package com.didiglobal.driver.home.component;

import android.content.Context;

import com.didiglobal.driver.home.presenter.ParentComponent;
import com.didiglobal.driver.home.presenter.PresenterBase;

public class HomeMainFactory extends ParentComponent {

    @Override
    public PresenterBase createPresenter(Context context) {
        return buildPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return buildView(context);
    }

    /**
     * The typed builders back the untyped overrides above, so callers that need the concrete types
     * can use them directly.
     */
    public HomeMainPresenter buildPresenter(Context context) {
        return new HomeMainPresenter(context);
    }

    public HomeMainView buildView(Context context) {
        return new HomeMainView(context);
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getExtraHeight() {
        return 0;
    }
}
