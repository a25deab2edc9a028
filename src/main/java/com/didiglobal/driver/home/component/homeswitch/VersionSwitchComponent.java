/*
 * Registers a home component under LeftSideComponent that pairs a VersionSwitchPresenter with a
 * VersionSwitchView, each built new from the given Context; the untyped createPresenter and
 * createView overrides delegate to typed factory methods, and getOrder reports 0.
 */
package com.didiglobal.driver.home.component.homeswitch;

import android.content.Context;

import com.didiglobal.driver.home.component.sidetool.left.LeftSideComponent;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * 切换版本的组件
 *
 */
@AutoRegister
@BindComponent(componentClass = LeftSideComponent.class)
public class VersionSwitchComponent extends ComponentBase {
    @Override
    public PresenterBase createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return newView(context);
    }

    /**
     * Typed factories behind the overrides above; each call returns a fresh instance, so nothing
     * is cached between calls.
     */
    public VersionSwitchPresenter newPresenter(Context context) {
        return new VersionSwitchPresenter(context);
    }

    public VersionSwitchView newView(Context context) {
        return new VersionSwitchView(context);
    }

    @Override
    public int getOrder() {
        return 0;
    }

}
