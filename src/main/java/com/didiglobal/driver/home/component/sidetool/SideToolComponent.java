/*
 * Declares the side-tool component, bound through BindComponent to BottomSheetComponentProvider,
 * and builds its presenter and view on request. createPresenter and createView hand off to the
 * typed factories newPresenter and newView. Those factories return a new SideToolPresenter or
 * SideToolView on every call.
 */
package com.didiglobal.driver.home.component.sidetool;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetComponentProvider;
import com.didiglobal.driver.home.presenter.ParentComponent;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = BottomSheetComponentProvider.class)
public class SideToolComponent extends ParentComponent {

    @Override
    public PresenterBase createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return newView(context);
    }

    public SideToolPresenter newPresenter(Context context) {
        return new SideToolPresenter(context);
    }

    public SideToolView newView(Context context) {
        return new SideToolView(context);
    }

    @Override
    public int getOrder() {
        // Fixed order value 1. Under SideToolComponent, LeftSideComponent reports 0 and
        // RightSideComponent reports 1.
        return 1;
    }
}
