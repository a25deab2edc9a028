/*
 * Declares the left side panel as a child of SideToolComponent. It builds a new LeftSidePresenter
 * and LeftSideView on each factory call, with createPresenter and createView handing off to the
 * typed new* methods.
 */
package com.didiglobal.driver.home.component.sidetool.left;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.home.component.sidetool.SideToolComponent;
import com.didiglobal.driver.home.presenter.ParentComponent;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = SideToolComponent.class)
public class LeftSideComponent extends ParentComponent {

    @Override
    public PresenterBase createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return newView(context);
    }

    public LeftSidePresenter newPresenter(Context context) {
        return new LeftSidePresenter(context);
    }

    public LeftSideView newView(Context context) {
        return new LeftSideView(context);
    }

    @Override
    public int getOrder() {
        // Order value 0, one below RightSideComponent's 1 under the same parent.
        return 0;
    }
}
