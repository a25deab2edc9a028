/*
 * Registers CollisionLogicPresenter with the home main factory as a component at order 0 that has
 * logic only and no view of its own.
 */
package com.didiglobal.driver.home.component.common.collisionlogic;

import android.content.Context;
import android.view.View;

import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = HomeMainFactory.class)
public class CollisionLogicComponent extends ComponentBase<CollisionLogicPresenter, View> {

    @Override
    public CollisionLogicPresenter createPresenter(Context context) {
        return new CollisionLogicPresenter(context);
    }

    @Override
    public View createView(Context context) {
        // No view is created; the presenter works only through EventBus events and sheet
        // callbacks.
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
